/*
 * Hosts the game. onCreate creates storage directories, sizes a GameView to the display, reads the
 * analytics channel from manifest metadata and starts SMS billing, and the lifecycle callbacks
 * pass pause and resume to both analytics agents and the view. The static actInstance is set in
 * onCreate, and the static getters and the analytics runnables use it, so onCreate must have run
 * before they are called. The game asks for a purchase through f, which moves to the UI thread and
 * hands the item id to the SmsIAPListener built in onCreate; that listener later calls
 * dismissProgressDialog. The remaining public methods give the game vibration, device identifiers,
 * links and exit.
 */
package com.welsatec.racing2yue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.welsatec.isp.SmsIAPHandler;
import com.welsatec.isp.SmsIAPListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import mm.sms.purchasesdk.SMSPurchase;

public class GameActivity extends Activity implements Handler.Callback {
    private static String TAG = "GameActivity";
    /**
     * Set in onCreate; static callers such as GetResourcePath throw NullPointerException while it
     * is still null.
     */
    public static GameActivity actInstance = null;
    private static String mRealDate = "";

    private static String graphics = "graphics";

    private GameView mView;
    private Vibrator mVibrator;
    
    private ProgressDialog mProgressDialog = null;


    private RelativeLayout mLayout;

    /**
     * MoreGame opens this only while it is non-empty.
     */
    private String         mMoreGameUrl = "http://www.studio.example/games/";

    public static Object rtnActivity() {
        return actInstance;
    }

    public static String GetResourcePath() {
        return actInstance.getApplication().getPackageResourcePath();
    }

    public static String GetPackageName() {
        return actInstance.getPackageName();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so that the rest of onCreate, and any static getter called from it,
        // already sees this activity.
        actInstance = this;
        String strPath = Environment.getExternalStorageDirectory().getPath();
        Log.d(TAG, strPath);
        // _dirChecker calls mkdirs only when the path is not already a directory, and ignores a
        // failed mkdirs.
        this._dirChecker(strPath + "/Gamestudio/");
        this._dirChecker(strPath + "/Android/data/" + this.getPackageName() + "/files/");
        // Create our Preview view and set it as the content of our
        // Activity
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        Window win = this.getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        display.getMetrics(outMetrics);
        int wid = outMetrics.widthPixels;
        int hei = outMetrics.heightPixels;
        // The rotation goes into a static field of GameView, not through its constructor, and is
        // set before the view is created.
        GameView.mRotation = display.getRotation();
        mView = new GameView(getApplication());
        // Sized from the display metrics read above, before the view is added to any layout.
        mView.SetScreenSize(wid, hei);

        // Analytics
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                .getApplicationInfo(this.getPackageName(),
                PackageManager.GET_META_DATA);
            // Without metadata, g.channel keeps the default value declared in class g.
            if (appInfo.metaData != null) {
                g.channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
            Log.i(TAG, g.channel);
            // A channel that contains an underscore is only logged as an error and is still used.
            if(g.channel.contains("_")) {
                Log.e(TAG, "error channel with _ : " + g.channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The default channel is kept
        }
        // Layout
        mLayout = new RelativeLayout(this);
        mLayout.addView(mView);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // view
        this.setContentView(mLayout);

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The handler and listener are built before SMS init because smsInit takes the listener
        // and later calls its onInitFinish.
        SmsIAPHandler iapHandler = new SmsIAPHandler(this);
        mSmsListener = new SmsIAPListener(this, iapHandler);
        smspurchase = SMSPurchase.getInstance();
        try {
            // The app id and key come from g.i(11) and g.i(12); if setAppInfo throws, the stack
            // trace is printed and smsInit is still tried.
            String appId = g.i(11);
            String appKey = g.i(12);
            smspurchase.setAppInfo(appId, appKey, 1);
        }

        catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // Until the SDK calls onInitFinish on mSmsListener, each purchase request fails at
            // once inside StartIap.
            smspurchase.smsInit(this, mSmsListener);
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _dirChecker(String dir) {
        File f = new File(dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Returns true when PackageManager knows a package by this name; NameNotFoundException becomes
     * false.
     */
    public boolean CheckInstalled(String name) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = this.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobileAgent.onPause(this);
        // The view is paused after both analytics agents, and onResume resumes them in the same
        // order.
        mView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobileAgent.onResume(this);
        mView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any vibration started by OnVibrator once the activity is no longer visible.
        mVibrator.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reaches Activity's default handling only on its first press, not on a repeat, and
        // only while g.b(27) returns false; every other case returns false without that handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !g.b(27)) {
            return super.onKeyDown(keyCode, event);  
          }  
          else {
              return false;  
          } 
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void ExitGame() {
        finish();
        // killProcess right after finish ends the whole process, including the native engine
        // loaded by class g.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void MoreGame() {
        if (mMoreGameUrl.length() > 0) {
            OpenURL(mMoreGameUrl);
        }
    }

    public void OnVibrator() {
        // Vibrates for 200 milliseconds, and onStop cancels it early if the activity leaves the
        // screen.
        mVibrator.vibrate(200);
    }

    public String GetDeviceId() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        // getDeviceId can return null, for example on a device without telephony, and ANDROID_ID
        // is returned in that case.
        if (imei == null) {
            imei = Settings.Secure.getString(getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public String GetImsi() {
        TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // Returns the SIM operator code (MCC plus MNC) from getSimOperator, not the subscriber id.
        return telManager.getSimOperator();
    }

    public void OpenURL(String url) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
        // for this URI.
        startActivity(it);
    }

    //Analytics
    public void OnGameAnalytics(final String type) {
        // Each analytics call is posted to the UI thread and uses actInstance rather than this
        // activity, so it reports against the most recently created GameActivity.
        runOnUiThread(new Runnable() {
            public void run() {
                MobclickAgent.onEvent(GameActivity.actInstance, type);
            }
        });
    }

    public void OnGameAnalytics(final String type, final String name) {
        runOnUiThread(new Runnable() {
            public void run() {
                MobclickAgent.onEvent(GameActivity.actInstance, type, name);
            }
        });
    }

    public void OnGameAnalyticsEventBegin(final String type) {
        runOnUiThread(new Runnable() {
            public void run() {
                MobclickAgent.onEventBegin(GameActivity.actInstance, type);
            }
        });
    }

    public void OnGameAnalyticsEventEnd(final String type) {
        runOnUiThread(new Runnable() {
            public void run() {
                MobclickAgent.onEventEnd(GameActivity.actInstance, type);
            }
        });
    }

    /**
     * Created in onCreate; a call to f before onCreate throws NullPointerException when the
     * runnable runs.
     */
    private SmsIAPListener mSmsListener = null;
    /**
     * Holds the item id between f and its posted runnable.
     */
    private int     mIapName;

    // Starts an in-app purchase for the given item
    public void f(int one) {
            mIapName = one;
            // The runnable reads mIapName only when it runs, so a second call to f before that
            // replaces the first id.
            runOnUiThread(new Runnable() {
                public void run() {
                    mSmsListener.StartIap(actInstance, mIapName);
                }
            });
    }

    public void dismissProgressDialog(){
        // Called by SmsIAPListener after billing ends, and does nothing when no dialog exists or
        // none is showing.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    /**
     * Set in onCreate to the SMSPurchase singleton.
     */
    public static SMSPurchase smspurchase = null;

    void ShowToastText(final String str) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(GameActivity.this, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks every message as not handled here, including any message sent to
        // the SmsIAPHandler built with this activity.
        return false;
    }



}

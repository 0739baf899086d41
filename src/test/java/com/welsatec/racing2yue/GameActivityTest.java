package com.welsatec.racing2yue;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welsatec.isp.SmsIAPHandler;
import com.welsatec.isp.SmsIAPListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> game;
    private GameActivity activity;

    @Before
    public void launch() {
        // setup takes the activity through create, start and resume before each test body runs.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
    }

    // The lines that a stand-in logged under its tag and that start with the given word
    static List<String> logged(String tag, String word) {
        List<String> lines = new ArrayList<>();
        // Items come back in logging order, which the asList comparisons below rely on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(word)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    static GameView view(GameActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Expects the content's first child to be a ViewGroup whose first child is the GameView;
        // any other layout makes this cast fail.
        return (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchReadsTheChannelShowsTheViewAndInitsTheSmsSdk() {
        assertEquals("welsatec", g.channel);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Gamestudio").isDirectory());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(view(activity).isShown());
        assertEquals(asList("setAppInfo #11 #12 1"), logged("SMSPurchase", "setAppInfo"));
        assertEquals(1, logged("SmsIAPListener", "Init finish").size());
    }

    @Test
    public void viewDrivesTheEngine() {
        GameView view = view(activity);
        // Robolectric runs no GL thread, so the test makes the renderer calls itself.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 1, 1);
        view.onDrawFrame(null);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        assertTrue(logged("racing", "init 0 ").get(0).endsWith(" " + activity.getPackageResourcePath()));
        // The surface is reported as 1 by 1, yet resize gets 320 by 470, because GameView passes
        // the size it was given through SetScreenSize.
        assertEquals(asList("resize 320 470 true"), logged("racing", "resize"));
        assertEquals(asList("oneframe"), logged("racing", "oneframe"));
        assertEquals(asList("onTouch 0 0 12 34"), logged("racing", "onTouch"));
    }

    @Test
    public void tiltIsTurnedToTheScreen() {
        ShadowSensorManager sensors = shadowOf(activity.getApplication().getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // The first activity is paused so only the turned one's view is listening and the event
        // gives a single g line.
        game.pause();
        ActivityController<GameActivity> turned = Robolectric.buildActivity(GameActivity.class).setup();
        float[] tilt = {1, 2, 3};
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, tilt).build());
        // With mRotation at ROTATION_90, readings (1, 2, 3) become x = -2, y = 1, z = 3.
        assertEquals(asList("g -2.0 1.0 3.0"), logged("racing", "g "));

        // Calling onSensorChanged directly skips the sensor manager; traced: ROTATION_0 keeps (1,
        // 2), ROTATION_180 gives (-1, -2), ROTATION_270 gives (2, -1).
        for (int rotation : new int[] {Surface.ROTATION_0, Surface.ROTATION_180, Surface.ROTATION_270}) {
            GameView.mRotation = rotation;
            view(turned.get()).onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, tilt).build());
        }
        assertEquals(asList("g -2.0 1.0 3.0", "g 1.0 2.0 3.0", "g -1.0 -2.0 3.0", "g 2.0 -1.0 3.0"),
                logged("racing", "g "));
        turned.pause();
        // Pausing must take the view off the sensor manager, as GameView.onPause does.
        assertFalse(sensors.hasListener(view(turned.get())));
    }

    @Test
    public void buyingAnItemReportsTheSdkAnswerToTheEngine() {
        activity.f(2);
        // Idle between the two buys lets the first unpaid answer arrive and free the listener; the
        // next test shows that a buy made while one is pending is not ordered.
        idle();
        activity.f(5);
        idle();
        assertEquals(asList("smsOrder 30000844449403", "smsOrder 30000844449404"), logged("SMSPurchase", "smsOrder"));
        assertEquals(asList("f 2 #8", "f 5 #8"), logged("racing", "f "));
    }

    @Test
    public void paidPendingAndEarlyPurchases() {
        // Sets the singleton's flag; the finally block puts it back so later tests again get
        // unpaid answers.
        SMSPurchase.getInstance().answerPaid(true);
        try {
            activity.f(15);
            idle();
            assertEquals(asList("f 15 #7"), logged("racing", "f "));
            // While one is pending: failure for the pending item, nothing ordered; the pending one is answered
            ShadowLog.clear();
            activity.f(2);
            activity.f(6);
            // Only f(2) is ordered; f(6), asked while f(2) waits for its answer, sends no order.
            assertEquals(asList("smsOrder 30000844449403"), logged("SMSPurchase", "smsOrder"));
            // The immediate failure line carries the pending item, 2, not the 6 just asked for.
            assertEquals(asList("f 2 #8"), logged("racing", "f "));
            idle();
            assertEquals(asList("f 2 #8", "f 2 #7"), logged("racing", "f "));
        } finally {
            SMSPurchase.getInstance().answerPaid(false);
        }
        // Before the SDK's init has answered: failure and a toast, and the listener is free again
        ShadowLog.clear();
        // Built by hand and never idled, so its init answer has not arrived when StartIap runs.
        SmsIAPListener early = new SmsIAPListener(activity, new SmsIAPHandler(activity));
        early.StartIap(activity, 30);
        early.StartIap(activity, 5);
        // Both calls fail at once; that the second is answered at all shows the first left the
        // listener free.
        assertEquals(asList("f 30 #8", "f 5 #8"), logged("racing", "f "));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(logged("SMSPurchase", "smsOrder").isEmpty());
    }

    @Test
    public void pauseAndResumeReachAnalyticsAndEngine() {
        ShadowLog.clear();
        game.pause().resume();
        assertEquals(asList("onPause GameActivity", "onResume GameActivity"), logged("MobclickAgent", "on"));
        assertEquals(asList("onPause GameActivity", "onResume GameActivity"), logged("MobileAgent", "on"));
        assertEquals(asList("onPause true", "onPause false"), logged("racing", "onPause"));

        // OnVibrator vibrates for 200 ms; stopping the activity after pausing it cancels the
        // vibration.
        activity.OnVibrator();
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        game.pause().stop();
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void backKeyLeavesUnlessRepeated() {
        // The fifth argument is a repeat count of 1, so this down is a repeat; it and the up after
        // it must not finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(asList("b 27"), logged("racing", "b "));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void servicesTheEngineCalls() {
        assertTrue(activity.CheckInstalled("com.welsatec.racing2yue"));
        assertFalse(activity.CheckInstalled("com.example.absent"));
        activity.MoreGame();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.studio.example/games/", opened.getDataString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", activity.GetDeviceId());
        // With no telephony id, GetDeviceId falls back to the secure ANDROID_ID setting.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", activity.GetDeviceId());

        activity.ShowToastText("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        activity.ExitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void analyticsEventsReachUmeng() {
        activity.OnGameAnalytics("race");
        activity.OnGameAnalytics("car", "red");
        activity.OnGameAnalyticsEventBegin("lap");
        activity.OnGameAnalyticsEventEnd("lap");
        idle();
        assertEquals(asList("onEvent race", "onEvent car red", "onEventBegin lap", "onEventEnd lap"),
                logged("MobclickAgent", "onEvent"));
    }
}

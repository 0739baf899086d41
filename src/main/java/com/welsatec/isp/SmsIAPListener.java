/*
 * Runs one SMS purchase at a time. StartIap stores the item id in mIapName and asks SMSPurchase to
 * order the matching code, and onBillingFinish reports the outcome through g.f and clears the id.
 * mInit stays false until the SDK calls onInitFinish, so a purchase started before then is
 * reported to g.f with g.i(8) at once and never reaches the SDK.
 */
package com.welsatec.isp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.welsatec.racing2yue.GameActivity;
import com.welsatec.racing2yue.g;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class SmsIAPListener implements OnSMSPurchaseListener {
    private final String TAG = "SmsIAPListener";
    private GameActivity context;
    private SmsIAPHandler iapHandler;
    /**
     * Set by onInitFinish whatever its status code, and never reset.
     */
    private boolean      mInit = false;

    /**
     * Id of the pending purchase; 0 means none is pending, so an item id of 0 looks the same as an
     * idle state.
     */
    private int          mIapName = 0;

    public SmsIAPListener(Context context, SmsIAPHandler iapHandler) {
        this.context = (GameActivity) context;
        this.iapHandler = iapHandler;
    }

    public void StartIap(Context context, int one) {
        if (mIapName > 0) {
            // A purchase is already pending
            g.f(mIapName, g.i(8));
        } else {
            mIapName = one;
            if (mInit) {
                String nextOrderID = IspInfo.GetOrderIdMMSms(mIapName);
                SMSPurchase.getInstance().smsOrder(context, nextOrderID, this);
            } else {
                g.f(mIapName, g.i(8));
                // Cleared so that a later StartIap can begin a new purchase.
                mIapName = 0;
                Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5fae\u518d\u8bd5\u3002", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onInitFinish(int code) {
        mInit = true;
        Log.d(TAG, "Init finish, status code = " + code);
    }

    @Override
    public void onBillingFinish(int code, HashMap arg1) {
        Log.d(TAG, "billing finish, status code = " + code);
        iapHandler.obtainMessage(10001);
        String result = "result: ";
        // Codes 1001 and 1214 count as success, and every other code takes the failure branch
        // below.
        if (code == 1001 || code == 1214) {
            g.f(mIapName, g.i(7));
            if (arg1 != null) {
                String paycode = (String) arg1.get("Paycode");
                if (paycode != null && paycode.trim().length() != 0) {
                    result += ",Paycode:" + paycode;
                }
                String tradeID = (String) arg1.get("TradeID");
                if (tradeID != null && tradeID.trim().length() != 0) {
                    result += ",tradeid:" + tradeID;
                }
            }
        } else {
            g.f(mIapName, g.i(8));
        }
        // Reset after both success and failure so that the next StartIap is accepted.
        mIapName = 0;
        context.dismissProgressDialog();
        // The Paycode and TradeID text is only printed; the game learns the outcome through g.f
        // alone.
        System.out.println(result);
    }
}

// Stand-in for the China Mobile MM SMS purchase SDK (billing): it sends no SMS and answers unpaid,
// on the main thread as the SDK does; only a test's own call to answerPaid makes it answer paid.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
    private static final int INIT_OK = 100;
    private static final int PAID = 1001;
    private static final int UNPAID = 401;
    private static final String TAG = "SMSPurchase";
    private static final SMSPurchase instance = new SMSPurchase();
    private boolean paid = false;
    private int trades = 0;

    public static SMSPurchase getInstance() {
        return instance;
    }

    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void setAppInfo(String appId, String appKey, int type) {
        Log.i(TAG, "setAppInfo " + appId + " " + appKey + " " + type);
    }

    public void smsInit(Context context, final OnSMSPurchaseListener listener) {
        Log.i(TAG, "smsInit");
        answer(() -> listener.onInitFinish(INIT_OK));
    }

    public void smsOrder(Context context, final String paycode, final OnSMSPurchaseListener listener) {
        Log.i(TAG, "smsOrder " + paycode);
        if (!paid) {
            answer(() -> listener.onBillingFinish(UNPAID, null));
            return;
        }
        final HashMap<String, String> result = new HashMap<>();
        result.put("Paycode", paycode);
        result.put("TradeID", paycode + "-" + ++trades);
        answer(() -> listener.onBillingFinish(PAID, result));
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

// Stand-in for the China Mobile MM SMS purchase SDK's listener: the two answers the game takes.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
    void onInitFinish(int code);

    void onBillingFinish(int code, HashMap arg1);
}

/*
 * Maps an item id to the order code that SmsIAPListener passes to SMSPurchase.smsOrder.
 */
package com.welsatec.isp;

public class IspInfo {
    public static String GetOrderIdMMSms(int id) {

        String strOrderID = "";
        switch (id) {
        case 2:
            strOrderID = "30000844449403";
            break;
        case 5:
            strOrderID = "30000844449404";
            break;
        case 6:
            strOrderID = "30000844449401";
            break;
        case 15:
            strOrderID = "30000844449405";
            break;
        case 30:
            strOrderID = "30000844449406";
            break;
        // Any id other than 2, 5, 6, 15 or 30 ends here and returns an empty string, and StartIap
        // still sends it as the order code.
        default:
            break;
        }
        return strOrderID;
    }
}

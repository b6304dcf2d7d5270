/*
 * Stands in for the Alipay ("02"), WeChat ("03") and UnionPay ("04") billing services, which this
 * machine cannot reach. It takes the trade that BasePayActivity.pay hands over and answers unpaid
 * ("0"), so the pay flow ends on the failure screen. Only test code may call setPaid(true); the app
 * never does.
 */
package com.billing.standin;

public final class BillingStandIn {
    private static volatile boolean paid;

    private BillingStandIn() {
    }

    /** For test code only: make the next trades answer paid ("1"). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Takes a trade; answers "1" when paid, "0" when unpaid. */
    public static String pay(String payType, String orderNo, String totalFee) {
        return paid ? "1" : "0";
    }
}

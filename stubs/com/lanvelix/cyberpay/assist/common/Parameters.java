// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): the SDK's shared
// values of the current payment.
package com.lanvelix.cyberpay.assist.common;

public class Parameters {
    /** The mobile number that the SMS code of the current payment goes to. */
    public static String phoneNumber;
}

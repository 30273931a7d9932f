// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): receives the
// end of a payment ("01" paid, "02" failed, "03" cancelled).
package com.lanvelix.cyberpay.assist.main;

public interface CyberPayListener {
    void onPayEnd(String resultCode);
}

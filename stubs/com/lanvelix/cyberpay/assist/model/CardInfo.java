// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): the bank card
// of a payment; only the card's mobile number is read.
package com.lanvelix.cyberpay.assist.model;

public class CardInfo {
    private String MOBILE;

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String mobile) {
        this.MOBILE = mobile;
    }
}

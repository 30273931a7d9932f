/*
 * Nested holders mirroring a system configuration tree, grouped by area such as security, SMS,
 * funds and points, with no logic of their own. Leaf values are booleans, longs, one string and a
 * VerifyCodeType. Some nested fields have package access, so only code in this package, such as
 * LoginConfig, can read them.
 */
package com.quarilia.mit_atrade.config;

public class SysConfigData {
    public Sys sys;
    public Auth auth;
    public Security security;
    public Cash cash;
    public Funds funds;
    public SMS sms;
    public Point point;
    public B2C b2c;
    public Open open;

    public static class Sys {
        String date;
    }

    public static class Auth {
        boolean resetPwd_checkName;
    }

    /**
     * Its four children have package access, although the class itself is public.
     */
    public static class Security {
        Api api;
        Captcha captcha;
        Login login;
        Token token;
    }

    public static class Api {
        public KeyMapping keyMapping;
        public long maxMultiApiCount;
    }

    public static class KeyMapping {
        public boolean enable;
    }

    public static class Captcha {
        /**
         * Package-private; LoginConfig reads it into captchaExpire, and token_expire into
         * captchaTokenExpire.
         */
        long expire;
        long token_expire;
    }

    public static class Login {
        public boolean verifyCode_enable;
        /**
         * Holds the enum directly, so LoginConfig copies it without conversion.
         */
        public VerifyCodeType verifyCode_type;
    }

    public static class Token {
        public long expire;
        public long autocheck_interval;
    }

    //资金信息
    public static class Cash {
        boolean verifyCode_enable;
    }

    //资金信息
    public static class Funds {
        public boolean encriptPwd_enable;
        public boolean sms_captcha_enable;
    }

    //短信
    public static class SMS {
        public boolean captcha_enable;
        public long expire;
    }

    public static class Point {
        public PayMatch payMatch;
        public AcctTurnOut acctTurnOut;
    }

    public static class PayMatch {
        public boolean verifyCode_enable;
    }

    public static class AcctTurnOut {
        public boolean verifyCode_enable;
    }

    public static class B2C {
        public ConfirmPay confirmPay;
    }

    public static class ConfirmPay {
        public boolean verifyCode_enable;
    }

    public static class Open {
        public OpenAccount openAccount;
    }

    public static class OpenAccount {
        public boolean verifyCode_enable;
    }

}

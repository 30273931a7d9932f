/*
 * Holds the login settings as flat values copied out of the nested SysConfigData tree. These cover
 * captcha and captcha-token expiry, whether login needs a verification code and which kind, the
 * SMS captcha settings, and token expiry and auto-check interval. The no-argument constructor
 * leaves numbers at zero, flags false and the type null, and setters let callers change any value
 * after construction.
 */
package com.quarilia.mit_atrade.config;

public class LoginConfig {

    /**
     * Copied from security.captcha.expire; its unit is whatever the configuration supplies.
     */
    private long captchaExpire;
    private long captchaTokenExpire;
    private boolean verifyCodeEnable;
    private VerifyCodeType verifyCodeType;
    private boolean smsCaptchaEnable;
    private long smsExpire;
    private long tokenExpire;
    private long tokenAutoCheckInterval;

    /**
     * Lists all eight settings on one line, with the verification flag and type first.
     */
    @Override
    public String toString() {
        return "verifyCodeEnable= " + verifyCodeEnable +
                "  verifyCodeType= " + verifyCodeType +
                "  captchaExpire= " + captchaExpire +
                "  captchaTokenExpire= " + captchaTokenExpire +
                "  smsCaptchaEnable= " + smsCaptchaEnable +
                "  smsExpire= " + smsExpire +
                "  tokenExpire= " + tokenExpire +
                "  tokenAutoCheckInterval= " + tokenAutoCheckInterval;
    }

    public LoginConfig() {
    }

    /**
     * Every nested group read here must be non-null, or a NullPointerException is thrown: security
     * with its captcha, login and token parts, plus sms. Other groups are ignored.
     */
    public LoginConfig(SysConfigData sysConfigText) {
        captchaExpire = sysConfigText.security.captcha.expire;
        // The captcha fields are package-private in SysConfigData, and this class can read them
        // because both share a package.
        captchaTokenExpire = sysConfigText.security.captcha.token_expire;

        verifyCodeEnable = sysConfigText.security.login.verifyCode_enable;
        verifyCodeType = sysConfigText.security.login.verifyCode_type;

        // SMS settings come from the top-level sms group, not from security.
        smsCaptchaEnable = sysConfigText.sms.captcha_enable;
        smsExpire = sysConfigText.sms.expire;

        tokenExpire = sysConfigText.security.token.expire;
        tokenAutoCheckInterval = sysConfigText.security.token.autocheck_interval;
    }

    public long getCaptchaExpire() {
        return captchaExpire;
    }

    public void setCaptchaExpire(long captchaExpire) {
        this.captchaExpire = captchaExpire;
    }

    public long getCaptchaTokenExpire() {
        return captchaTokenExpire;
    }

    public void setCaptchaTokenExpire(long captchaTokenExpire) {
        this.captchaTokenExpire = captchaTokenExpire;
    }

    public boolean isVerifyCodeEnable() {
        return verifyCodeEnable;
    }

    public void setVerifyCodeEnable(boolean verifyCodeEnable) {
        this.verifyCodeEnable = verifyCodeEnable;
    }

    public VerifyCodeType getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setVerifyCodeType(VerifyCodeType verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public boolean isSmsCaptchaEnable() {
        return smsCaptchaEnable;
    }

    public void setSmsCaptchaEnable(boolean smsCaptchaEnable) {
        this.smsCaptchaEnable = smsCaptchaEnable;
    }

    public long getSmsExpire() {
        return smsExpire;
    }

    public void setSmsExpire(long smsExpire) {
        this.smsExpire = smsExpire;
    }

    public long getTokenExpire() {
        return tokenExpire;
    }

    public void setTokenExpire(long tokenExpire) {
        this.tokenExpire = tokenExpire;
    }

    public long getTokenAutoCheckInterval() {
        return tokenAutoCheckInterval;
    }

    public void setTokenAutoCheckInterval(long tokenAutoCheckInterval) {
        this.tokenAutoCheckInterval = tokenAutoCheckInterval;
    }
}

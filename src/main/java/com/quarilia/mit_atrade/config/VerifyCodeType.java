/*
 * The two kinds of verification code that login can require.
 */
package com.quarilia.mit_atrade.config;

public enum  VerifyCodeType {

    SMS,     //短信验证码
    IMAGE;   //图片验证码

}

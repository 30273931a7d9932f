package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;

/**
 * 登录用户信息实体类
 */
public class EntyUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String member;           // 会员编号

    private String sysDate;         // 系统日期
    private String pwdIndex;        // 密码索引
    private String firmId;          // 交易商ID
    private String authToken;       // 认证令牌
    private String token;           // 会话令牌
    private String userId;          // 用户ID

    public String getSysDate() {
        return sysDate;
    }

    public void setSysDate(String sysDate) {
        this.sysDate = sysDate;
    }

    public String getPwdIndex() {
        return pwdIndex;
    }

    public void setPwdIndex(String pwdIndex) {
        this.pwdIndex = pwdIndex;
    }

    public String getFirmId() {
        return firmId;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

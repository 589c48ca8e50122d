package com.gensee.entity;

import com.gensee.common.ServiceType;

/** Stand-in for the Gensee SDK (closed, not served): where a live or recorded class is and who joins it. */
public class InitParam {
    private String domain;
    private String number;
    private String joinPwd;
    private String vodPwd;
    private String loginAccount;
    private String loginPwd;
    private String nickName;
    private ServiceType serviceType;
    private boolean download;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setVodPwd(String vodPwd) {
        this.vodPwd = vodPwd;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    /** The error the site gives for a request it can't take, or 0: -106 no service type, -107 missing site or number. */
    public int check() {
        if (serviceType == null) {
            return -106;
        }
        if (domain == null || domain.isEmpty() || number == null || number.isEmpty()) {
            return -107;
        }
        return 0;
    }
}

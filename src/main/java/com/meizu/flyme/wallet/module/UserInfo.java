package com.meizu.flyme.wallet.module;

/**
 * The signed-in user as the server returns it on login or register, and as stored locally.
 */
public class UserInfo {
    private String userId;
    private String token;
    private String phone;
    private String nickName;
    /** avatar URL */
    private String iconInfo;
    /** the user's id at the credit partner, for the union login */
    private String thirdSystemUserId;
    /** server time (ms) of the reply, 0 when read from the local store */
    private long systemTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconInfo() {
        return iconInfo;
    }

    public void setIconInfo(String iconInfo) {
        this.iconInfo = iconInfo;
    }

    public String getThirdSystemUserId() {
        return thirdSystemUserId;
    }

    public void setThirdSystemUserId(String thirdSystemUserId) {
        this.thirdSystemUserId = thirdSystemUserId;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    @Override
    public String toString() {
        return "UserInfo{userId='" + userId + "', nickName='" + nickName + "'}";
    }
}

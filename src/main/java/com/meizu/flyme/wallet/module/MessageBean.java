package com.meizu.flyme.wallet.module;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;

/**
 * A pushed message, as the push extras carry it and as the message centre keeps it. It is also
 * the card of the latest message on the mine page (card type 103).
 */
public class MessageBean extends CardBaseBean {
    private String msgId;
    /** the user it was received for, empty when logged out */
    private String userId;
    /** 1 notice, 2 loan offer, other activity */
    private int pushType;
    /** the label of pushType, set on receipt */
    private String pushDesc;
    /** 2 shows a pop-up on receipt */
    private int showType;
    private String title;
    private String content;
    /** address of the image shown with the message */
    private String img;
    private String btnText;
    /** "#RRGGBB" or "#AARRGGBB" */
    private String btnColor;
    /** what the button opens */
    private String goContent;
    /** ms */
    private long pushTime;
    private int notReadNum;
    private boolean isDetialRead;
    /** the whole push message as JSON */
    private String uMessage;

    public MessageBean() {
        setCardType(103);
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** the same id as getMsgId, under the name the push code reads it */
    public String getMsg_id() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getPushDesc() {
        return pushDesc;
    }

    public void setPushDesc(String pushDesc) {
        this.pushDesc = pushDesc;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getGoContent() {
        return goContent;
    }

    public void setGoContent(String goContent) {
        this.goContent = goContent;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public boolean getIsDetialRead() {
        return isDetialRead;
    }

    public void setIsDetialRead(boolean isDetialRead) {
        this.isDetialRead = isDetialRead;
    }

    public String getuMessage() {
        return uMessage;
    }

    public void setuMessage(String uMessage) {
        this.uMessage = uMessage;
    }

}

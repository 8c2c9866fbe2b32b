package cn.dalnetix.triplodging.entity;

import org.litepal.crud.DataSupport;

/**
 * 聊天消息 (type: 0 发送, 1 接收; isSenderComplete: 0 成功, 1 发送中, 2 失败; msgType 为推送的 DEVICE_TYPE)
 */
public class MessageEntity extends DataSupport {
    private String messageId;
    private String content;
    private String localPath;
    private String serverPath;
    private String photoPath;
    private String sender;
    private String senderGuId;
    private String receiverGuId;
    private String time;
    private String orgId;
    private int isRead;
    private int isReceiveComplete;
    private int isSenderComplete;
    private int msgType;
    private int status;
    private int type;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderGuId() {
        return senderGuId;
    }

    public void setSenderGuId(String senderGuId) {
        this.senderGuId = senderGuId;
    }

    public String getReceiverGuId() {
        return receiverGuId;
    }

    public void setReceiverGuId(String receiverGuId) {
        this.receiverGuId = receiverGuId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsReceiveComplete(int isReceiveComplete) {
        this.isReceiveComplete = isReceiveComplete;
    }

    public int getIsSenderComplete() {
        return isSenderComplete;
    }

    public void setIsSenderComplete(int isSenderComplete) {
        this.isSenderComplete = isSenderComplete;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

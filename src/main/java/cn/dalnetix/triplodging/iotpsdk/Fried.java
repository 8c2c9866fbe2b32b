package cn.dalnetix.triplodging.iotpsdk;

import java.io.Serializable;

/**
 * 设备云好友
 */
public class Fried implements Serializable {
    private int toUserId;//好友用户id
    private String toUsername;//好友用户名

    public int getToUserId() {
        return toUserId;
    }

    public String getToUsername() {
        return toUsername;
    }
}

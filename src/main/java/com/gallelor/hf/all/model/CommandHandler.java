/*
 * Turns ATCommand's result codes into ATCommandListener calls and skips them when no listener is
 * set. Enter-mode codes pass a boolean. Host, port and key codes pass the stored reply field as
 * read when the message is handled, so success and failure differ only in that content. Code 11
 * passes the string that ResponseListener put in the message Bundle.
 */
package com.gallelor.hf.all.model;

import android.os.Handler;
import android.os.Message;

/** 处理响应消息 */
final class CommandHandler extends Handler {
    private ATCommand command;
    CommandHandler(ATCommand command){
        this.command = command;
    }

    public final void handleMessage(Message msg){
        switch (msg.what){
            case ATCommand.ENTER_CMD_MODE_SUCCESS://1
                if(command.listener != null) {
                    command.listener.onEnterCMDMode(true);
                }
                break;
            case ATCommand.ENTER_CMD_MODE_FAIL://2
                if(command.listener != null){
                    command.listener.onEnterCMDMode(false);
                }
                break;
            case ATCommand.CMD_MODIFY_SERVER_HOST_SUCCESS://5
            // Both codes reach onConfigServerIp; hostResponse can be null when the device never
            // answered.
            case ATCommand.CMD_MODIFY_SERVER_HOST_FAIL://6
                if(command.listener != null){
                    command.listener.onConfigServerIp(command.hostResponse);
                }
                break;
            case ATCommand.CMD_MODIFY_SERVER_PORT_SUCCESS://7
            case ATCommand.CMD_MODIFY_SERVER_PORT_FAIL://8
                if(command.listener != null){
                    command.listener.onConfigServerPort(command.portResponse);
                }
                break;
            case ATCommand.CMD_MODIFY_DEVICE_KEY_SUCCESS://9
            case ATCommand.CMD_MODIFY_DEVICE_KEY_FAIL://10
                if(command.listener != null){
                    command.listener.onConfigDeviceKey(command.keyResponse);
                }
                break;
            case ATCommand.CMD_SEND_SUCCESS://11
                if(command.listener != null){
                    // This key must match the one ResponseListener uses when filling the Bundle.
                    String response = msg.getData().getString("RESPONSE");
                    command.listener.onResponse(response);
                }
                break;
        }
    }
}

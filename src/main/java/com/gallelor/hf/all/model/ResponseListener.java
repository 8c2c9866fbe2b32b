/*
 * Forwards every datagram received after ATCommand.send to the handler, so onResponse runs on the
 * handler's thread rather than the receiving one.
 */
package com.gallelor.hf.all.model;

import android.os.Bundle;
import android.os.Message;

import com.gallelor.hf.all.net.UdpUnicast;

/** 接收UDP返回数据 */
final class ResponseListener implements UdpUnicast.UdpUnicastListener {

    private ATCommand command;
    ResponseListener(ATCommand command){
        this.command = command;
    }

    public final void onReceived(byte[] buffer, int length) {
        // The text is left untrimmed and sent under the "RESPONSE" key that CommandHandler reads
        // for code 11.
        final Message message = command.handler.obtainMessage(ATCommand.CMD_SEND_SUCCESS);
        final Bundle bundle = new Bundle();
        String response = new String(buffer, 0, length);
        bundle.putString("RESPONSE", response);
        message.setData(bundle);
        command.handler.sendMessage(message);
    }
}

/*
 * Stores each datagram, untrimmed and decoded with the default charset, in the command's
 * assistResponse, which waitForAssistResponse polls.
 */
package com.gallelor.hf.all.model;

import android.util.Log;

import com.gallelor.hf.all.net.UdpUnicast;

final class AssistResponseListener implements UdpUnicast.UdpUnicastListener {

    private ModeCallback callback;
    AssistResponseListener(ModeCallback callback) {
        this.callback = callback;
    }

    public final void onReceived(byte[] buffer, int length){
        Log.e("ATCommand", "+++++++");
        callback.command.assistResponse = new String(buffer, 0, length);
    }
}

/*
 * Stores each datagram, decoded with the default charset and trimmed, in modeResponse, which
 * enterCMDMode checks after its wait.
 */
package com.gallelor.hf.all.model;

import android.util.Log;

import com.gallelor.hf.all.net.UdpUnicast;

final class ModeResponseListener implements UdpUnicast.UdpUnicastListener {

    private ATCommand command;
    ModeResponseListener(ATCommand command) {
        this.command = command;
    }

    public final void onReceived(byte[] buffer, int length){
        command.modeResponse = new String(buffer, 0, length).trim();
        Log.e("ATCommand", "mode = " + "----");
    }
}

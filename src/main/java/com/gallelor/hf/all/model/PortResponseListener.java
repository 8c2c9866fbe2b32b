/*
 * Stores each datagram, decoded with the default charset and trimmed, in portResponse for
 * configPortCmd's waits; a later datagram overwrites an earlier one.
 */
package com.gallelor.hf.all.model;

import android.util.Log;

import com.gallelor.hf.all.net.UdpUnicast;

final class PortResponseListener implements UdpUnicast.UdpUnicastListener {

    private ATCommand command;
    PortResponseListener(ATCommand command) {
        this.command = command;
    }

    public final void onReceived(byte[] buffer, int length){
        command.portResponse = new String(buffer, 0, length).trim();
        Log.e("ATCommand", "PORT = "+command.portResponse);
    }
}

/*
 * Stores each datagram, decoded with the default charset and trimmed, in hostResponse for
 * configHostCmd's waits; a later datagram overwrites an earlier one.
 */
package com.gallelor.hf.all.model;

import android.util.Log;

import com.gallelor.hf.all.net.UdpUnicast;

final class HostResponseListener implements UdpUnicast.UdpUnicastListener {

    private ATCommand command;
    HostResponseListener(ATCommand command) {
        this.command = command;
    }

    public final void onReceived(byte[] buffer, int length){
        command.hostResponse = new String(buffer, 0, length).trim();
        Log.e("ATCommand", "HOST = "+command.hostResponse);
    }
}

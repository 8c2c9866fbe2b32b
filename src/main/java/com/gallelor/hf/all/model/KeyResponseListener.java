/*
 * Stores each datagram, decoded with the default charset and trimmed, in keyResponse for
 * configKeyCmd's waits; a later datagram overwrites an earlier one.
 */
package com.gallelor.hf.all.model;

import android.util.Log;

import com.gallelor.hf.all.net.UdpUnicast;

final class KeyResponseListener implements UdpUnicast.UdpUnicastListener {

    private ATCommand command;
    KeyResponseListener(ATCommand command) {
        this.command = command;
    }

    public final void onReceived(byte[] buffer, int length){
        command.keyResponse = new String(buffer, 0, length).trim();
        Log.e("ATCommand", "KEY = "+command.keyResponse);
    }
}

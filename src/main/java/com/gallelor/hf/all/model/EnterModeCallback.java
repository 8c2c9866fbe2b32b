/*
 * Maps the device-check result of enterCMDMode to ENTER_CMD_MODE_SUCCESS or ENTER_CMD_MODE_FAIL on
 * the command's handler.
 */
package com.gallelor.hf.all.model;

final class EnterModeCallback extends ModeCallback {
    private ATCommand command;

    EnterModeCallback(ATCommand c){
        super(c, (byte) 0);
        this.command = c;
    }

    final void onModeResult(boolean success) {
        if(success){
            command.handler.sendEmptyMessage(ATCommand.ENTER_CMD_MODE_SUCCESS);
        }else{
            command.handler.sendEmptyMessage(ATCommand.ENTER_CMD_MODE_FAIL);
        }
    }
}

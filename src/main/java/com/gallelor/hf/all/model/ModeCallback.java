/*
 * Holds the ATCommand a mode-check result belongs to; subclasses report the outcome through
 * onModeResult.
 */
package com.gallelor.hf.all.model;

/** 命令模式检测结果回调 */
abstract class ModeCallback {
    final ATCommand command;

    private ModeCallback(ATCommand c){
        this.command = c;
    }

    ModeCallback(ATCommand c, byte b){
        this(c);
    }

    abstract void onModeResult(boolean success);
}

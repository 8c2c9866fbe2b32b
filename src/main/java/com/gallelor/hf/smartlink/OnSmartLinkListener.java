package com.gallelor.hf.smartlink;

public interface OnSmartLinkListener {

    /** 一个模块已连上 Wi-Fi 并应答 */
    void onLinked(SmartLinkedModule module);

    /** 要配置的模块已找到, 配网结束 */
    void onCompleted();

    void onLinkTimeOut();
}

package com.gallelor.hf.all.model;

/** 退出命令模式时模块所用的网络协议 */
public class NetworkProtocol {
}

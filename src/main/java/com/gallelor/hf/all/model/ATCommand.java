/*
 * Drives a device through a UDP command exchange. Each operation installs its own
 * UdpUnicastListener on the shared UdpUnicast, sends a string, then polls a response field that
 * the listener fills in. It then posts a result code to CommandHandler, which calls the registered
 * ATCommandListener. enterCMDMode sends CMD_MODE_MAGIC_CODE and, when no reply arrives, falls back
 * to a device check with CMD_CHECK_DEVICE_CODE. The config methods send a value, then send a query
 * and require the value to appear in the reply. The waits block the caller's thread, while results
 * arrive on the thread that built the handler.
 */
package com.gallelor.hf.all.model;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.gallelor.hf.all.net.UdpUnicast;
import com.gallelor.hf.all.utils.Utils;

public class ATCommand {

    /**
     * Result codes read by CommandHandler; each success and fail pair of a config operation
     * reaches the same listener method, which gets the stored reply rather than the code.
     */
    static final int ENTER_CMD_MODE_SUCCESS = 1;
    static final int ENTER_CMD_MODE_FAIL = 2;
    static final int CMD_MODIFY_SERVER_HOST_SUCCESS = 5;
    static final int CMD_MODIFY_SERVER_HOST_FAIL = 6;
    static final int CMD_MODIFY_SERVER_PORT_SUCCESS = 7;
    static final int CMD_MODIFY_SERVER_PORT_FAIL = 8;
    static final int CMD_MODIFY_DEVICE_KEY_SUCCESS = 9;
    static final int CMD_MODIFY_DEVICE_KEY_FAIL = 10;
    static final int CMD_SEND_SUCCESS = 11;

    /**
     * First probe sent by enterCMDMode; the trailing carriage return is part of the payload.
     */
    static final String CMD_MODE_MAGIC_CODE = "AT+\r";
    /**
     * Sent by enterCMDMode only when the first probe gets no reply; the answer's first
     * comma-separated field must pass Utils.isIP.
     */
    static final String CMD_CHECK_DEVICE_CODE = "HF-A11ASSISTHREAD";

    /**
     * Shared by every operation; each one installs its own listener on it before sending.
     */
    private UdpUnicast udpUnicast;
    ATCommandListener listener;
    /**
     * Reply slots, one per operation. The matching listener writes received text here, and the
     * operation clears the slot before each send, so an earlier reply is not read as the answer to
     * a new command.
     */
    String modeResponse;
    String assistResponse;
    String portResponse;
    String hostResponse;
    String keyResponse;
    /**
     * Built in the field initializer, so it binds to the Looper of the thread that constructs
     * ATCommand, and all result callbacks run on that thread.
     */
    Handler handler = new CommandHandler(this);
    /**
     * True once send has installed ResponseListener; only enterCMDMode resets it.
     */
    private boolean listenerAttached;

    /**
     * With this constructor udpUnicast stays null, so each command method needs the other
     * constructor.
     */
    public ATCommand(){}
    public ATCommand(UdpUnicast udpUnicast){
        this();
        this.udpUnicast = udpUnicast;
    }

    /**
     * Polls every 50 ms until assistResponse is set or time ms pass; an interrupt posts code 2
     * (ENTER_CMD_MODE_FAIL) and the loop keeps waiting.
     */
    private void waitForAssistResponse(long time){
        long begin = System.currentTimeMillis();
        while(System.currentTimeMillis()-begin < time && assistResponse == null) {
            try {
                Thread.sleep(50);
                Log.e("ATCommand","FIND ++ "+assistResponse);
            } catch (InterruptedException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Sleeps in 50 ms steps while flag is null and under 3500 ms have passed since entry; an
     * interrupt is only logged and the loop goes on.
     */
    private static void waitForResponse(long time, String flag){
        long begin = System.currentTimeMillis() ;
        while(System.currentTimeMillis()-begin < 3500 && flag == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 配置服务端IP或域名
     * */
    public void configHostCmd(final String host){
        // Makes two round trips. host is sent as is; if any reply comes, the AT+HORNIP query from
        // Utils.generateCMD is sent and its reply must contain host. Any failed send, empty reply
        // or mismatch posts CMD_MODIFY_SERVER_HOST_FAIL.
        hostResponse = null;
        udpUnicast.setListener(new HostResponseListener(this));
        final boolean isSent = udpUnicast.send(host);
        if(isSent){
            waitForResponse(3500, hostResponse);
            //设备在单位时间内没有返回任何数据
            if(!TextUtils.isEmpty(hostResponse)){
                // Clearing before the query makes the check below test the query's reply, not the
                // first one.
                hostResponse = null;
                String newCmd = Utils.generateCMD("AT+HORNIP");
                final boolean isSuccess = udpUnicast.send(newCmd);
                if(isSuccess){
                    waitForResponse(3500, hostResponse);
                    if(!TextUtils.isEmpty(hostResponse)){
                        // A substring test: host may sit anywhere in the reply, with other text
                        // around it.
                        if(hostResponse.contains(host)){
                            handler.sendEmptyMessage(CMD_MODIFY_SERVER_HOST_SUCCESS);
                        }else{
                            handler.sendEmptyMessage(CMD_MODIFY_SERVER_HOST_FAIL);
                        }
                    }else{
                        handler.sendEmptyMessage(CMD_MODIFY_SERVER_HOST_FAIL);
                    }
                }else{
                    handler.sendEmptyMessage(CMD_MODIFY_SERVER_HOST_FAIL);
                }
            }else{
                handler.sendEmptyMessage(CMD_MODIFY_SERVER_HOST_FAIL);
            }
        }else{
            handler.sendEmptyMessage(CMD_MODIFY_SERVER_HOST_FAIL);
        }
    }

    /**
     * 配置设备Key
     * */
    public void configKeyCmd(final String key){
        // Same two-step sequence as configHostCmd, using the AT+HORNKEY query and the DEVICE_KEY
        // codes; the query's reply must contain key.
        keyResponse = null;
        udpUnicast.setListener(new KeyResponseListener(this));
        final boolean isSent = udpUnicast.send(key);
        if(isSent){
            waitForResponse(3500, keyResponse);
            //设备在单位时间内没有返回任何数据
            if(!TextUtils.isEmpty(keyResponse)){
                keyResponse = null;
                final String newCmd = Utils.generateCMD("AT+HORNKEY");
                final boolean isSuccess = udpUnicast.send(newCmd);
                if(isSuccess){
                    waitForResponse(3500, keyResponse);
                    if(!TextUtils.isEmpty(keyResponse)){
                        //发送的命令数据被返回且符合要求
                        if(keyResponse.contains(key)){
                            handler.sendEmptyMessage(CMD_MODIFY_DEVICE_KEY_SUCCESS);
                        }else{
                            handler.sendEmptyMessage(CMD_MODIFY_DEVICE_KEY_FAIL);
                        }
                    }else{
                        handler.sendEmptyMessage(CMD_MODIFY_DEVICE_KEY_FAIL);
                    }
                }else{
                    handler.sendEmptyMessage(CMD_MODIFY_DEVICE_KEY_FAIL);
                }
            }else{
                handler.sendEmptyMessage(CMD_MODIFY_DEVICE_KEY_FAIL);
            }
        }else{
            handler.sendEmptyMessage(CMD_MODIFY_DEVICE_KEY_FAIL);
        }
    }

    /**
     * 配置服务端Port
     * */
    public void configPortCmd(final String port){
        // Same two-step sequence as configHostCmd, using the AT+HORNPORT query and the SERVER_PORT
        // codes; the query's reply must contain port.
        portResponse = null;
        udpUnicast.setListener(new PortResponseListener(this));
        final boolean isSent = udpUnicast.send(port);
        if(isSent){
            waitForResponse(3500, portResponse);
            //设备在单位时间内没有返回任何数据
            if(!TextUtils.isEmpty(portResponse)){
                portResponse = null;
                final String newCmd = Utils.generateCMD("AT+HORNPORT");
                final boolean isSuccess = udpUnicast.send(newCmd);
                if(isSuccess){
                    waitForResponse(3500, portResponse);
                    // With port "8899", a reply "+ok=8899" posts SUCCESS and "+ok=80" posts FAIL,
                    // since only containment is checked.
                    if(!TextUtils.isEmpty(portResponse)){
                        //发送的命令数据被返回且符合要求
                        if(portResponse.contains(port)){
                            handler.sendEmptyMessage(CMD_MODIFY_SERVER_PORT_SUCCESS);
                        }else{
                            handler.sendEmptyMessage(CMD_MODIFY_SERVER_PORT_FAIL);
                        }
                    }else{
                        handler.sendEmptyMessage(CMD_MODIFY_SERVER_PORT_FAIL);
                    }
                }else{
                    handler.sendEmptyMessage(CMD_MODIFY_SERVER_PORT_FAIL);
                }
            }else{
                handler.sendEmptyMessage(CMD_MODIFY_SERVER_PORT_FAIL);
            }
        }else{
            handler.sendEmptyMessage(CMD_MODIFY_SERVER_PORT_FAIL);
        }
    }

    /**
     * Clears listenerAttached so the next send reinstalls ResponseListener, then sends the first
     * probe; any reply within the wait posts ENTER_CMD_MODE_SUCCESS.
     */
    public void enterCMDMode(){
        listenerAttached = false;
        modeResponse = null;
        udpUnicast.setListener(new ModeResponseListener(this));
        boolean hasSent = udpUnicast.send(CMD_MODE_MAGIC_CODE);
        if (hasSent) {
            waitForResponse(3500, modeResponse);
            Log.e("ATCommand", "测试设备工作模式");
            // With no reply to the probe, the device check runs. Success needs a reply within 5000
            // ms whose first field passes Utils.isIP, then a successful "+ok" send; every other
            // path ends in onModeResult(false).
            if (modeResponse == null) {
                ModeCallback callback = new EnterModeCallback(this);
                // 检测设备辅助线程（进入命令模式前确保连接的设备为HF设备）
                callback.command.assistResponse = null;
                callback.command.udpUnicast.setListener(new AssistResponseListener(callback));
                boolean hasSend = callback.command.udpUnicast.send(CMD_CHECK_DEVICE_CODE);
                if (hasSend) {
                    callback.command.waitForAssistResponse(5000);
                    Log.e("ATCommand", "Response when to try enter:" + callback.command.assistResponse);
                    if (callback.command.assistResponse != null) {
                        String[] assistArray = callback.command.assistResponse.split(",");
                        if (assistArray.length > 0 && Utils.isIP(assistArray[0])) {
                            // The outcome depends only on whether "+ok" was sent; no reply to it
                            // is awaited.
                            hasSend = callback.command.udpUnicast.send("+ok");
                            if (hasSend) {
                                callback.onModeResult(true);
                                return;
                            }
                            callback.onModeResult(false);
                            return;
                        }
                    }
                }
                callback.onModeResult(false);
            } else {
                handler.sendEmptyMessage(ENTER_CMD_MODE_SUCCESS);
            }
        } else {
            handler.sendEmptyMessage(ENTER_CMD_MODE_FAIL);
        }
    }

    /**
     * Installs ResponseListener once, after which each received datagram reaches onResponse as
     * CMD_SEND_SUCCESS; the send's own result is not reported.
     */
    public void send(String cmd){
        if(!listenerAttached) {
            udpUnicast.setListener(new ResponseListener(this));
            listenerAttached = true;
        }
        udpUnicast.send(cmd);
    }

    /**
     * With a null listener, CommandHandler drops every result.
     */
    public void setListener(ATCommandListener l){listener = l;}
}

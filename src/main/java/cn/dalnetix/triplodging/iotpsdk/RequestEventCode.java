/*
 * Defines the int request codes for the IOTP calls as public static final constants, grouped by
 * area: token, account, host, accessory, logs, friends and sharing. Each value is a Category base
 * plus an offset. Because they are compile-time constants, their values are inlined into callers,
 * so changing one means recompiling the code that uses it.
 */
package cn.dalnetix.triplodging.iotpsdk;

/**
 * Only holds constants; nothing in it is computed or needs an instance.
 */
public class RequestEventCode {


    //获取Token请求码
    public static final int IOTP_GET_TOKEN = 1073741843;


    /**
     * MqttCategory.IOTPGetToken =  0x40000013 // get token
     */
    //用户
    public static final int IOTP_USERLOGIN = 1073741825;//用户登录
    /**
     * The Category base is 1073741824, which is 0x40000000. The token code 1073741843 above is
     * that base plus 0x13, as its comment gives, and 1073741840 here is the base plus 0x10.
     */
    public static final int IOTP_REGISTER_OBTAIN_VERIFICATION = 1073741840;//account/getCaptcha 注册获取验证码
    public static final int IOTP_REGISTER_CHECK_VERIFICATION = 1073741841;//account/verifyCaptcha 注册验证验证码是否正确
    public static final int IOTP_REGISTER_ACCOUNT = 1073741842;//account/register 注册


    /**
     * The offsets in the Category+ comments are hex. 1073741826 is the base plus 2, while
     * 1073741872 further down is the base plus 48, which is written 0000 0030.
     */
    public static final int IOTP_DEVICE_GETLIST = 1073741826;//获取主机列表：Category+0000 0002
    public static final int IOTP_DEVICE_SINGLE = 1073741828;//获取单个主机信息：Category+0000 0004
    public static final int IOTP_DEVICE_GETHOSTANDKEY = 1073741827;//拉取数据主机地址和加密key接口：Category+0000 0003
    public static final int IOTP_DEVICE_ADD = 1073741829;//添加主机：Category+0000 0005
    public static final int IOTP_DEVICE_DEL = 1073741830;//删除主机：Category+0000 0006
    public static final int IOTP_DEVICE_EDIT = 1073741831;//修改主机信息：Category+0000 0007
    public static final int IOTP_PARTS_GETLIST = 1073741832; //获取配件列表：Category+0000 0008
    public static final int IOTP_DEVICE_STIO_ALARM = 1073741844;//设置主机电话和报警推送：Category+0000 0014
    public static final int IOTP_PARTS_ZIGBEE = 1073741848;//创建Zigbee网络， 添加设备等请求：Category+0000 0018
    public static final int IOTP_PARTS_MSG = 1073741849;//注册、报警、移动信息上报：Category+0000 0019
    public static final int IOTP_PARTS_INFO = 1073741846;//获取配件详细信息 ：Category+0000 0016
    public static final int IOTP_PARTS_ADD = 1073741845;//配件设备添加：Category+0000 0015
    public static final int IOTP_PARTS_DEL = 1073741847;//删除配件设备：Category+0000 0017
    public static final int IOTP_PARTS_SOFTRESETZB = 1073741857;//Category+0000 0021
    public static final int IOTP_PARTS_RZZB = 1073741858;//  重新组建zigbee网络地址 ：Category+0000 0022
    public static final int IOTP_PARTS_SOUND_TIME = 1073741863;//设置声光报警器时长   ：Category+0000 0027
    public static final int IOTP_PARTS_SOUND_O_C = 1073741859;//声光报警器开关   ：Category+0000 0023
    public static final int IOTP_PARTS_LIGHTS_C_O = 1073741860;//灯光情景跟随开关  ：Category+0000 0024
    public static final int IOTP_PARTS_SOUND_A = 1073741861;//声光报警器音量 ：Category+0000 0025
    public static final int IOTP_PARTS_SOUND_L = 1073741862;//声光报警器联动跟随  ：Category+0000 0026
    public static final int IOTP_DEVICE_MSG = 1073741864;//Category+0000 0028
    public static final int IOTP_DEVICE_SENSITIVITY = 1073741872;//获取/设置敏感度   ：Category+0000 0030
    /**
     * No two constants here share a value. They are listed by topic rather than by number, so
     * check every existing value before choosing an offset for a new code.
     */
    public static final int IOTP_PARTS_ADD_USER = 1073741878;//Category+0000 0036
    //1.实时日志相关
    public static final int IOTP_PARTS_HISTORY = 1073741856;//获取配件日志历史信息  ：Category+0000 0020
    public static final int IOTP_DEVICE_HISTORY = 1073741865;//获取主机日志历史信息  ：Category+0000 0029


    /*好友邀请控制*/
    public static final int IOTP_FRIENDS_REQUEST = 1073741873;//邀请好友
    /**
     * The accept, delete or reject, and list codes follow the invite code as offsets 0x32, 0x33
     * and 0x34.
     */
    public static final int IOTP_FRIENDS_ACCEPT = 1073741874;//接受同意好友
    public static final int IOTP_FRIENDS_DEL = 1073741875;//好友删除/拒绝
    public static final int IOTP_FRIENDS_GET = 1073741876;//获取好友列表
    /*主机分享*/
    public static final int IOTP_DEVICE_SHARE = 1073741877;//主机分享


}

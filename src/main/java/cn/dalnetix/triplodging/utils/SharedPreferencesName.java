/*
 * Holds the key strings passed to SharedPreferencesUtils, so every class reads and writes a stored
 * entry through the same constant.
 */
package cn.dalnetix.triplodging.utils;

/**
 * The string value, not the constant name, is the stored key; changing a value leaves data saved
 * under the old key unreachable.
 */
public class SharedPreferencesName {
    /**
     * SendMessage sends this as the sender name in message JSON.
     */
    public static final String CUSTOMER_NAME = "CUSTOMER_NAME";
    public static final String CUSTOMER_ACCOUNT = "CUSTOMER_ACCOUNT";

    /**
     * SendMessage.addMsg uses this as the org id when orgType is 1.
     */
    public static final String BASE_ORG_ID = "BASE_ORG_ID";
    public static final String ORG_ID = "ORG_ID";
    /**
     * Several values differ from their constant names, such as this camel-case one and
     * LAST_SCREEN_ON, so look up the value when inspecting stored preferences.
     */
    public static final String SHOWUPDATAAPK = "showUpDataApk";//弹出更新对话框进行更新
    public static final String GETVERSIONCODE = "getVersionCode";//当前版本
    public static final String ENCRYPTKEY = "encryptKey";
    public static final String DEVICEHOST = "deviceHost";
    /**
     * SendMessage reads this as the sender GUID of outgoing messages, and TimerUtils prefixes it
     * to every log line.
     */
    public static final String ACC_GUID="ACC_GUID";
    public static final String PUSH_ID="PUSH_ID";
    public static final String SON_ORG_ID="SON_ORG_ID";
    /**
     * SendMessage sends this as FROM_FACE_URL and stores it as the entity's photo path.
     */
    public static final String PIC_PATH="PIC_PATH";//照片路径
    public static final String PIC_NAME="PIC_NAME";//照片名

    public static final String NICK_NAME="NICK_NAME";//修改个人信息 昵称
    public static final String SEX="SEX";//修改个人信息 性别
    public static final String BIRTHDAY="BIRTHDAY";//修改个人信息 生日
    public static final String NATIONALITY="NATIONALITY";//修改个人信息 民族
    public static final String ADDRESS="ADDRESS";//修改个人信息 地址
    public static final String EMAIL="EMAIL";//邮箱
    public static final String IDC_NO="IDC_NO";//健康档案 身份证号
    public static final String HEIGHT="HEIGHT";//健康档案 身高
    public static final String MCARDNO="MCARDNO";//健康档案 医保卡号
    public static final String WEIGHT="WEIGHT";//健康档案 体重
    public static final String WAISTLINE="WAISTLINE";//健康档案 腰围
    public static final String MOBILE="MOBILE";
    public static final String HOBBY="HOBBY";//爱好
    public static final String PASSWORD="PASSWORD";



    public static final String PHONE="PHONE";

    public static final String isFirstLauncher="isFirstLauncher";//是否第一次启动
    //当用户行走时候的时间
    public static final String user_gpslasttime="user_gpslasttime";//用户运动状态时间
    public static final String user_gpsstaut="user_gpsstaut";//用户运动状态

    //其他应急电话
    public static final String CONTACT_P_1="CONTACT_P_1";
    public static final String CONTACT_N_1="CONTACT_N_1";
    public static final String CONTACT_R_1="CONTACT_R_1";
    public static final String CONTACT_P_2="CONTACT_P_2";
    public static final String CONTACT_N_2="CONTACT_N_2";
    public static final String CONTACT_R_2="CONTACT_R_2";
    public static final String CONTACT_P_3="CONTACT_P_3";
    public static final String CONTACT_N_3="CONTACT_N_3";
    public static final String CONTACT_R_3="CONTACT_R_3";

    public static final String ORGPhone="ORGPhone";//机构电话
    public static final String BASE_ORGPhone="BASE_ORGPhone";//基层机构电话

    public static final String LAST_SCREEN_ON="last_screen_on";

    public static final String GET_POSITION_TIME="getPositionTime";//算过路程的时间  最后一次打开屏幕的时间  用于算路程
    public static final String GET_POSITION_TIME_POSITION="getPositionTimePosition";//算过路程的时间  最后一次打开屏幕的时间  用于算路程
    public static final String WATHER_TIME="getPositWATHER_TIME";//计入算过过程的时间

    public static final String GPSLASTTIME="gpslasttime";//最后一次GPS时间
}

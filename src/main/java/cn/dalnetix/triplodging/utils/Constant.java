/*
 * Collects the integer codes the app uses for message kinds, broadcast events, business
 * categories, send states, read states, list item kinds, media and file types, and device kinds.
 * Values are plain ints grouped by the section comments, and several groups reuse the same
 * numbers, so a code only has meaning together with the field or group it came from.
 */
package cn.dalnetix.triplodging.utils;

public class Constant {
    //返回状态
    public static final int ERROR = 110;
    //广播消息
    public static final int MESSAGE_PERMISSIONS =17;
    public static final int MESSAGE_COUNT =16;
    /**
     * Shares the value 16 with MESSAGE_COUNT, so a comparison against either also accepts the
     * other.
     */
    public static final int MESSAGE_TYPE_BAND =16;
    public static final int MESSAGE_TYPE_SOS =15;
    public static final int MESSAGE_TYPE_LOCATION=20;
    public static final int MESSAGE_TYPE_TEXT=22;
    public static final int MESSAGE_FTP_FILE=25;
    //业务类型
    public static final int rate_type=13;
    public static final int health_web_type=11;
    public static final int system_type=10;
    public static final int news_type=12;
    
    public static final int SEND_UPDATEPHOTO=0x25;
    /**
     * These send codes are hexadecimal: 0x23 is 35 and 0x24 is 36.
     */
    public static final int SEND_ADD = 0x23;
    public static final int SEND_DECLINE = 0x24;
    /**
     * Same value as SEND_UPDATEPHOTO, 0x25 (37), and distinct from MESSAGE_FTP_FILE, which is
     * decimal 25.
     */
    public static final int OFF_LINE = 0x25;
    
    public static final int STATUS_RECEIVED = 0;
    public static final int STATUS_SEND = 1;
    public static final int STATUS_NOTSEND = 2;
    
    public static final int MESSAGETYPE_FILE=9;
    
    public static final int MESSAGETYPE_TXT=13;
    //message_status
    public static final int message_status_unread=0;
	public static final int message_status_read=1;
	public static final int message_status_unreads=2;
    public static final int glu_type=14;
    
    //item type
    public static final int ITEM_TITLE=2;
    public static final int ITEM_CONTENT=3;
    //imagecontent_type
    public static final int MESSAGETYPE_IMAGE=1;
    public static final int MESSAGETYPE_VIDEO=2;
    public static final int MESSAGETYPE_AUDIO=3;
    //上传下载fileType
    public static final int FILETYPE_IMAGE=31;
    public static final int FILETYPE_VIDEO=32;
    public static final int FILETYPE_AUDIO=33;
    public static final int FILETYPE_MAP=34;
    public static final int FILETYPE_RC=38;
    //设备类型
    public static final int DEVICES_TYPE_BP = 1;
    public static final int DEVICES_TYPE_GLU = 2;
    public static final int DEVICES_TYPE_ECG = 3;
    public static final int DEVICES_TYPE_SCALES = 4;
    public static final int DEVICES_TYPE_BOX = 5;
    public static final int DEVICES_TYPE_POX2 = 6;
    public static final int DEVICES_TYPE_CHEST_OXY = 7;
    public static final int DEVICES_TYPE_GPS = 8;
	public static final int DEVICES_TYPE_TW = 9;
	public static final int DEVICES_TYPE_YJBJ = 19;
	public static final int DEVICES_TYPE_DDBJ = 21;
}

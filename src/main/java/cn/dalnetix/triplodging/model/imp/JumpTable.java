/*
 * Translates integer codes into Chinese display text through one switch in code2Description. The
 * codes cover host and device types, camera models, device and accessory operations, operation
 * results, accessory events and scheduled arming. The private constants only give names to some
 * case labels, and other labels are bare literals. The method keeps no state, so every instance
 * returns the same text for the same code and calls need no order.
 */
package cn.dalnetix.triplodging.model.imp;

import cn.dalnetix.triplodging.model.IParseType;

public class JumpTable implements IParseType {

    //主机类型
    private final static int HT_Undefined_DEV = 0;//未定义主机
    private final static int HT_Panel_8 = 1;//T1
    private final static int HT_Panel_12 = 3;//F1
    /**
     * 145 is decimal and equals 0x91, so it sits just below the 0x92 to 0x96 device block.
     */
    private final static int HT_Remote = 145;//遥控器
    
    //设备类型
    private final static int DT_DPIR=0x21;//壁挂报警设备
    private final static int DT_ALED=0x22;//幕帘报警设备
    private final static int DT_SIRR=0x23;//吸顶报警设备
    private final static int DT_OARes=0x24;//有无人恢复信号壁挂
    private final static int DT_AARes=0x25;//有无人恢复信号幕帘
    private final static int DT_IARes=0x26;//有无人恢复信号吸顶
    
    private final static int DT_dm=0x31;//门磁
    private final static int DT_cm=0x32;//窗磁
    
    private final static int DT_AB  = 0X92;//紧急按钮
    private final static int DT_WD  = 0X93;//随意贴
    private final static int DT_ROD = 0X94;//滚动码遥控器
    private final static int DT_WSC = 0X95;//无线警号控制
    private final static int DT_WPC = 0X96;//无线PGM 控制

    private final static int DT_Temp = 0XA1; //温度传感类设备
    private final static int DT_Humt = 0XA2; //湿度传感类设备
    private final static int DT_THGC = 0XA3; //温湿度传感类设备



    /**
     * Returns the text for an exact code match, or the empty string it starts with when no case
     * matches. For example, code 2 falls between HT_Panel_8 (1) and HT_Panel_12 (3) and returns
     * "". No case yields empty text, so an empty result always means the code is unknown.
     */
    public String code2Description(int code){
		String val = "";
		
		// Each case assigns and then breaks; a new case missing its break would fall into the next
		// case and return that case's text instead.
		switch (code) {
		case  HT_Undefined_DEV    :val = "未定义"    	 ;	
		break;	
		case  HT_Panel_8          :val = "T1"        	 ;
		break;
		case  HT_Panel_12         :val = "F1"      		 ;
		break;
		case  0x11          :val = "对射报警设备"    ;
		break;  
		case  DT_DPIR       :val = "壁挂报警设"    ;
		break;  
		case  DT_ALED       :val = "幕帘报警设备"    ;
		break;  
		case  DT_SIRR       :val = "吸顶报警设备"    ;
		break;  
		case  DT_OARes      :val = "有无人恢复信号壁挂"  	  ;
		break;   
		case  DT_AARes      :val = "有无人恢复信号幕帘"  	  ;
		break;   
		case  DT_IARes      :val = "有无人恢复信号吸顶"  	  ;
		break;
		case  DT_dm         :val = "门磁"  	  ;
		break;
		case  DT_cm         :val = "窗磁"  	  ;
		break;
		case  0x40          :val = "混合燃气报警设备"  ;
		break;
		case  0x41          :val = "天然气报警设备"  	  ;
		break;
		case  0x42          :val = "煤气报警设备"  	  ;
		break;  
		case  0x43          :val = "液化石油气报警设备"  	  ;
		break;
		case  0x51          :val = "烟雾报警设备"  	  ;
		break;
		case  0x60          :val = "有毒混合气体报警设备" ;
		break;
		case  0x61          :val = "一氧化碳报警设备"  ;
		break;
		case  0x71          :val = "玻璃破碎报警设备"  	  ;
		break;
		case  0x72          :val = "震动传感报警设备"  	  ;
		break;
		case  0x73          :val = "水浸传感报警设备"  	  ;
		break;
		case  0x81          :val = "烟雾+一氧化碳报警设备";
		break;
		case  0x82          :val = "燃气+一氧化碳报警设备"  ;
		break;
		case  HT_Remote     :val = "遥控器"  	  ;
		break;
		case  DT_AB         :val = "紧急按钮"  	  ;
		break;
		case  DT_WD         :val = "随意贴"  	  ;
		break;
		case  DT_ROD        :val = "滚动码遥控器"  	  ;
		break;
		case  DT_WSC        :val = "无线警号控制"  	  ;
		break;
		case  DT_WPC        :val = "无线PGM 控制"  	  ;
		break;
		case  DT_Temp       :val = "温度传感类设备"  	  ;
		break;
		case  DT_Humt       :val = "湿度传感类设备"  	  ;
		break;
		case  DT_THGC       :val = "温湿度传感类设备"  	  ;
		break;
		// Codes 1001 to 1999 are decimal camera model codes, and 1999 gets the label for an
		// unknown IPC.
		case  1001          :val = "C6"     ;
		break;
		case  1002          :val = "C2"     ;
		break;
		case  1101          :val = "P2P"     ;
		break;
		case  1999          :val = "未知的IPC"     ;
		break;

		//设备操作
		case 30001 :val = "添加设备";
		break;
		// Device operation codes run from 30001 to 30016 without gaps.
		case 30002 :val = "外出布防";
		break;
		case 30003 :val = "在家布防";
		break;
		case 30004 :val = "撤防";
		break;
		case 30005 :val = "修改名称";
		break;
		case 30006 :val = "报警时长、延时设置";	    
		break;
		case 30007 :val = "消音";
		break;
		case 30008 :val = "延时布防";
		break;
		case 30009 :val = "删除设备";
		break;
		case 30010 :val = "设置警号";
		break;
		case 30011 :val = "修改报警时长";
		break;
		case 30012 :val = "断开所有配件";
		break;
		case 30013 :val = "重连所有配件";
		break;
		case 30014 :val = "修改音量";
		break;
		case 30015 :val = "修改灵敏度";
		break;
		case 30016 :val = "升级设备";		    
		break;

		//配件操作
		case 30110 :val = "添加配件";
		break;
		// Accessory operation codes start at 30110, and some share text with device operations,
		// such as 30005 and 30111; only the labels must be distinct, not the strings.
		case 30111 :val = "修改名称";
		break;
		case 30112 :val = "外出布防设置";
		break;
		case 30113 :val = "在家布防设置";
		break;
		case 30114 :val = "撤防设置";
		break;
		case 30115 :val = "删除配件";
		break;
		case 30116 :val = "修改安装位置";
		break;
		case 30117 :val = "修改使用者";
		break;
		case 30118 :val = "断开配件";
		break;
		case 30119 :val = "重连配件";
		break;
		case 30120 :val = "设置警号";
		break;		    

		// 31001 to 31003 are zigbee network commands, kept apart from the accessory operation
		// block.
		case 31001 :val = "恢复zigbee 出厂设置";
		break;
		case 31002 :val = "软复位zigbee";
		break;
		case 31003 :val = "允许配件入网";
		break;

		//操作结果
		case 40001 :val = "布撤防成功";
		break;
		// Most operation results come in success and failure pairs on consecutive codes, as with
		// 40001 and 40002; 40019 has no case, so it returns the empty string.
		case 40002 :val = "布撤防失败";
		break;
		case 40003 :val = "修改报警时长、延时成功";
		break;
		case 40004 :val = "修改报警时长、延时失败";
		break;
		case 40005 :val = "添加配件成功";
		break;
		case 40006 :val = "添加配件失败";
		break;
		case 40007 :val = "删除配件成功";
		break;
		case 40008 :val = "删除配件失败";
		break;
		case 40009 :val = "外出布防设置成功";
		break;
		case 40010 :val = "外出布防设置失败";
		break;
		case 40011 :val = "在家布防设置成功";
		break;
		case 40012 :val = "在家布防设置失败";
		break;
		case 40013 :val = "撤防设置成功";
		break;
		case 40014 :val = "撤防设置失败";
		break;
		case 40015 :val = "设置音量成功";
		break;
		case 40016 :val = "设置音量失败";
		break;
		case 40017 :val = "设置灵敏度成功";
		break;
		case 40018 :val = "设置灵敏度失败";
		break;
		case 40020 :val = "设备上线";
		break;
		case 40021 :val = "设备掉线";
		break;
		case 40022 :val = "断开所有配件成功";
		break;
		case 40023 :val = "断开所有配件失败";
		break;
		case 40024 :val = "外出布防成功";
		break;
		case 40025 :val = "外出布防失败";
		break;
		case 40026 :val = "在家布防成功";
		break;
		case 40027 :val = "在家布防失败";
		break;
		case 40028 :val = "撤防成功";
		break;
		case 40029 :val = "撤防失败";
		break;
		case 40030 :val = "盒子初始化成功";
		break;
		case 40031 :val = "盒子初始化失败";
		break;
		case 40032 :val = "开始下载";
		break;
		case 40033 :val = "下载中";
		break;
		case 40034 :val = "下载成功";
		break;
		case 40035 :val = "下载失败";
		break;
		case 40036 :val = "升级成功";
		break;
		case 40037 :val = "升级失败";
		break;
		case 40038 :val = "解密失败";
		break;
		case 40039 :val = "消音成功";
		break;
		case 40040 :val = "消音失败";
		break;
		case 40041 :val = "连接断开";
		break;
		case 40042 :val = "打开门铃";
		break;
		case 40043 :val = "关闭门铃";
		break;
		case 40044 :val = "设置门铃铃声";
		break;
		case 40045 :val = "打开移动侦测";
		break;
		case 40046 :val = "关闭移动侦测";
		break;
		case 40047 :val = "设置移动侦测成功";
		break;
		case 40048 :val = "设置移动侦测失败";
		break;
		// The zigbee results put failure on the even code and success on the odd one, as in 40990
		// and 40991.
		case 40990 :val = "zigbee 软复位失败";
		break;
		case 40991 :val = "zigbee 软复位成功";
		break;
		case 40992 :val = "zigbee 恢复出厂失败";
		break;
		case 40993 :val = "zigbee 恢复出厂成功";
		break;
		case 40994 :val = "zigbee 重新入网失败";
		break;
		case 40995 :val = "zigbee 重新入网成功";
		break;
		case 40996 :val = "zigbee 配件删除失败";
		break;
		case 40997 :val = "zigbee 配件删除成功";
		break;
		case 40998 :val = "zigbee 配件添加失败";
		break;
		case 40999 :val = "zigbee 配件添加成功";
		break;

		//配件事件
		case 41000:
			val = "未定义事件";
			break;
		case 41010:
			// In the accessory events the tens digit gives the kind and the ones digit the state,
			// 0 normal and 1 abnormal; for example, 41030 is normal voltage and 41031 is low
			// voltage.
			val = "阈值正常";
			break;
		case 41011:
			val = "阈值报警";
			break;
		case 41020:
			val = "防拆/移动正常";
			break;
		case 41021:
			val = "防拆/移动异常";
			break;
		case 41030:
			val = "电压正常";
			break;
		case 41031:
			val = "电压不足";
			break;
		case 41040:
			val = "上线";
			break;
		case 41041:
			val = "下线";
			break;
		case 41050:
			val = "水浸传感正常";
			break;
		case 41051:
			val = "水浸传感报警";
			break;
		case 41060:
			val = "温度传感正常";
			break;
		case 41061:
			val = "温度传感报警";
			break;
		case 41070:
			val = "烟雾传感正常";
			break;
		case 41071:
			val = "烟雾传感报警";
			break;
		case 41080:
			val = "天然气传感恢复";
			break;
		case 41081:
			val = "天然气泄漏报警";
			break;
		case 41993:
			// 41993 to 41999 are zigbee accessory network and channel scan events, placed just
			// below 42000.
			val = "zigbee 配件离网失败";
			break;
		case 41994:
			val = "zigbee 配件入网失败";
			break;
		case 41995:
			val = "zigbee 信道扫描失败";
			break;
		case 41996:
			val = "zigbee 信道扫描完成";
			break;
		case 41997:
			val = "zigbee 正在扫描信道";
			break;
		case 41998:
			val = "zigbee 配件离网成功";
			break;
		case 41999:
			val = "zigbee 配件入网成功";
			break;
		case 42000:
			// The 420xx, 421xx and 422xx blocks each have an undefined-event label (42006, 42100,
			// 42200) beside their own events.
			val = "恢复正常";
			break;
		case 42001:
			val = "外出布防";
			break;
		case 42002:
			val = "在家布防";
			break;
		case 42003:
			val = "撤防";
			break;
		case 42004:
			val = "紧急报警";
			break;
		case 42005:
			val = "布防失败";
			break;
		case 42006:
			val = "未定义事件";
			break;
		case 42100:
			val = "未定义事件";
			break;
		case 42101:
			val = "紧急按钮按下";
			break;
		case 42111:
			val = "延时布防门窗提醒:门未关闭";
			break;
		case 42200:
			val = "未定义事件";
			break;
		case 42201:
			val = "F1 报警";
			break;
		case 42202:
			val = "T 端电压低";
			break;
		case 42203:
			val = "R 端电压低";
			break;
		case 42204:
			val = "T 端电压正常";
			break;
		case 42205:
			val = "R 端电压正常";
			break;
		case 43001:
			// 43001 to 43003 repeat the arming texts of 42001 to 42003 under separate codes.
			val = "外出布防";
			break;
		case 43002:
			val = "在家布防";
			break;
		case 43003:
			val = "撤防";
			break;

		//定时布撤防
		case 50001:
			// Here 50001 is scheduled home arming and 50002 scheduled away arming, the reverse of
			// the order in 30002 and 30003.
			val = "定时在家布防";
			break;
		case 50002:
			val = "定时外出布防";
			break;
		case 50003:
			val = "定时撤防";
			break;
			
		// Unmatched codes, including negative ones, leave val as the empty string.
		default:
			break;
		}
		return val;
	}

}

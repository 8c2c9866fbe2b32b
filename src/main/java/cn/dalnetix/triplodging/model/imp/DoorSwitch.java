/*
 * Turns an integer code into a Chinese display label for an alarm system: sensor and accessory
 * types, model names, operations, operation results and accessory events. The class implements
 * IParseType with one method, code2Description, which is a single switch over fixed codes. It
 * keeps no state, so each call depends only on its argument. The codes fall into numeric bands:
 * small hex values for device types, 30001–31003 for operations, 40001–43003 for results and
 * events, and 50001–50003 for scheduled arm and disarm.
 */
package cn.dalnetix.triplodging.model.imp;

import cn.dalnetix.triplodging.model.IParseType;

/**
 * Has no fields, so any instance returns the same label for the same code, and calls cannot affect
 * one another.
 */
public class DoorSwitch implements IParseType {

	/**
	 * Callers holding an IParseType reach this lookup. The result is the only output; nothing is
	 * logged or stored.
	 */
	@Override
	public String code2Description(int code) {
		// Starts empty so that any code without a case, such as 0x02, 40019 or a negative value,
		// comes back as "" rather than null.
		String description = "";
		// Case labels mix hex and decimal. For example 0x3E9 is 1001, 0x3EA is 1002, 0x44D is 1101
		// and 0x7cf is 1999. Java rejects duplicate case labels, so a new case that equals an
		// existing value in either radix will not compile.
		switch (code) {
		// 收到报警的类型
		case 0:
			description = "未定义";
			break;
		case 0x01:
			description = "T1";
			break;
		case 0x03:
			description = "F1";
			break;
		case 0x11:
			description = "对射报警设备";
			break;
		case 0x21:
			description = "壁挂报警设备";
			break;
		case 0x22:
			description = "幕帘报警设备";
			break;
		case 0x23:
			description = "吸顶报警设备";
			break;
		case 0x24:
			description = "有无人恢复信号壁挂";
			break;
		case 0x25:
			description = "有无人恢复信号幕帘";
			break;
		case 0x26:
			description = "有无人恢复信号吸顶";
			break;
		case 0x31:
			description = "门磁";
			break;
		case 0x32:
			description = "窗磁";
			break;
		case 0x40:
			description = "混合燃气报警设备";
			break;
		case 0x41:
			description = "天然气报警设备";
			break;
		case 0x42:
			description = "煤气报警设备";
			break;
		case 0x43:
			description = "液化石油气报警设备";
			break;
		case 0x51:
			description = "烟雾报警设备";
			break;
		case 0x60:
			description = "有毒混合气体报警设备";
			break;
		case 0x61:
			description = "一氧化碳报警设备";
			break;
		case 0x71:
			description = "玻璃破碎报警设备";
			break;
		case 0x72:
			description = "震动传感报警设备";
			break;
		case 0x73:
			description = "水浸传感报警设备";
			break;
		case 0x81:
			description = "烟雾+一氧化碳报警设备";
			break;
		case 0x82:
			description = "燃气+一氧化碳报警设备";
			break;
		case 0x91:
			description = "遥控器";
			break;
		case 0x92:
			description = "紧急按钮";
			break;
		case 0x93:
			description = "随意贴";
			break;
		case 0x94:
			description = "滚动码遥控器";
			break;
		case 0x95:
			description = "无线警号控制";
			break;
		case 0x96:
			description = "无线PGM 控制";
			break;
		case 0xA1:
			description = "温度传感类设备";
			break;
		case 0xA2:
			description = "湿度传感类设备";
			break;
		case 0xA3:
			description = "温湿度传感类设备";
			break;
		// These four codes give model labels such as C6, C2, P2P and an unknown IPC, not sensor
		// categories.
		case 0x3E9:
			description = "C6";
			break;
		case 0x3EA:
			description = "C2";
			break;
		case 0x44D:
			description = "P2P";
			break;
		case 0x7cf:
			description = "未知的IPC";
			break;
		// Codes 30001–30016 are operations on the box itself and 30110–30120 are operations on an
		// accessory. Some labels repeat: 30005 and 30111 both mean rename, and 30010 and 30120
		// both mean set siren. A label therefore cannot be mapped back to a single code.
		case 30001:
			description = "添加设备";
			break;
		case 30002:
			description = "外出布防";
			break;
		case 30003:
			description = "在家布防";
			break;
		case 30004:
			description = "撤防";
			break;
		case 30005:
			description = "修改名称";
			break;
		case 30006:
			description = "报警时长、延时设置";
			break;
		case 30007:
			description = "消音";
			break;
		case 30008:
			description = "延时布防";
			break;
		case 30009:
			description = "删除设备";
			break;
		case 30010:
			description = "设置警号";
			break;
		case 30011:
			description = "修改报警时长";
			break;
		case 30012:
			description = "断开所有配件";
			break;
		case 30013:
			description = "重连所有配件";
			break;
		case 30014:
			description = "修改音量";
			break;
		case 30015:
			description = "修改灵敏度";
			break;
		case 30016:
			description = "升级设备";
			break;
		case 30110:
			description = "添加配件";
			break;
		case 30111:
			description = "修改名称";
			break;
		case 30112:
			description = "外出布防设置";
			break;
		case 30113:
			description = "在家布防设置";
			break;
		case 30114:
			description = "撤防设置";
			break;
		case 30115:
			description = "删除配件";
			break;
		case 30116:
			description = "修改安装位置";
			break;
		case 30117:
			description = "修改使用者";
			break;
		case 30118:
			description = "断开配件";
			break;
		case 30119:
			description = "重连配件";
			break;
		case 30120:
			description = "设置警号";
			break;
		// Codes 31001–31003 are zigbee operations: factory reset, soft reset and allowing
		// accessories to join.
		case 31001:
			description = "恢复zigbee 出厂设置";
			break;
		case 31002:
			description = "软复位zigbee";
			break;
		case 31003:
			description = "允许配件入网";
			break;
		// Results mostly come in consecutive pairs, with success first. For example 40001 is
		// arm/disarm success and 40002 is failure. The run stops at 40018 and resumes at 40020, so
		// 40019 returns "".
		case 40001:
			description = "布撤防成功";
			break;
		case 40002:
			description = "布撤防失败";
			break;
		case 40003:
			description = "修改报警时长、延时成功";
			break;
		case 40004:
			description = "修改报警时长、延时失败";
			break;
		case 40005:
			description = "添加配件成功";
			break;
		case 40006:
			description = "添加配件失败";
			break;
		case 40007:
			description = "删除配件成功";
			break;
		case 40008:
			description = "删除配件失败";
			break;
		case 40009:
			description = "外出布防设置成功";
			break;
		case 40010:
			description = "外出布防设置失败";
			break;
		case 40011:
			description = "在家布防设置成功";
			break;
		case 40012:
			description = "在家布防设置失败";
			break;
		case 40013:
			description = "撤防设置成功";
			break;
		case 40014:
			description = "撤防设置失败";
			break;
		case 40015:
			description = "设置音量成功";
			break;
		case 40016:
			description = "设置音量失败";
			break;
		case 40017:
			description = "设置灵敏度成功";
			break;
		case 40018:
			description = "设置灵敏度失败";
			break;
		case 40020:
			description = "设备上线";
			break;
		case 40021:
			description = "设备掉线";
			break;
		case 40022:
			description = "断开所有配件成功";
			break;
		case 40023:
			description = "断开所有配件失败";
			break;
		case 40024:
			description = "外出布防成功";
			break;
		case 40025:
			description = "外出布防失败";
			break;
		case 40026:
			description = "在家布防成功";
			break;
		case 40027:
			description = "在家布防失败";
			break;
		case 40028:
			description = "撤防成功";
			break;
		case 40029:
			description = "撤防失败";
			break;
		case 40030:
			description = "盒子初始化成功";
			break;
		case 40031:
			description = "盒子初始化失败";
			break;
		case 40032:
			description = "开始下载";
			break;
		case 40033:
			description = "下载中";
			break;
		case 40034:
			description = "下载成功";
			break;
		case 40035:
			description = "下载失败";
			break;
		case 40036:
			description = "升级成功";
			break;
		case 40037:
			description = "升级失败";
			break;
		case 40038:
			description = "解密失败";
			break;
		case 40039:
			description = "消音成功";
			break;
		case 40040:
			description = "消音失败";
			break;
		case 40041:
			description = "连接断开";
			break;
		case 40042:
			description = "打开门铃";
			break;
		case 40043:
			description = "关闭门铃";
			break;
		case 40044:
			description = "设置门铃铃声";
			break;
		case 40045:
			description = "打开移动侦测";
			break;
		case 40046:
			description = "关闭移动侦测";
			break;
		case 40047:
			description = "设置移动侦测成功";
			break;
		case 40048:
			description = "设置移动侦测失败";
			break;
		// In 40990–40999 the pattern is reversed: even codes are failures and odd codes are
		// successes. For example 40990 is soft-reset failure and 40991 is soft-reset success.
		case 40990:
			description = "zigbee 软复位失败";
			break;
		case 40991:
			description = "zigbee 软复位成功";
			break;
		case 40992:
			description = "zigbee 恢复出厂失败";
			break;
		case 40993:
			description = "zigbee 恢复出厂成功";
			break;
		case 40994:
			description = "zigbee 重新入网失败";
			break;
		case 40995:
			description = "zigbee 重新入网成功";
			break;
		case 40996:
			description = "zigbee 配件删除失败";
			break;
		case 40997:
			description = "zigbee 配件删除成功";
			break;
		case 40998:
			description = "zigbee 配件添加失败";
			break;
		case 40999:
			description = "zigbee 配件添加成功";
			break;
		// In 41010–41081, a code ending in 0 is the normal state and the next code is the changed
		// or alarm state. For example 41010 is door closed, 41011 is door open, 41050 is water
		// sensor normal and 41051 is water sensor alarm.
		case 41000:
			description = "未定义事件";
			break;
		case 41010:
			description = "关门";
			break;
		case 41011:
			description = "开门";
			break;
		case 41020:
			description = "防拆/移动正常";
			break;
		case 41021:
			description = "防拆/移动异常";
			break;
		case 41030:
			description = "电压正常";
			break;
		case 41031:
			description = "电压不足";
			break;
		case 41040:
			description = "上线";
			break;
		case 41041:
			description = "下线";
			break;
		case 41050:
			description = "水浸传感正常";
			break;
		case 41051:
			description = "水浸传感报警";
			break;
		case 41060:
			description = "温度传感正常";
			break;
		case 41061:
			description = "温度传感报警";
			break;
		case 41070:
			description = "烟雾传感正常";
			break;
		case 41071:
			description = "烟雾传感报警";
			break;
		case 41080:
			description = "天然气传感恢复";
			break;
		case 41081:
			description = "天然气泄漏报警";
			break;
		// 41993–41999 do not follow the success/failure pairing. Three are failures (leave, join,
		// channel scan), then scan complete, scanning, leave success and join success.
		case 41993:
			description = "zigbee 配件离网失败";
			break;
		case 41994:
			description = "zigbee 配件入网失败";
			break;
		case 41995:
			description = "zigbee 信道扫描失败";
			break;
		case 41996:
			description = "zigbee 信道扫描完成";
			break;
		case 41997:
			description = "zigbee 正在扫描信道";
			break;
		case 41998:
			description = "zigbee 配件离网成功";
			break;
		case 41999:
			description = "zigbee 配件入网成功";
			break;
		// The "undefined event" label is shared by 41000, 42006, 42100 and 42200, so that text
		// alone does not identify the band.
		case 42000:
			description = "恢复正常";
			break;
		case 42001:
			description = "外出布防";
			break;
		case 42002:
			description = "在家布防";
			break;
		case 42003:
			description = "撤防";
			break;
		case 42004:
			description = "紧急报警";
			break;
		case 42005:
			description = "布防失败";
			break;
		case 42006:
			description = "未定义事件";
			break;
		case 42100:
			description = "未定义事件";
			break;
		case 42101:
			description = "紧急按钮按下";
			break;
		case 42111:
			description = "延时布防门窗提醒:门未关闭";
			break;
		case 42200:
			description = "未定义事件";
			break;
		case 42201:
			description = "F1 报警";
			break;
		case 42202:
			description = "T 端电压低";
			break;
		case 42203:
			description = "R 端电压低";
			break;
		case 42204:
			description = "T 端电压正常";
			break;
		case 42205:
			description = "R 端电压正常";
			break;
		// 43001–43003 repeat the labels of 42001–42003 and 30002–30004 (away arm, home arm,
		// disarm). Callers that need to know the source must keep the code itself.
		case 43001:
			description = "外出布防";
			break;
		case 43002:
			description = "在家布防";
			break;
		case 43003:
			description = "撤防";
			break;
		// 50001 and 50002 are scheduled home arm and scheduled away arm, with the order reversed
		// from 42001/42002, where away comes first.
		case 50001:// 定时布防
			description = "定时在家布防";
			break;
		case 50002:// 定时布防
			description = "定时外出布防";
			break;
		case 50003:
			description = "定时撤防";
			break;
		// An unmatched code leaves the initial empty value in place.
		default:
			break;
		}
		// The result is never null: it is either a label or "".
		return description;
	}

}

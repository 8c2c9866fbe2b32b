/*
 * Turns an integer code into a fixed Chinese description string for display, returning an empty
 * string for any code it does not list. One switch holds several code families: device types from
 * 0x0 to 0x7cf, user operations from 0x7531, operation results and device events from 0x9C41,
 * sensor and alarm states from 0xA01E, and timed arming from 0xC351. No state is kept between
 * calls, so the method can be called in any order and any number of times. Several codes share the
 * same text, so a description cannot be turned back into a single code.
 */
package cn.dalnetix.triplodging.model.imp;

import cn.dalnetix.triplodging.model.IParseType;

/**
 * A stateless implementation of IParseType whose only behaviour is the code-to-text lookup below;
 * it has no fields, so one instance can serve every caller.
 */
public class SmokeSensor implements IParseType {

    /**
     * Looks the code up in a single switch and returns the matching text. There is no default
     * branch, so any unlisted value, including negative numbers and gaps inside a family, returns
     * the empty string set at the start rather than null or an exception.
     */
    @Override
    public String code2Description(int type) {
        // Starting from the empty string is what gives unknown codes their result, so callers can
        // test the result for emptiness to detect an unrecognised code.
        String description = "";
        // Case labels are hexadecimal, and the trailing comments give their decimal values, for
        // example 0x51 is 81 and 0x3e9 is 1001. A new case must not reuse an existing value,
        // because Java rejects duplicate case labels at compile time.
        switch (type) {
            //设备类型
            case 0x0:
                // Code 0 returns a real "undefined" text, which is distinct from the empty string
                // that an unlisted code returns.
                description = "未定义"; // 未定义
                break;
            // There is no case for 0x2, so the codes 1 and 3 are listed but 2 falls through to the
            // empty string.
            case 0x1:
                description = "T1"; // T1
                break;
            case 0x3:
                description = "F1"; // F1
                break;

            // The braces around this assignment only add a block scope; the break after the block
            // still ends the case, so it behaves like every other case.
            case 0x11: // 17
            {
                description = "对射报警设备"; // 17 对射报警设备
            }

            break;
            // Codes 0x21 to 0x26 (33 to 38) are consecutive. The last three repeat the first three
            // with a "has-person / no-person recovery signal" variant.
            case 0x21: // 33
                description = "壁挂报警设"; // 壁挂报警设
                break;
            case 0x22: // 34
                description = "幕帘报警设备"; // 34 幕帘报警设备
                break;
            case 0x23: // 35
                description = "吸顶报警设备"; // 35 吸顶报警设备
                break;
            case 0x24: // 36
                description = "有无人恢复信号壁挂"; // 36 有无人恢复信号壁挂
                break;
            case 0x25: // 37
                description = "有无人恢复信号幕帘"; // 37 有无人恢复信号幕帘
                break;
            case 0x26: // 38
                description = "有无人恢复信号吸顶"; // 38 有无人恢复信号吸顶
                break;
            // Codes 0x31 (49) and 0x32 (50) are the door and window magnetic contacts.
            case 0x31: // 49
                description = "门磁"; // 49 门磁
                break;
            case 0x32: // 50
                description = "窗磁"; // 50 窗磁
                break;
            // Gas alarm device codes run 0x40 to 0x43 (64 to 67), covering mixed gas, natural gas,
            // coal gas and liquefied petroleum gas.
            case 0x40: // 64
                description = "混合燃气报警设备"; // 64 混合燃气报警设备
                break;
            case 0x41: // 65
                description = "天然气报警设备"; // 65 天然气报警设备
                break;
            case 0x42: // 66
                description = "煤气报警设备"; // 66 煤气报警设备
                break;
            case 0x43: // 67
                description = "液化石油气报警设备"; // 67 液化石油气报警设备
                break;
            // This is the only smoke alarm device type, 0x51 (81). The combined smoke and carbon
            // monoxide type is the separate code 0x81.
            case 0x51: // 81
                description = "烟雾报警设备"; // 81 烟雾报警设备
                break;
            case 0x60: // 96
                description = "有毒混合气体报警设备"; // 96 有毒混合气体报警设备
                break;
            case 0x61: // 97
                description = "一氧化碳报警设备"; // 97 一氧化碳报警设备
                break;

            // Codes 0x71 to 0x73 (113 to 115) are glass-break, vibration and water-leak detectors.
            case 0x71: // 113
                description = "玻璃破碎报警设备"; // 玻璃破碎报警设备
                break;
            case 0x72: // 114
                description = "震动传感报警设备"; // 震动传感报警设备
                break;
            case 0x73: // 115
                description = "水浸传感报警设备"; // 水浸传感报警设备
                break;

            // Codes 0x81 and 0x82 (129, 130) are the two combined detector types, each pairing
            // carbon monoxide with smoke or with gas.
            case 0x81: // 129
                description = "烟雾+一氧化碳报警设备"; // 烟雾+一氧化碳报警设备
                break;
            case 0x82: // 130
                description = "燃气+一氧化碳报警设备"; // 燃气+一氧化碳报警设备
                break;

            // Codes 0x91 to 0x96 (145 to 150) cover remotes, buttons and wireless control outputs.
            case 0x91: // 145
                description = "遥控器"; // 遥控器
                break;

            case 0x92: // 146
                description = "紧急按钮"; // 紧急按钮
                break;
            case 0x93: // 147
                description = "随意贴"; // 随意贴
                break;
            case 0x94: // 148
                description = "滚动码遥控器"; // 滚动码遥控器
                break;
            case 0x95: // 149
                description = "无线警号控制"; // 无线警号控制
                break;
            case 0x96: // 150
                description = "无线PGM 控制"; // 无线PGM 控制
                break;

            // Codes 0xa1 to 0xa3 (161 to 163) cover temperature, humidity and combined
            // temperature-humidity sensing devices.
            case 0xa1: // 161
                description = "温度传感类设备"; // 温度传感类设备
                break;
            case 0xa2: // 162
                description = "湿度传感类设备"; // 湿度传感类设备
                break;
            case 0xa3: // 163
                description = "温湿度传感类设备"; // 温湿度传感类设备
                break;

            // The device-type range ends with four codes in the thousands, 1001, 1002, 1101 and
            // 1999. Every value in between that is not listed maps to the empty string.
            case 0x3e9: // 1001
                description = "C6"; // C6
                break;
            case 0x3ea: // 1002
                description = "C2"; // C2
                break;
            case 0x44d: // 1101
                description = "P2P"; // P2P
                break;
            case 0x7cf: // 1999
                description = "未知的IPC"; // 未知的IPC
                break;

            /**
             * 具体情况
             */
            case 0x7531:
                // 添加设备
                description = "添加设备";
                break;
            // User operation codes start at 0x7531 (30001) and run without gaps to 0x7540 (30016).
            case 0x7532:
                // 外出布防
                description = "外出布防";
                break;
            case 0x7533:
                // 在家布防
                description = "在家布防";
                break;
            case 0x7534:
                // 撤防
                description = "撤防";
                break;
            case 0x7535:
                // 修改名称
                description = "修改名称";
                break;
            case 0x7536:
                // 报警时长、延时设置
                description = "报警时长、延时设置";
                break;
            case 0x7537:
                // 消音
                description = "消音";
                break;
            case 0x7538:
                // 延时布防
                description = "延时布防";
                break;
            case 0x7539:
                // 删除设备
                description = "删除设备";
                break;
            case 0x753a:
                // 设置警号
                description = "设置警号";
                break;
            case 0x753b:
                // 修改报警时长
                description = "修改报警时长";
                break;
            case 0x753c:
                // 断开所有配件
                description = "断开所有配件";
                break;
            case 0x753d:
                // 重连所有配件
                description = "重连所有配件";
                break;
            case 0x753e:
                // 修改音量
                description = "修改音量";
                break;
            case 0x753f:
                // 修改灵敏度
                description = "修改灵敏度";
                break;
            case 0x7540:
                // 升级设备
                description = "升级设备";
                break;
            // A second operation family starts at 0x759e (30110) and runs to 0x75a8 (30120).
            // "Modify name" and "set siren" also appear in the 30001 family, so a given text can
            // come from either code.
            case 0x759e:
                // 添加配件
                description = "添加配件";
                break;
            case 0x759f:
                // 修改名称
                description = "修改名称";
                break;
            case 0x75a0:
                // 外出布防设置
                description = "外出布防设置";
                break;
            case 0x75a1:
                // 在家布防设置
                description = "在家布防设置";
                break;
            case 0x75a2:
                // 撤防设置
                description = "撤防设置";
                break;
            case 0x75a3:
                // 删除配件
                description = "删除配件";
                break;
            case 0x75a4:
                // 修改安装位置
                description = "修改安装位置";
                break;
            case 0x75a5:
                // 修改使用者
                description = "修改使用者";
                break;
            case 0x75a6:
                // 断开配件
                description = "断开配件";
                break;
            case 0x75a7:
                // 重连配件
                description = "重连配件";
                break;
            case 0x75a8:
                // 设置警号
                description = "设置警号";
                break;
            // Codes 0x7919 to 0x791b (31001 to 31003) are the zigbee commands for factory reset,
            // soft reset and allowing accessories to join.
            case 0x7919:
                // 恢复zigbee 出厂设置
                description = "恢复zigbee 出厂设置";
                break;
            case 0x791a:
                // 软复位zigbee
                description = "软复位zigbee";
                break;
            case 0x791b:
                // 允许配件入网
                description = "允许配件入网";
                break;
            // Result codes start at 0x9C41 (40001). Here the odd code is success and the next even
            // code is failure, for example 0x9C41 and 0x9C42. 0x9C53 (40019) is not listed, so it
            // returns the empty string.
            case 0x9C41:
                // 布撤防成功
                description = "布撤防成功";
                break;
            case 0x9C42:
                // 布撤防失败
                description = "布撤防失败";
                break;
            case 0x9C43:
                // 修改报警时长、延时成功
                description = "修改报警时长、延时成功";
                break;
            case 0x9C44:
                // 修改报警时长、延时失败
                description = "修改报警时长、延时失败";
                break;
            case 0x9C45:
                // 添加配件成功
                description = "添加配件成功";
                break;
            case 0x9C46:
                // 添加配件失败
                description = "添加配件失败";
                break;
            case 0x9C47:
                // 删除配件成功
                description = "删除配件成功";
                break;
            case 0x9C48:
                // 删除配件失败
                description = "删除配件失败";
                break;
            case 0x9C49:
                // 外出布防设置成功
                description = "外出布防设置成功";
                break;
            case 0x9C4A:
                // 外出布防设置失败
                description = "外出布防设置失败";
                break;
            case 0x9C4B:
                // 在家布防设置成功
                description = "在家布防设置成功";
                break;
            case 0x9C4C:
                // 在家布防设置失败
                description = "在家布防设置失败";
                break;
            case 0x9C4D:
                // 撤防设置成功
                description = "撤防设置成功";
                break;
            case 0x9C4E:
                // 撤防设置失败
                description = "撤防设置失败";
                break;
            case 0x9C4F:
                // 设置音量成功
                description = "设置音量成功";
                break;
            case 0x9C50:
                // 设置音量失败
                description = "设置音量失败";
                break;
            case 0x9C51:
                // 设置灵敏度成功
                description = "设置灵敏度成功";
                break;
            case 0x9C52:
                // 设置灵敏度失败
                description = "设置灵敏度失败";
                break;
            // 0x9C54 and 0x9C55 (40020, 40021) report the device going online and offline, apart
            // from the later accessory online and offline pair at 0xA050 and 0xA051.
            case 0x9C54:
                // 设备上线
                description = "设备上线";
                break;
            case 0x9C55:
                // 设备掉线
                description = "设备掉线";
                break;
            case 0x9C56:
                // 断开所有配件成功
                description = "断开所有配件成功";
                break;
            case 0x9C57:
                // 断开所有配件失败
                description = "断开所有配件失败";
                break;
            case 0x9C58:
                // 外出布防成功
                description = "外出布防成功";
                break;
            case 0x9C59:
                // 外出布防失败
                description = "外出布防失败";
                break;
            case 0x9C5A:
                // 在家布防成功
                description = "在家布防成功";
                break;
            case 0x9C5B:
                // 在家布防失败
                description = "在家布防失败";
                break;
            case 0x9C5C:
                // 撤防成功
                description = "撤防成功";
                break;
            case 0x9C5D:
                // 撤防失败
                description = "撤防失败";
                break;
            case 0x9C5E:
                // 盒子初始化成功
                description = "盒子初始化成功";
                break;
            case 0x9C5F:
                // 盒子初始化失败
                description = "盒子初始化失败";
                break;
            // Codes 0x9C60 to 0x9C66 (40032 to 40038) follow the stages of a download and upgrade:
            // start, in progress, download success or failure, upgrade success or failure, and
            // decryption failure.
            case 0x9C60:
                // 开始下载
                description = "开始下载";
                break;
            case 0x9C61:
                // 下载中
                description = "下载中";
                break;
            case 0x9C62:
                // 下载成功
                description = "下载成功";
                break;
            case 0x9C63:
                // 下载失败
                description = "下载失败";
                break;
            case 0x9C64:
                // 升级成功
                description = "升级成功";
                break;
            case 0x9C65:
                // 升级失败
                description = "升级失败";
                break;
            case 0x9C66:
                // 解密失败
                description = "解密失败";
                break;
            case 0x9C67:
                // 消音成功
                description = "消音成功";
                break;
            case 0x9C68:
                // 消音失败
                description = "消音失败";
                break;
            case 0x9C69:
                // 连接断开
                description = "连接断开";
                break;
            // Codes 0x9C6A to 0x9C70 (40042 to 40048) cover doorbell on, off and ringtone, then
            // motion detection on and off, followed by the motion detection setting result.
            case 0x9C6A:
                // 打开门铃
                description = "打开门铃";
                break;
            case 0x9C6B:
                // 关闭门铃
                description = "关闭门铃";
                break;
            case 0x9C6C:
                // 设置门铃铃声
                description = "设置门铃铃声";
                break;
            case 0x9C6D:
                // 打开移动侦测
                description = "打开移动侦测";
                break;
            case 0x9C6E:
                // 关闭移动侦测
                description = "关闭移动侦测";
                break;
            case 0x9C6F:
                // 设置移动侦测成功
                description = "设置移动侦测成功";
                break;
            case 0x9C70:
                // 设置移动侦测失败
                description = "设置移动侦测失败";
                break;
            // The zigbee result codes 0xA01E to 0xA027 (40990 to 40999) use the opposite parity to
            // the 40001 family: even means failure and odd means success. Check each case's text
            // instead of assuming a pattern across families.
            case 0xA01E:
                // zigbee 软复位失败
                description = "zigbee 软复位失败";
                break;
            case 0xA01F:
                // zigbee 软复位成功
                description = "zigbee 软复位成功";
                break;
            case 0xA020:
                // zigbee 恢复出厂失败
                description = "zigbee 恢复出厂失败";
                break;
            case 0xA021:
                // zigbee 恢复出厂成功
                description = "zigbee 恢复出厂成功";
                break;
            case 0xA022:
                // zigbee 重新入网失败
                description = "zigbee 重新入网失败";
                break;
            case 0xA023:
                // zigbee 重新入网成功
                description = "zigbee 重新入网成功";
                break;
            case 0xA024:
                // zigbee 配件删除失败
                description = "zigbee 配件删除失败";
                break;
            case 0xA025:
                // zigbee 配件删除成功
                description = "zigbee 配件删除成功";
                break;
            case 0xA026:
                // zigbee 配件添加失败
                description = "zigbee 配件添加失败";
                break;
            case 0xA027:
                // zigbee 配件添加成功
                description = "zigbee 配件添加成功";
                break;
            // "Undefined event" is returned for four separate codes: 0xA028, 0xA416, 0xA474 and
            // 0xA4D8. Each one opens a block of event codes.
            case 0xA028:
                // 未定义事件
                description = "未定义事件";
                break;
            // From 0xA032 (41010) the state codes come in pairs spaced 10 apart. The base value is
            // the normal state and base plus one is the alarm state, for example 0xA06E (41070) is
            // smoke normal and 0xA06F (41071) is smoke alarm.
            case 0xA032:
                // 阈值正常
                description = "阈值正常";
                break;
            case 0xA033:
                // 阈值报警
                description = "阈值报警";
                break;
            case 0xA03C:
                // 防拆/移动正常
                description = "防拆/移动正常";
                break;
            case 0xA03D:
                // 防拆/移动异常
                description = "防拆/移动异常";
                break;
            case 0xA046:
                // 电压正常
                description = "电压正常";
                break;
            case 0xA047:
                // 电压不足
                description = "电压不足";
                break;
            case 0xA050:
                // 上线
                description = "上线";
                break;
            case 0xA051:
                // 下线
                description = "下线";
                break;
            case 0xA05A:
                // 水浸传感正常
                description = "水浸传感正常";
                break;
            case 0xA05B:
                // 水浸传感报警
                description = "水浸传感报警";
                break;
            case 0xA064:
                // 温度传感正常
                description = "温度传感正常";
                break;
            case 0xA065:
                // 温度传感报警
                description = "温度传感报警";
                break;
            case 0xA06E:
                // 烟雾传感正常
                description = "烟雾传感正常";
                break;
            case 0xA06F:
                // 烟雾传感报警
                description = "烟雾传感报警";
                break;
            // The natural gas pair keeps the same rule: 41080 means recovered and 41081 means leak
            // alarm.
            case 0xA078:
                // 天然气传感恢复
                description = "天然气传感恢复";
                break;
            case 0xA079:
                // 天然气泄漏报警
                description = "天然气泄漏报警";
                break;
            // The zigbee network codes 0xA409 to 0xA40F (41993 to 41999) end just before the
            // arming block at 0xA410 (42000). Failures come first here, then scanning, then
            // successes.
            case 0xA409:
                // zigbee 配件离网失败
                description = "zigbee 配件离网失败";
                break;
            case 0xA40A:
                // zigbee 配件入网失败
                description = "zigbee 配件入网失败";
                break;
            case 0xA40B:
                // zigbee 信道扫描失败
                description = "zigbee 信道扫描失败";
                break;
            case 0xA40C:
                // zigbee 信道扫描完成
                description = "zigbee 信道扫描完成";
                break;
            case 0xA40D:
                // zigbee 正在扫描信道
                description = "zigbee 正在扫描信道";
                break;
            case 0xA40E:
                // zigbee 配件离网成功
                description = "zigbee 配件离网成功";
                break;
            case 0xA40F:
                // zigbee 配件入网成功
                description = "zigbee 配件入网成功";
                break;
            // The block starting at 0xA410 (42000) reports the alarm panel state. Its away, home
            // and disarm texts match those of 0x7532 to 0x7534 and of 0xA7F9 to 0xA7FB.
            case 0xA410:
                // 恢复正常
                description = "恢复正常";
                break;
            case 0xA411:
                // 外出布防
                description = "外出布防";
                break;
            case 0xA412:
                // 在家布防
                description = "在家布防";
                break;
            case 0xA413:
                // 撤防
                description = "撤防";
                break;
            case 0xA414:
                // 紧急报警
                description = "紧急报警";
                break;
            case 0xA415:
                // 布防失败
                description = "布防失败";
                break;
            case 0xA416:
                // 未定义事件
                description = "未定义事件";
                break;
            // The panic button block starts at 0xA474 (42100). Its second listed event, the
            // delayed-arm door-open reminder, is at 0xA47F (42111), and the codes in between
            // return the empty string.
            case 0xA474:
                // 未定义事件
                description = "未定义事件";
                break;
            case 0xA475:
                // 紧急按钮按下
                description = "紧急按钮按下";
                break;
            case 0xA47F:
                //延时布防门窗提醒:门未关闭
                description = "延时布防门窗提醒:门未关闭";
                break;
            // The block starting at 0xA4D8 (42200) holds the F1 alarm and the low or normal
            // voltage states for the "T" and "R" ends. Low comes before normal here, so the
            // base-normal pairing used from 41010 does not apply.
            case 0xA4D8:
                // 未定义事件
                description = "未定义事件";
                break;
            case 0xA4D9:
                //	F1 报警
                description = "F1 报警";
                break;
            case 0xA4DA:
                // T 端电压低
                description = "T 端电压低";
                break;
            case 0xA4DB:
                // R 端电压低
                description = "R 端电压低";
                break;
            case 0xA4DC:
                // T 端电压正常
                description = "T 端电压正常";
                break;
            case 0xA4DD:
                // R 端电压正常
                description = "R 端电压正常";
                break;
            // Codes 0xA7F9 to 0xA7FB (43001 to 43003) return arming texts already used by other
            // codes, so callers that must tell the sources apart need the numeric code, not the
            // text.
            case 0xA7F9:
                // 外出布防
                description = "外出布防";
                break;
            case 0xA7FA:
                // 在家布防
                description = "在家布防";
                break;
            case 0xA7FB:
                // 撤防
                description = "撤防";
                break;
            // Timed arming codes start at 0xC351 (50001). The at-home arming text comes before the
            // away text here, which is the reverse of the 0xA7F9 order.
            case 0xC351:
                // 定时在家布防
                description = "定时在家布防";
                break;
            case 0xC352:
                // 定时外出布防
                description = "定时外出布防";
                break;
            case 0xC353:
                // 定时撤防
                description = "定时撤防";
                break;
        }
        // Returns the matched text, or the initial empty string when no case matched.
        return description;
    }

}

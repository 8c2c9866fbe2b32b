/*
 * Helpers for health readings. getBpLevel sorts a blood-pressure pair _hp and _lp into a level
 * from 0 to 7 by testing fixed ranges in order, and levelToString turns that level into its
 * Chinese label. getGlu names a glucose measuring time from its code 1 to 9, and playTips plays
 * the default notification sound. getBpLevel returns the level codes that levelToString expects,
 * plus 0 for a pair that matches nothing.
 */
package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Class Description：功能描述－－健康数据工具类
 *
 */
public class HdataUtil {
    /**
     * Pairs in the table are read as upper then lower bounds. Level 1 is _hp 90-129 with _lp
     * 60-84, level 2 is 90-139/60-89, level 3 is 140-999/0-89, level 4 is 90-159/60-99, level 5 is
     * 90-179/60-109, and level 6 is 0-89/0-59. The ranges overlap, so the first match wins and the
     * order of the tests matters. For example, 150/95 misses levels 1 to 3 and lands in 4.
     */
    public static int getBpLevel(int _hp, int _lp) {

        int[] int_BPData = {129, 90, 84, 60, Integer.parseInt("120"), Integer.parseInt("60"),
                139, 90, 89, 60, Integer.parseInt("120"), Integer.parseInt("60"),
                999, 140, 89, 0, Integer.parseInt("120"), Integer.parseInt("60"),
                159, 90, 99, 60, 179, 90, 109, 60, 89, 0, 59, 0, 999, 180, 999, 110};

        int i_hp = _hp;
        int i_lp = _lp;
        int resu = 0;
        try {
            if (i_hp <= int_BPData[0] && i_hp >= int_BPData[1] && i_lp <= int_BPData[2] && i_lp >= int_BPData[3]) {
                resu = 1;
            } else if (i_hp <= int_BPData[6] && i_hp >= int_BPData[7] && i_lp <= int_BPData[8] && i_lp >= int_BPData[9]) {
                resu = 2;
            } else if (i_hp <= int_BPData[12] && i_hp >= int_BPData[13] && i_lp <= int_BPData[14] && i_lp >= int_BPData[15]) {
                resu = 3;
            } else if (i_hp <= int_BPData[18] && i_hp >= int_BPData[19] && i_lp <= int_BPData[20] && i_lp >= int_BPData[21]) {
                resu = 4;
            } else if (i_hp <= int_BPData[22] && i_hp >= int_BPData[23] && i_lp <= int_BPData[24] && i_lp >= int_BPData[25]) {
                resu = 5;
            } else if (i_hp <= int_BPData[26] && i_hp >= int_BPData[27] && i_lp <= int_BPData[28] && i_lp >= int_BPData[29]) {
                resu = 6;
            } else if ((i_hp <= int_BPData[0] && i_lp <= int_BPData[2])) {
                resu = 1;
            } else if (i_hp <= int_BPData[6] && i_lp <= int_BPData[8]) {
                resu = 2;
            } else if ((i_hp <= int_BPData[30] && i_hp >= int_BPData[31] || i_lp <= int_BPData[32] && i_lp >= int_BPData[33])) {
                resu = 7;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resu = 0;
        }

        return resu;
    }

    /**
     * 1	正常理想血压
     * 2	正常高值
     * 3	单纯收缩期高压
     * 4	一级高血压
     * 5	二级高血压
     * 6	低血压
     * 7	三级高血压
     */
    public static String levelToString(int level) {
        // Any level outside 1-7, including 0 from getBpLevel, gives an empty string.
        String desp = "";
        switch (level) {
            case 1:
                desp = "正常理想血压";
                break;
            case 2:
                desp = "正常高值";
                break;
            case 3:
                desp = "单纯收缩期高压";
                break;
            case 4:
                desp = "一级高血压";
                break;
            case 5:
                desp = "二级高血压";
                break;
            case 6:
                desp = "低血压";
                break;
            case 7:
                desp = "三级高血压";
                break;
            default:
                break;
        }
        return desp;
    }

    public static void playTips(Context context) {

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Fetches the default notification ringtone with the application context rather than the
        // caller's context, then plays it.
        Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        r.play();
    }


    /**
     * 数值	范围
     * 1	早上餐前
     * 2	早上餐后
     * 3	早上空腹
     * 4	中午餐前
     * 5	中午餐后
     * 6	中午空腹
     * 7	晚上餐前
     * 8	晚上餐后
     * 9	晚上空腹
     */

    public static String getGlu(int val) {
        // Codes outside 1-9 fall back to the same label as code 1.
        String reval = "早上餐前";
        switch (val) {
            case 1:
                reval = "早上餐前";
                break;
            case 2:
                reval = "早上餐后";
                break;
            case 3:
                reval = "早上空腹";
                break;
            case 4:
                reval = "中午餐前";
                break;
            case 5:
                reval = "中午餐后";
                break;
            case 6:
                reval = "中午空腹";
                break;
            case 7:
                reval = "晚上餐前";
                break;
            case 8:
                reval = "晚上餐后";
                break;
            case 9:
                reval = "晚上空腹";
                break;
        }

        return reval;
    }
}

/*
 * Maps an all-day status label, given as a fixed Chinese string, to a small or large mipmap icon
 * id. The two methods are parallel switches over the same fourteen labels and differ only in the
 * icon size they pick. Both start from -1 and return it unchanged for any unlisted label, so
 * callers must test for -1 before using the result as a resource id.
 */
package cn.dalnetix.triplodging.model.imp;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.model.IParseStatus;

public class AllDayStatus implements IParseStatus {

    /**
     * 状态对应的小图标
     */
    @Override
    public int status2ResId(String status) {
        int resId = -1;
        // A String switch calls hashCode first, so a null status throws NullPointerException, and
        // matching is exact: no trimming, so a label with surrounding spaces falls through to -1.
        switch (status) {
            case "未佩戴":
                resId = R.mipmap.ic_not_worn_small;
                break;
            case "休息":
                resId = R.mipmap.ic_rest_small;
                break;
            case "睡眠":
                resId = R.mipmap.ic_sleep_small;
                break;
            case "出门":
                resId = R.mipmap.ic_go_out_small;
                break;
            case "进门":
                resId = R.mipmap.ic_go_in_small;
                break;
            case "充电":
                resId = R.mipmap.ic_charge_small;
                break;
            case "上车":
                resId = R.mipmap.ic_boarding_small;
                break;
            case "下车":
                resId = R.mipmap.ic_get_off_small;
                break;
            // 走路 and 步行 further down both resolve to ic_walk_small, so the two labels show the
            // same icon.
            case "走路":
                resId = R.mipmap.ic_walk_small;
                break;
            case "活动":
                resId = R.mipmap.ic_activity_small;
                break;
            case "乘车":
                resId = R.mipmap.ic_ride_small;
                break;
            case "换乘":
                resId = R.mipmap.ic_transfer_small;
                break;
            case "步行":
                resId = R.mipmap.ic_walk_small;
                break;
            case "躺着":
                resId = R.mipmap.ic_lying_down_small;
                break;
        }
        return resId;
    }

    /**
     * 状态对应的大图标
     */
    @Override
    public int status2ResIdBig(String status) {
        // Keep these cases aligned with status2ResId; a label added to only one method will still
        // return -1 from the other.
        int resId = -1;
        switch (status) {
            case "未佩戴":
                resId = R.mipmap.ic_not_worn_big;
                break;
            case "休息":
                resId = R.mipmap.ic_rest_big;
                break;
            case "睡眠":
                resId = R.mipmap.ic_sleep_big;
                break;
            case "出门":
                resId = R.mipmap.ic_go_out_big;
                break;
            case "进门":
                resId = R.mipmap.ic_go_in_big;
                break;
            case "充电":
                resId = R.mipmap.ic_charge_big;
                break;
            case "上车":
                resId = R.mipmap.ic_boarding_big;
                break;
            case "下车":
                resId = R.mipmap.ic_get_off_big;
                break;
            case "走路":
                resId = R.mipmap.ic_walk_big;
                break;
            case "活动":
                resId = R.mipmap.ic_activity_big;
                break;
            case "乘车":
                resId = R.mipmap.ic_ride_big;
                break;
            case "换乘":
                resId = R.mipmap.ic_transfer_big;
                break;
            // Same big walk icon as 走路 above, mirroring the small-icon mapping.
            case "步行":
                resId = R.mipmap.ic_walk_big;
                break;
            case "躺着":
                resId = R.mipmap.ic_lying_down_big;
                break;
        }
        return resId;
    }
}

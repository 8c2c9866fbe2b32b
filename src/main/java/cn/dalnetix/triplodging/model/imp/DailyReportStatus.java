/*
 * Maps the five daily-report status labels to mipmap icon ids, returning -1 for any other label.
 * Unlike AllDayStatus, most labels use one icon for both sizes.
 */
package cn.dalnetix.triplodging.model.imp;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.model.IParseStatus;

public class DailyReportStatus implements IParseStatus {

    @Override
    public int status2ResId(String status) {
        int resId = -1;
        // A null status throws NullPointerException here, since the String switch hashes it before
        // matching.
        switch (status) {
            case "出门":
                resId = R.mipmap.ic_outdoor;
                break;
            case "室内":
                resId = R.mipmap.ic_indoor;
                break;
            case "坐着":
                resId = R.mipmap.ic_sitting;
                break;
            // Reuses the small walk icon shared with AllDayStatus.
            case "走路":
                resId = R.mipmap.ic_walk_small;
                break;
            case "计步":
                resId = R.mipmap.ic_step_by_step;
                break;
        }
        return resId;
    }

    @Override
    public int status2ResIdBig(String status) {
        int resId = -1;
        switch (status) {
            // Only 走路 picks a size-specific icon; the other four labels return exactly what
            // status2ResId returns.
            case "出门":
                resId = R.mipmap.ic_outdoor;
                break;
            case "室内":
                resId = R.mipmap.ic_indoor;
                break;
            case "坐着":
                resId = R.mipmap.ic_sitting;
                break;
            case "走路":
                resId = R.mipmap.ic_walk_big;
                break;
            case "计步":
                resId = R.mipmap.ic_step_by_step;
                break;
        }
        return resId;
    }
}

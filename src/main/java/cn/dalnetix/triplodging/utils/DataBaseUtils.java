/*
 * Loads and stores the position-timing record through LitePal: callers get it from
 * queryPositionTime, change fields, and persist it with saveOrUpdatePositionTime, which keys rows
 * by AccGuid.
 */
package cn.dalnetix.triplodging.utils;

import cn.dalnetix.triplodging.entity.PositionTime;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DataBaseUtils {

    /**
     * 查询positionTimeList表中的数据，查到的话取第一条，没查到的话新建一条。
     */
    public static PositionTime queryPositionTime() {
        PositionTime positionTime;
        List<PositionTime> positionTimeList = DataSupport.findAll(PositionTime.class);
        if (positionTimeList.size() > 0) {
            L.d("database", "有数据");
            // With several rows, only the first one returned is used.
            positionTime = positionTimeList.get(0);
        } else {
            L.d("database", "没有数据");
            // This default object is not saved here; it reaches the database only through
            // saveOrUpdatePositionTime.
            positionTime = new PositionTime();
            positionTime.setPositionTimePosition(3);
            positionTime.setPositionTime(30);
            positionTime.setAccGuid("unknown");
        }
        return positionTime;
    }

    /**
     * 存数据
     */
    public static boolean saveOrUpdatePositionTime(PositionTime positionTime) {
        // Updates rows whose AccGuid matches, or inserts one when none does, and returns LitePal's
        // success flag.
        return positionTime.saveOrUpdate("AccGuid = ?", positionTime.getAccGuid());

    }
}

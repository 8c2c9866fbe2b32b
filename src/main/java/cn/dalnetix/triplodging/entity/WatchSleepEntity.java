package cn.dalnetix.triplodging.entity;

/**
 * 手表一天的睡眠 (分钟); 同一天只算一条
 */
public class WatchSleepEntity extends BaseEntity {
    private String STAT_DAY;
    private String SLEEP_LENGTH;
    private String DEEP_SLEEP_LENGTH;
    private String LIGHT_SLEEP_LENGTH;

    public WatchSleepEntity(String STAT_DAY, String SLEEP_LENGTH, String DEEP_SLEEP_LENGTH, String LIGHT_SLEEP_LENGTH) {
        this.STAT_DAY = STAT_DAY;
        this.SLEEP_LENGTH = SLEEP_LENGTH;
        this.DEEP_SLEEP_LENGTH = DEEP_SLEEP_LENGTH;
        this.LIGHT_SLEEP_LENGTH = LIGHT_SLEEP_LENGTH;
    }

    public String getSTAT_DAY() {
        return STAT_DAY;
    }

    public String getSLEEP_LENGTH() {
        return SLEEP_LENGTH;
    }

    public String getDEEP_SLEEP_LENGTH() {
        return DEEP_SLEEP_LENGTH;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WatchSleepEntity && STAT_DAY.equals(((WatchSleepEntity) o).STAT_DAY);
    }

    @Override
    public int hashCode() {
        return STAT_DAY.hashCode();
    }
}

package cn.dalnetix.triplodging.entity;

/**
 * 手表一天的步数; 同一天只算一条
 */
public class WatchMovementEntity extends BaseEntity {
    private String STEP;
    private String STAT_DAY;
    private String DISTANCE;

    public WatchMovementEntity(String STEP, String STAT_DAY, String DISTANCE) {
        this.STEP = STEP;
        this.STAT_DAY = STAT_DAY;
        this.DISTANCE = DISTANCE;
    }

    public String getSTEP() {
        return STEP;
    }

    public String getSTAT_DAY() {
        return STAT_DAY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WatchMovementEntity && STAT_DAY.equals(((WatchMovementEntity) o).STAT_DAY);
    }

    @Override
    public int hashCode() {
        return STAT_DAY.hashCode();
    }
}

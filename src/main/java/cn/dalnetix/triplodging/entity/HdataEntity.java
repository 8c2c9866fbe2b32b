/*
 * Holds health readings as public string fields that callers set and read directly, with no
 * accessors or parceling.
 */
package cn.dalnetix.triplodging.entity;

/**
 * 健康数据
 */

public class HdataEntity extends BaseEntity {

    public String TIME_MARK;
    public String BG;
    public String HP;
    public String BG_CREATION_DATE;
    public String BG_LEVEL;
    public String BPHR;
    public String T_CREATION_DATE;
    public String TEMPERATURE;
    public String BP_CREATION_DATE;
    public String BP_LEVEL;
    public String LP;


}

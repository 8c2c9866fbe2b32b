package cn.dalnetix.triplodging.entity;

/**
 * 手机定位点: 与手表定位点同一接口, 同一形状
 */
public class PointEntity extends WatchPositionEntity {
}

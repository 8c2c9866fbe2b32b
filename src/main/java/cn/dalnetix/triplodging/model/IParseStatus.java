package cn.dalnetix.triplodging.model;

/**
 * Description : 根据不同的运动状态解析图标
 */

public interface IParseStatus {

    /**
     * 状态对应的小图标
     */
    int status2ResId(String status);

    /**
     * 状态对应的大图标
     */
    int status2ResIdBig(String status);
}

package cn.dalnetix.triplodging.model;

/**
 * Description : 根据不同的设备type解析详细的设备业务type解析
 */

public interface IParseType {

    /**
     * 设备功能代码对应的详细业务解析
     *
     * @param code 设备功能代码
     * @return 设备业务描述
     */
    String code2Description(int code);
}

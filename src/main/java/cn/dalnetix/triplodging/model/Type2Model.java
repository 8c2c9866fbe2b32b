/*
 * Picks a device-code parser from a numeric device type: 49 gives DoorSwitch, 81 gives
 * SmokeSensor, and anything else gives JumpTable.
 */
package cn.dalnetix.triplodging.model;

import cn.dalnetix.triplodging.model.imp.DoorSwitch;
import cn.dalnetix.triplodging.model.imp.JumpTable;
import cn.dalnetix.triplodging.model.imp.SmokeSensor;

public class Type2Model {

    public static IParseType type2Model(int type) {
        IParseType parseType = null;
        switch (type) {
            case 49: //门磁
                parseType = new DoorSwitch();
                break;
            case 81: //烟感
                parseType = new SmokeSensor();
                break;
            // Every unlisted type, including zero or negative values, falls back here, so the
            // method never returns null and builds a fresh instance per call.
            default://跳台
                parseType = new JumpTable();
                break;
        }
        return parseType;
    }
}

package cn.dalnetix.triplodging.entity;

import org.litepal.crud.DataSupport;

/**
 * 好友分组
 */
public class GroupBean extends DataSupport {
    public String group_sn;
    public String group_name;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_sn(String group_sn) {
        this.group_sn = group_sn;
    }
}

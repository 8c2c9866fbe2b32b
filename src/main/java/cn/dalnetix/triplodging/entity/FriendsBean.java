package cn.dalnetix.triplodging.entity;

import org.litepal.crud.DataSupport;

/**
 * 好友 (contermStatus: 1 好友, 2 已发送请求, 3 待验证); *_mark 我给好友的权限, *2_mark 好友给我的权限
 */
public class FriendsBean extends DataSupport {
    private int id;
    private String account;
    private String guId;
    private String name;
    private String photoPath;
    private String photoName;
    private String gendere;
    private String mobile;
    private String address;
    private String group_name;
    private String relation;
    private int contermStatus;
    private int isType;
    public int h_data_mark;
    public int loc_mark;
    private int cam_mark;
    public int msg_mark;
    public int privacy_mark;
    private int fence_mark;
    private int box_mark;
    private int eban_mark;
    private int watch_mark;
    private int h2_data_mark;
    private int loc2_mark;
    private int cam2_mark;
    private int msg2_mark;
    private int privacy2_mark;
    private int fence2_mark;
    private int box2_mark;
    private int eban2_mark;
    private int watch2_mark;

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGuId() {
        return guId;
    }

    public void setGuId(String guId) {
        this.guId = guId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getGendere() {
        return gendere;
    }

    public void setGendere(String gendere) {
        this.gendere = gendere;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getContermStatus() {
        return contermStatus;
    }

    public void setContermStatus(int contermStatus) {
        this.contermStatus = contermStatus;
    }

    public void setIsType(int isType) {
        this.isType = isType;
    }

    public int getH_data_mark() {
        return h_data_mark;
    }

    public void setH_data_mark(int h_data_mark) {
        this.h_data_mark = h_data_mark;
    }

    public int getLoc_mark() {
        return loc_mark;
    }

    public void setLoc_mark(int loc_mark) {
        this.loc_mark = loc_mark;
    }

    public void setCam_mark(int cam_mark) {
        this.cam_mark = cam_mark;
    }

    public int getMsg_mark() {
        return msg_mark;
    }

    public void setMsg_mark(int msg_mark) {
        this.msg_mark = msg_mark;
    }

    public int getPrivacy_mark() {
        return privacy_mark;
    }

    public void setPrivacy_mark(int privacy_mark) {
        this.privacy_mark = privacy_mark;
    }

    public int getFence_mark() {
        return fence_mark;
    }

    public void setFence_mark(int fence_mark) {
        this.fence_mark = fence_mark;
    }

    public int getBox_mark() {
        return box_mark;
    }

    public void setBox_mark(int box_mark) {
        this.box_mark = box_mark;
    }

    public int getEban_mark() {
        return eban_mark;
    }

    public void setEban_mark(int eban_mark) {
        this.eban_mark = eban_mark;
    }

    public int getWatch_mark() {
        return watch_mark;
    }

    public void setWatch_mark(int watch_mark) {
        this.watch_mark = watch_mark;
    }

    public int getH2_data_mark() {
        return h2_data_mark;
    }

    public void setH2_data_mark(int h2_data_mark) {
        this.h2_data_mark = h2_data_mark;
    }

    public int getLoc2_mark() {
        return loc2_mark;
    }

    public void setLoc2_mark(int loc2_mark) {
        this.loc2_mark = loc2_mark;
    }

    public void setCam2_mark(int cam2_mark) {
        this.cam2_mark = cam2_mark;
    }

    public void setMsg2_mark(int msg2_mark) {
        this.msg2_mark = msg2_mark;
    }

    public int getPrivacy2_mark() {
        return privacy2_mark;
    }

    public void setPrivacy2_mark(int privacy2_mark) {
        this.privacy2_mark = privacy2_mark;
    }

    public int getFence2_mark() {
        return fence2_mark;
    }

    public void setFence2_mark(int fence2_mark) {
        this.fence2_mark = fence2_mark;
    }

    public int getBox2_mark() {
        return box2_mark;
    }

    public void setBox2_mark(int box2_mark) {
        this.box2_mark = box2_mark;
    }

    public int getEban2_mark() {
        return eban2_mark;
    }

    public void setEban2_mark(int eban2_mark) {
        this.eban2_mark = eban2_mark;
    }

    public int getWatch2_mark() {
        return watch2_mark;
    }

    public void setWatch2_mark(int watch2_mark) {
        this.watch2_mark = watch2_mark;
    }
}

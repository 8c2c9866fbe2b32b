package cn.dalnetix.triplodging.entity;

/**
 * 版本更新信息 (tripLodgingjson.php?ver.json)
 */
public class UpDataEntity {
    private String verCode;
    private String apkName;
    private String updateContent;

    public String getVerCode() {
        return verCode;
    }

    public String getApkName() {
        return apkName;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}

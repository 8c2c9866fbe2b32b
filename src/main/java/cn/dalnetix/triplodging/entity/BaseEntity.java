/*
 * Root of the entity classes: it extends LitePal's DataSupport, so every subclass inherits that
 * library's persistence calls, and it carries three string fields that each subclass inherits
 * alongside its own.
 */
package cn.dalnetix.triplodging.entity;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class BaseEntity extends DataSupport{
    /**
     * Gson maps this field to the JSON key "ID". The accessors are also named for ID, so the field
     * name itself shows up only in toString.
     */
    @SerializedName("ID")
    private String ServiceID;
    private String RCode;
    private String code;

    public String getID() {
        return ServiceID;
    }

    public void setID(String ServiceID) {
        this.ServiceID = ServiceID;
    }

    public String getRCode() {
        return RCode;
    }

    public void setRCode(String RCode) {
        this.RCode = RCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BaseEntity{" +
                "ServiceID='" + ServiceID + '\'' +
                ", RCode='" + RCode + '\'' +
                ", code='" + code + '\'' +
                "} " + super.toString();
    }
}

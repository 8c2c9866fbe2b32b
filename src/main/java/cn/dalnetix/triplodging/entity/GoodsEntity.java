/*
 * Describes one goods item as string fields for names, prices, marks and texts, plus a list of
 * nested picture entries. Each picture entry has its own paging numbers, name, path and
 * top-picture flag. It also carries a boolean, isTitle, next to the data fields. It is not
 * Parcelable and does not override toString.
 */
package cn.dalnetix.triplodging.entity;

import java.util.List;

public class GoodsEntity extends BaseEntity{
    /**
     * Defaults to false on each new instance, and its accessors are isTitle() and
     * setTitle(boolean). It is the only field of this class that is neither a String nor a List.
     */
    private boolean isTitle = false;
    private String GT_SN;
    private String GT_NAME;
    private String GOODS_NAME;
    /**
     * 商家
     */
    private String FACTORY;
    /**
     * 计量单位
     */
    private String UNIT;
    /**
     * 市场价
     */
    private String PRICE;
    /**
     * 会员价
     */
    private String PROMOTION_PRICE;
    /**
     * 创建时间
     */
    private String CREATION_DATE;
    /**
     * 产品描述
     */
    private String GOODS_DESC;
    /**
     * 产品简介
     */
    private String GOODS_BRIEF;
    /**
     * 推荐标记
     */
    private String TOP_MARK;
    /**
     * 热销标记
     */
    private String HOT_MARK;
    /**
     * 促销标记
     */
    private String PROMOTION_MARK;
    /**
     * 商品标记
     */
    private String MARK;
    /**
     * 相关图片(顶部图片和产品详情图片)
     */
    private List<GOODSPICSESPATHBean> GOODS_PICSES_PATH;

    public String getGT_SN() {
        return GT_SN;
    }

    public void setGT_SN(String GT_SN) {
        this.GT_SN = GT_SN;
    }

    public String getGT_NAME() {
        return GT_NAME;
    }

    public void setGT_NAME(String GT_NAME) {
        this.GT_NAME = GT_NAME;
    }

    public String getGOODS_NAME() {
        return GOODS_NAME;
    }

    public void setGOODS_NAME(String GOODS_NAME) {
        this.GOODS_NAME = GOODS_NAME;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setCREATION_DATE(String CREATION_DATE) {
        this.CREATION_DATE = CREATION_DATE;
    }

    /**
     * Both prices are returned as the raw strings held. Comparing or summing them needs parsing,
     * and either may be null.
     */
    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getPROMOTION_PRICE() {
        return PROMOTION_PRICE;
    }

    public void setPROMOTION_PRICE(String PROMOTION_PRICE) {
        this.PROMOTION_PRICE = PROMOTION_PRICE;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public String getFACTORY() {
        return FACTORY;
    }

    public void setFACTORY(String FACTORY) {
        this.FACTORY = FACTORY;
    }

    public String getGOODS_DESC() {
        return GOODS_DESC;
    }

    public void setGOODS_DESC(String GOODS_DESC) {
        this.GOODS_DESC = GOODS_DESC;
    }

    public String getGOODS_BRIEF() {
        return GOODS_BRIEF;
    }

    public void setGOODS_BRIEF(String GOODS_BRIEF) {
        this.GOODS_BRIEF = GOODS_BRIEF;
    }

    /**
     * The four mark fields are strings, not booleans, so a test such as whether an item is hot has
     * to compare the text held here.
     */
    public String getTOP_MARK() {
        return TOP_MARK;
    }

    public void setTOP_MARK(String TOP_MARK) {
        this.TOP_MARK = TOP_MARK;
    }

    public String getHOT_MARK() {
        return HOT_MARK;
    }

    public void setHOT_MARK(String HOT_MARK) {
        this.HOT_MARK = HOT_MARK;
    }

    public String getPROMOTION_MARK() {
        return PROMOTION_MARK;
    }

    public void setPROMOTION_MARK(String PROMOTION_MARK) {
        this.PROMOTION_MARK = PROMOTION_MARK;
    }

    public String getMARK() {
        return MARK;
    }

    public void setMARK(String MARK) {
        this.MARK = MARK;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    /**
     * Returns the list field itself rather than a copy, so changes made through it show in this
     * object. It is null until set.
     */
    public List<GOODSPICSESPATHBean> getGOODS_PICSES_PATH() {
        return GOODS_PICSES_PATH;
    }

    public void setGOODS_PICSES_PATH(List<GOODSPICSESPATHBean> GOODS_PICSES_PATH) {
        this.GOODS_PICSES_PATH = GOODS_PICSES_PATH;
    }

    /**
     * Declared static, so it can be created without an enclosing GoodsEntity instance. It does not
     * extend BaseEntity, so unlike the other entities it has no ID, RCode or code.
     */
    public static class GOODSPICSESPATHBean {
        /**
         * PAGE and PAGESIZE default to 0 when not set.
         */
        private int PAGE;
        private int PAGESIZE;
        private String PIC_NAME;
        private String PIC_NAME_PATH;
        //图片是否为商品顶部图片
        private String IS_TOP_PIC;


        public int getPAGE() {
            return PAGE;
        }

        public void setPAGE(int PAGE) {
            this.PAGE = PAGE;
        }

        public int getPAGESIZE() {
            return PAGESIZE;
        }

        public void setPAGESIZE(int PAGESIZE) {
            this.PAGESIZE = PAGESIZE;
        }

        public String getPIC_NAME() {
            return PIC_NAME;
        }

        public void setPIC_NAME(String PIC_NAME) {
            this.PIC_NAME = PIC_NAME;
        }

        public String getPIC_NAME_PATH() {
            return PIC_NAME_PATH;
        }

        public void setPIC_NAME_PATH(String PIC_NAME_PATH) {
            this.PIC_NAME_PATH = PIC_NAME_PATH;
        }

        /**
         * IS_TOP_PIC is a string, so picking the top pictures means comparing this text for each
         * entry of GOODS_PICSES_PATH.
         */
        public String getIS_TOP_PIC() {
            return IS_TOP_PIC;
        }

        public void setIS_TOP_PIC(String IS_TOP_PIC) {
            this.IS_TOP_PIC = IS_TOP_PIC;
        }
    }
}

package cn.dalnetix.triplodging.view.picker_scroll_view.entity;

/** 滚动选择器的一项: 显示的文字和它的编号 */
public class Pickers {

    private final String showConetnt;
    private final String showId;

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}

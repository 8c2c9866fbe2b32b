package cn.dalnetix.triplodging.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设备列表: 左滑一项露出删除按钮
 */
public class RecordRemoveRecyclerView extends ItemRemoveRecyclerView {

    public RecordRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

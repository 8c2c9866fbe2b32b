package cn.dalnetix.triplodging.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 关爱通知列表: 左滑一项露出删除按钮
 */
public class CareRemoveRecyclerView extends ItemRemoveRecyclerView {

    public CareRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

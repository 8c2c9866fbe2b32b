package cn.dalnetix.triplodging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 好友列表: 顶部固定显示当前分组的标题 (仿 QQ)
 */
public class FriendListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface FriendHeaderAdapter {
        int getQQHeaderState(int groupPosition, int childPosition);

        void configureQQHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private View header;
    private boolean headerVisible;
    private FriendHeaderAdapter headerAdapter;

    public FriendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        header = view;
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        headerAdapter = (FriendHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) measureChild(header, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header != null) configureHeader(getFirstVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) drawChild(canvas, header, getDrawingTime());
    }

    /** 0 隐藏, 1 显示, 2 被下一组推上去 */
    private void configureHeader(int position) {
        headerVisible = false;
        if (header == null || headerAdapter == null || getExpandableListAdapter().getGroupCount() == 0 || getChildCount() == 0) return;
        long packed = getExpandableListPosition(position);
        int group = getPackedPositionGroup(packed), child = getPackedPositionChild(packed);
        int state = headerAdapter.getQQHeaderState(group, child);
        if (state == 0) return;
        int height = header.getMeasuredHeight(), bottom = getChildAt(0).getBottom();
        int y = state == 2 && bottom < height ? bottom - height : 0;
        headerAdapter.configureQQHeader(header, group, child, 255);
        header.layout(0, y, header.getMeasuredWidth(), height + y);
        headerVisible = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeader(firstVisibleItem);
    }
}

package cn.dalnetix.triplodging.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.listener.OnItemClickListener;

/**
 * 左滑一项露出它的删除按钮 (R.id.item_delete); 点按一项回调 onItemClick, 点删除回调 onDeleteClick
 */
public class ItemRemoveRecyclerView extends RecyclerView {

    private final int touchSlop;
    private OnItemClickListener listener;
    private View item, openItem;
    private int position, maxScroll;
    private float downX, downY, lastX;
    private boolean moving;

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                item = findChildViewUnder(x, y);
                if (openItem != null && openItem != item) close();
                position = item == null ? NO_POSITION : getChildAdapterPosition(item);
                View delete = item == null ? null : item.findViewById(R.id.item_delete);
                maxScroll = delete == null ? 0 : delete.getWidth();
                downX = lastX = x;
                downY = y;
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (item == null) break;
                if (!moving && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) moving = true;
                if (moving) {
                    item.scrollTo((int) Math.max(0, Math.min(maxScroll, item.getScrollX() + lastX - x)), 0);
                    lastX = x;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (item == null || position == NO_POSITION) break;
                if (moving) {
                    boolean open = item.getScrollX() > maxScroll / 2;
                    item.scrollTo(open ? maxScroll : 0, 0);
                    openItem = open ? item : null;
                    return true;
                }
                if (Math.abs(y - downY) > touchSlop || listener == null) break;
                if (item == openItem) {
                    if (x > item.getWidth() - maxScroll) listener.onDeleteClick(position);
                    close();
                } else if (openItem == null) {
                    listener.onItemClick(item, position);
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    private void close() {
        openItem.scrollTo(0, 0);
        openItem = null;
    }
}

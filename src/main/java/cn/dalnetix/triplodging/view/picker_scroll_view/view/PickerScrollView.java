package cn.dalnetix.triplodging.view.picker_scroll_view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.dalnetix.triplodging.view.picker_scroll_view.entity.Pickers;

/**
 * 上下滑动的选择器: 中间一项为选中项, 松手时回调选中的一项
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Pickers> data = new ArrayList<>();
    private int selected;
    private float moveLen, lastY;
    private onSelectListener listener;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Pickers> data) {
        this.data = data;
        selected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (int) (ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(rows, heightMeasureSpec));
    }

    private float rowHeight() {
        return getHeight() / (float) ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = rowHeight();
        for (int i = -ROWS / 2; i <= ROWS / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) continue;
            float off = Math.abs(i * h + moveLen) / h;
            paint.setTextSize(h * (0.6f - 0.1f * off));
            paint.setColor(i == 0 ? 0xff333333 : 0xffaaaaaa);
            canvas.drawText(data.get(index).getShowConetnt(), getWidth() / 2f, getHeight() / 2f + i * h + moveLen + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                for (; moveLen > h / 2 && selected > 0; moveLen -= h) selected--;
                for (; moveLen < -h / 2 && selected < data.size() - 1; moveLen += h) selected++;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                moveLen = 0;
                invalidate();
                if (listener != null && selected < data.size()) listener.onSelect(data.get(selected));
                break;
        }
        return true;
    }
}

package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框: duration 为 1 (Toast.LENGTH_LONG) 以上时长显示, 否则短显示
 */
public class ToastUtil {

    private final Toast toast;

    private ToastUtil(Toast toast) {
        this.toast = toast;
    }

    public static ToastUtil makeText(Context context, CharSequence text, double duration) {
        return new ToastUtil(Toast.makeText(context, text, duration >= 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public static ToastUtil makeText(Context context, int resId, double duration) {
        return makeText(context, context.getText(resId), duration);
    }

    public void show() {
        toast.show();
    }
}

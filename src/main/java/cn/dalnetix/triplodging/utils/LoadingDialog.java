package cn.dalnetix.triplodging.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
        setCanceledOnTouchOutside(false);
    }
}

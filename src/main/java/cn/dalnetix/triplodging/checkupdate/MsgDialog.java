package cn.dalnetix.triplodging.checkupdate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;

/**
 * 标题、内容、确定和取消按钮的提示框
 */
public class MsgDialog extends Dialog {

    public interface SubmitListener {
        void onClick();
    }

    public interface CanclListener {
        void onClick();
    }

    public MsgDialog(Context context, String title, String message, final SubmitListener submitListener,
                     final CanclListener canclListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_msg);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.messageid)).setText(message);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.onClick();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canclListener.onClick();
            }
        });
    }
}

package cn.dalnetix.triplodging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.FaceConversionUtil;

import java.util.ArrayList;

/**
 * 表情面板: 其中的 R.id.rl_facechoose 列出全部表情, 点一个就插入到输入框 R.id.et_sendmessage
 */
public class FaceRelativeLayout extends RelativeLayout {

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final FaceConversionUtil faces = FaceConversionUtil.getInstace();
        faces.getFileText(getContext());
        GridView grid = (GridView) findViewById(R.id.rl_facechoose);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(faces.emojis.keySet())) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(faces.getExpressionString(getContext(), getItem(position)));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditText edit = (EditText) getRootView().findViewById(R.id.et_sendmessage);
                edit.getText().insert(edit.getSelectionStart(), faces.getExpressionString(getContext(), (String) parent.getItemAtPosition(position)));
            }
        });
    }
}

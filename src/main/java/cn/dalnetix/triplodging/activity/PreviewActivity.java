/*
 * Shows one image in a DragImageView and closes on a tap anywhere on the root layout. The intent
 * supplies serverPath or localPath; a non-empty serverPath wins and is loaded through
 * dragImageViews, otherwise localPath is loaded with a 400 by 500 target size.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.view.DragImageView;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.popAll)
    ConstraintLayout popAll;
    @BindView(R.id.image_pop_id)
    DragImageView image_pop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        String serverPath = getIntent().getStringExtra("serverPath");
        String localPath = getIntent().getStringExtra("localPath");
        L.e("serverPath===" + serverPath);

        // TextUtils.isEmpty treats both null and "" as missing, so an absent serverPath extra
        // falls back to the local file.
        if (TextUtils.isEmpty(serverPath))
            ImageLoadUtils.imageIntoLocationImageView(this, localPath, image_pop_id, 400, 500);  //本地图片，需要自动裁剪
        else
            ImageLoadUtils.dragImageViews(this, serverPath, image_pop_id);
    }

    @OnClick(R.id.popAll)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.popAll:
                finish();
                break;

        }
    }
}

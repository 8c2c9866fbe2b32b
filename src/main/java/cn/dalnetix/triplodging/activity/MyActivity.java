/*
 * Shows MyFragment in the fg_my container under a title bar reading "我的" with a visible back
 * arrow. A new fragment instance is created and added on each onCreate call, and the back area
 * closes the screen.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.fragment.MyFragment;

public class MyActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    FragmentManager fragmentManager;

    private MyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);
        tvTitle.setText("我的");
        ivLeft.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        myFragment = new MyFragment();
        transaction.add(R.id.fg_my,myFragment);
        transaction.show(myFragment);
        transaction.commit();
    }

    @OnClick({R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // onBackPressed runs before the explicit finish, so the back press is handled by
                // the activity before it is finished.
                onBackPressed();
                finish();
                break;
        }
    }
}

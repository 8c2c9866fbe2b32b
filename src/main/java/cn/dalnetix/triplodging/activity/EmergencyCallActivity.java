/*
 * Shows a list of phone numbers and opens the dialer for the row that is tapped. Two fixed rows
 * come first. Up to two more rows follow, read from the shared preferences keys "ORGPhone" and
 * "BASE_ORGPhone", each added only when it is non-empty. The screen title comes from the "title"
 * extra that actionStart puts in the intent. The left button and the left icon both close the
 * screen.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.EmergencyCallAdapter;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EmergencyCallActivity extends BaseActivity  {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private String title;
    /**
     * Each map holds a "name" and a "num" string; the click handler reads "num" as the number to
     * dial.
     */
    private ArrayList<Map> datas;
    private EmergencyCallAdapter adapter;

    /**
     * Starts this screen and passes the title that onCreate later reads.
     */
    public static void actionStart(Context context,String title) {

        Intent intent = new Intent(context, EmergencyCallActivity.class);
        intent.putExtra("title",title);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_call);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");

        // initData must run before initView, because the adapter is built from datas.
        initData();

        initView();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        adapter = new EmergencyCallAdapter(datas, R.layout.item_emergency_call);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The position indexes datas directly, because the adapter was given the same list
                // in the same order.
                call((String) datas.get(position).get("num"));
            }
        });
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call
        // itself.
        Intent intent = new Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK starts the dialer as a new task; the flag is required only when starting from a
        // non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initData() {
        datas = new ArrayList<>();

        Map police = new HashMap<>();
        police.put("name","警匪");
        police.put("num","110");
        datas.add(police);

        Map emergency = new HashMap<>();
        emergency.put("name","救护中心");
        emergency.put("num","120");
        datas.add(emergency);

        /** 代理商电话*/
        String orgPhone = SharedPreferencesUtils.getStringSharedPreferences("ORGPhone");
        // Both values are read first and then checked one at a time below.
        String BASE_ORGPhone = SharedPreferencesUtils.getStringSharedPreferences("BASE_ORGPhone");

        // The agent row is added before the base row, so the list has 2, 3 or 4 rows; with both
        // values empty only the two fixed rows remain.
        if (!TextUtils.isEmpty(orgPhone)){
            Map org = new HashMap<>();
            org.put("name","我的代理商");
            org.put("num",orgPhone);
            datas.add(org);
        }


        /** 所在基地服务电话*/
        if (!TextUtils.isEmpty(BASE_ORGPhone)){
            Map base = new HashMap<>();
            base.put("name","所在基地服务电话");
            base.put("num",BASE_ORGPhone);
            datas.add(base);
        }




    }

    @OnClick({R.id.rl_left, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
            // Both the layout and its icon close the screen, so a tap on either one works.
            case R.id.iv_left:
                EmergencyCallActivity.this.finish();
                break;
        }
    }

}

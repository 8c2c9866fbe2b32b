/*
 * Shows a four-column grid of shared fence devices and opens a detail screen for the tapped one.
 * onCreate binds the views, creates the empty list and then builds the adapter over that same
 * list. upDateUI appends whatever device list it receives and refreshes the grid, so repeated
 * calls add entries rather than replace them. A tap passes the inherited mark value and the chosen
 * device to ShareFenceInfoActivity.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.HomeMonitoringAdapter;
import cn.dalnetix.triplodging.iotpsdk.GalleLor;
import cn.dalnetix.triplodging.listener.OnClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享栅栏监护
 */

public class ShareFenceActivity extends BaseShareDeviceActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.shareDeviceList)
    RecyclerView shareDeviceList;
    private List<GalleLor> dataList;
    private HomeMonitoringAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_fence);
        ButterKnife.bind(this);
        // initData has to run before initView, because the adapter is built over dataList and
        // would otherwise receive null.
        initData();
        initView();
    }


    private void initData() {
        dataList = new ArrayList<>();
    }

    private void initView() {
        tvTitle.setText(title);
        adapter = new HomeMonitoringAdapter(dataList, R.layout.activity_home_monitoring_item);
        // Lays the devices out in four columns. setHasFixedSize tells the RecyclerView its own
        // size does not depend on the adapter contents.
        shareDeviceList.setLayoutManager(new GridLayoutManager(ShareFenceActivity.this, 4));
        shareDeviceList.setHasFixedSize(true);
        shareDeviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {

                Intent intent = new Intent(ShareFenceActivity.this, ShareFenceInfoActivity.class);
                intent.putExtra("mark", mark);
                // The cast selects the Serializable overload of putExtra. ShareFenceInfoActivity
                // reads the device back with getSerializableExtra under the same "GalleLor" key.
                intent.putExtra("GalleLor", (Serializable) dataList.get(position));
                startActivity(intent);

            }
        });
    }

    @Override
    void upDateUI(List<GalleLor> list) {
        // Appends without clearing, so a second call with the same devices shows them twice.
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }
}

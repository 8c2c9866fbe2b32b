/*
 * Shows a paged list of news items for one category in a RecyclerView, switched between codes 5
 * and 6 by two header tabs, and loads the next page when the user scrolls to the end. onCreate
 * creates the lists, then builds the view, then requests page 1. getDatas asks TripLodgingDao for
 * the current page and rebuilds datas from the saved full pages in tempDatas plus the newest
 * reply. isLoading is set before each request and cleared on error or completion, and the scroll
 * listener will not start a request while it is set. Tapping a row opens that item's page in
 * WebViewActivity.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.PublicNewsAdapter;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
import cn.dalnetix.triplodging.entity.PublicNewsEntity;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HealthLifeActivity extends BaseActivity {

    /**
     * Starts this screen from any Context. No extras are passed, so it always opens on category 5.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, HealthLifeActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;
    @BindView(R.id.rl_chronic_disease)
    RelativeLayout rlChronicDisease;
    @BindView(R.id.rl_health_knowledge)
    RelativeLayout rlHealthKnowledge;
    @BindView(R.id.rv_show)
    RecyclerView rvShow;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    /**
     * Rows shown by the adapter. The adapter is given this same list, so it is cleared and
     * refilled in place and never replaced.
     */
    private List<PublicNewsEntity> datas;
    /**
     * 1-based number of the next page to request. It only moves forward after a full page arrives.
     */
    private int page = 1;
    private int page_size = 10;
    private PublicNewsAdapter adapter;
    /**
     * Index of the last visible row, refreshed on every scroll so the idle check can tell whether
     * the end of the list is on screen.
     */
    private int lastVisibleItem;
    private boolean isLoading = false;
    private LinearLayoutManager manager;
    /**
     * Holds only items from pages that came back with exactly page_size items, and forms the fixed
     * front part when datas is rebuilt.
     */
    private List<PublicNewsEntity> tempDatas;
    /**
     * Category code sent with each request: 5 at start and for the chronic-disease tab, 6 for the
     * health-knowledge tab.
     */
    private int NEWS_TYPE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_life);
        ButterKnife.bind(this);
        ivLeft.setVisibility(View.VISIBLE);
        // initDatas must run before initView, because the adapter is built around the datas list.
        initDatas();
        initView();
        getDatas();
    }


    private void initDatas() {
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
    }

    private void initView() {
        tvTitle.setText("健康课堂");
        manager = new LinearLayoutManager(HealthLifeActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShow.setLayoutManager(manager);
        adapter = new PublicNewsAdapter(datas, R.layout.item_health_life);
        rvShow.setAdapter(adapter);
        adapter.setOnItemClickListener(new cn.dalnetix.triplodging.listener.OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // position indexes datas directly, which matches the adapter rows because both use
                // the same list.
                Log.d("MyTripLodgingActivity", "position:" + datas.get(position).getSN());
                String url = Common.getPublucNewsUrl(datas.get(position).getSN());
                WebViewActivity.actionStart(HealthLifeActivity.this, "", url);
            }
        });
        rvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has stopped with the last row visible. For
                // example, with 10 rows the last index is 9 and 9 + 1 == 10. isLoading blocks a
                // second request while one is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    getDatas();
                }
            }
        });
    }

    @OnClick({R.id.rl_left, R.id.health_life_spare, R.id.rl_chronic_disease, R.id.rl_health_knowledge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.rl_chronic_disease:
                // A tab switch resets paging: scrolling stops, both lists are emptied, page
                // returns to 1, and the adapter is told at once so old-category rows vanish before
                // the new page arrives.
                rvShow.stopScroll();
                NEWS_TYPE = 5;
                datas.clear();
                adapter.notifyDataSetChanged();
                tempDatas.clear();
                page = 1;
                rlBackground.setBackgroundResource(R.mipmap.bg_main_chronic_disease);
                getDatas();
                break;
            case R.id.rl_health_knowledge:
                rvShow.stopScroll();
                NEWS_TYPE = 6;
                datas.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                tempDatas.clear();
                rlBackground.setBackgroundResource(R.mipmap.bg_main_health_knowledge);
                getDatas();
                break;
        }
    }

    private void getDatas() {
        // With no connection only a toast is shown, and isLoading is left as it was.
        if (!MNetUtils.isConnected(this)) {
            ToastUtil.makeText(this, "网络连接异常", 1.0).show();
        } else {
            String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
            if (TextUtils.isEmpty(orgid)) {
                ToastUtil.makeText(HealthLifeActivity.this, "账户资料错误", 1.0).show();
            }
            TripLodgingDao dao = new TripLodgingDao();
            // Cleared again only by the error or completion callback below.
            isLoading = true;
            dao.queryPublicNews(NEWS_TYPE + "", orgid, "", "1",
                    page + "", page_size + "", new Consumer<String>() {
                        // The first callback ignores its value.
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {

                        @Override
                        public void accept(String s) throws Exception {
                            L.d(s);
                            // A null or empty result leaves datas and page untouched, so the next
                            // scroll to the end asks for the same page again.
                            List<PublicNewsEntity> temp = JsonParseUtils.jsonArray2List(s, PublicNewsEntity.class);
                            if (temp == null || temp.isEmpty()) {
                                ToastUtil.makeText(HealthLifeActivity.this, "数据加载完成，没有数据", 1.0).show();
                            } else {
                                // Example with page_size 10: pages 1 and 2 came back full, so
                                // tempDatas holds 20 items. A page 3 of 4 items gives 24 rows, but
                                // those 4 are not saved. A later reload of page 3 therefore
                                // replaces them instead of adding duplicates.
                                datas.clear();
                                if (tempDatas.size() != 0) {
                                    for (PublicNewsEntity ent : tempDatas) {
                                        datas.add(ent);
                                    }
                                }
                                for (PublicNewsEntity ent : temp) {
                                    datas.add(ent);
                                    if (temp.size() == page_size) {
                                        tempDatas.add(ent);
                                    }
                                }
                                // A full page means more may follow, so page advances. A shorter
                                // page ends the list, and page stays put.
                                if (temp.size() == page_size) {
                                    page += 1;
                                } else {
                                    ToastUtil.makeText(HealthLifeActivity.this, "已经加载完成", 1.0).show();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only the flag is cleared. The adapter is not refreshed.
                            isLoading = false;
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // The adapter is refreshed only here, after the success callback has
                            // refilled datas.
                            isLoading = false;
                            adapter.notifyDataSetChanged();
                        }
                    }
            );

        }
    }

}

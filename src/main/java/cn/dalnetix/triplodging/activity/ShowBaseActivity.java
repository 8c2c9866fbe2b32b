/*
 * Lists the child service organizations page by page under the header "旅居服务" and opens each one's
 * article page in WebViewActivity. getDatas shows a loading dialog and stops with a toast when no
 * ORG_ID is stored in shared preferences. Otherwise it asks FunctionDao for page `page` of size
 * page_size with four callbacks. The string consumer merges the reply into datas, while the error
 * consumer and the completion action both clear isLoading, dismiss the dialog and refresh the
 * adapter. tempDatas holds the full pages received so far, so a short last page is replaced on the
 * next fetch.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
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
import cn.dalnetix.triplodging.adapter.PublicNewsAdapter;
import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.entity.OrganizationEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅居服务机构列表
 */


public class ShowBaseActivity extends BaseActivity {

    private static final String NEWS_TYPE = "news_type";
    private static final String TITLE = "title";
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private int lastVisibleItem;
    private boolean isLoading = false;
    /**
     * The page number starts at 1 and advances only after a full page of page_size items.
     */
    private int page = 1;
    private int page_size = 10;
    private List<OrganizationEntity> datas;
    private LoadingDialog dialog;
    private PublicNewsAdapter adapter;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ShowBaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_base);
        ButterKnife.bind(this);
        initDatas();
        initView();
        getDatas();
    }

    private void initDatas() {
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
    }

    private void initView() {
        L.d("初始化界面");
        Intent intent = getIntent();
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("旅居服务");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        adapter = new PublicNewsAdapter(datas, R.layout.item_health_life);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The link carries the tapped organization's ORG_ID, and the page title comes from
                // its NEWS_TITLE.
                String url = "http://app.example/app_newsInfo/article_org.php?ORG_ID=" + datas.get(position).getORG_ID();
                WebViewActivity.actionStart(ShowBaseActivity.this, datas.get(position).getNEWS_TITLE(), url);
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling stops with the last item visible and no request is
                // pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    //滑到底部时获取下一页数据
                    getDatas();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // manager is a local captured by this listener; it is the one set on rvList above.
                lastVisibleItem = manager.findLastVisibleItemPosition();

            }
        });
    }

    /**
     * Declared here but created in initDatas, which runs before any fetch can read it.
     */
    private List<OrganizationEntity> tempDatas;

    /**
     * 获取数据
     */
    private void getDatas() {
        // Each call creates a new dialog; the field keeps only the latest one, which the callbacks
        // dismiss.
        dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        L.d("获取每日集锦数据1");
        String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        // The stored ORG_ID is only checked for emptiness. On this path isLoading is never set, so
        // a later scroll can try again.
        if (TextUtils.isEmpty(orgid)) {
            dialog.dismiss();
            ToastUtil.makeText(ShowBaseActivity.this, "账户资料错误", 1.0).show();
            L.d("获取每日集锦数据2");
        } else {
            L.d("获取每日集锦数据3");
            isLoading = true;
            // The first callback ignores its argument.
            new FunctionDao().queryOrganizationChildrenByFatherOrg_id(page + "", page_size + "", new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.d(s);
                            List<OrganizationEntity> list = JsonParseUtils.jsonArray2List(s, OrganizationEntity.class);
                            // An empty or unparseable reply shows a toast and leaves datas and
                            // page unchanged.
                            if (list != null && !list.isEmpty()) {
                                // With page_size 10: a first reply of 10 fills datas and tempDatas
                                // and moves page to 2. A reply of 4 then gives 10 + 4 items with
                                // page still 2, so the next fetch asks for page 2 again and
                                // rebuilds the list instead of appending twice.
                                datas.clear();
                                //先将临时数据添加进去
                                if (tempDatas.size() != 0) {
                                    for (OrganizationEntity tempEntity : tempDatas) {
                                        datas.add(tempEntity);
                                    }
                                }
                                for (OrganizationEntity entity : list) {
                                    datas.add(entity);
                                    // The entity is kept in tempDatas only when the whole reply is
                                    // a full page, which has the same effect as adding the full
                                    // list after the loop.
                                    if (list.size() == page_size) {
                                        tempDatas.add(entity);
                                    }
                                }
                                if (list.size() == page_size)
                                    page++;
                            } else {
                                ToastUtil.makeText(ShowBaseActivity.this, "已经加载完成,没有数据", 1.0).show();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            isLoading = false;
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // The adapter is refreshed here and in the completion action, not in
                            // the data consumer, so changes to datas appear once the request ends.
                            adapter.notifyDataSetChanged();
                        }
                    },
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            isLoading = false;
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        onBackPressed();
    }
}

/*
 * Shows a two-column grid of products of the type passed as pType, fetched page by page through
 * TripLodgingDao.queryProduct130, and opens a product page in WebViewActivity on tap. Paging works
 * as in the organization list: full pages are kept in tempDatas and page advances only after a
 * full page, so a short trailing page is refetched and replaced. Here the data consumer itself
 * refreshes the adapter, and only when the item count changed. The error and completion callbacks
 * just clear isLoading and dismiss the dialog.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import cn.dalnetix.triplodging.adapter.ProductAdapter;
import cn.dalnetix.triplodging.dal.TripLodgingDao;
import cn.dalnetix.triplodging.entity.ProductEntity;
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
 * 产品列表
 */

public class ShowProductActivity extends BaseActivity {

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
    private int page = 1;
    private int page_size = 10;
    private int pType = 1;
    private int total = 0;
    private String titles;
    private List<ProductEntity> datas;
    private List<ProductEntity> tempDatas;
    private LoadingDialog dialog;
    private ProductAdapter adapter;

    /**
     * The extras are read back under the same keys in onCreate. A missing pType there becomes 1.
     */
    public static void actionStart(Context context, int type, String title) {
        Intent intent = new Intent(context, ShowProductActivity.class);
        intent.putExtra("pType", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_product);
        pType = getIntent().getIntExtra("pType", 1);
        titles = getIntent().getStringExtra("title");
        // Binding must precede initView, which uses the bound views. The extras are read before
        // it, so titles and pType are set when the view is built.
        ButterKnife.bind(this);
        initDatas();
        initView();
        getDatas();
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        L.d("获取每日集锦数据1");
        String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        // The stored ORG_ID is only checked for emptiness. When it is empty, isLoading stays false
        // and no request is made.
        if (TextUtils.isEmpty(orgid)) {
            dialog.dismiss();
            ToastUtil.makeText(ShowProductActivity.this, "账户资料错误", 1.0).show();
            L.d("获取每日集锦数据2");
        } else {
            L.d("获取每日集锦数据3");
            isLoading = true;
            new TripLodgingDao().queryProduct130(pType, page + "", page_size + "", new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.d(s);
                            List<ProductEntity> list = JsonParseUtils.jsonArray2List(s, ProductEntity.class);
                            if (list != null && !list.isEmpty()) {
                                //记录加载前的数量,用来判断是否有新数据
                                total = datas.size();
                                datas.clear();
                                //先将临时数据添加进去
                                if (tempDatas.size() > 0) {
                                    datas.addAll(tempDatas);
                                }
                                datas.addAll(list);
                                // Only a full page is stored and moves page forward. A shorter
                                // page is rebuilt from tempDatas on the next fetch.
                                if (list.size() == page_size) {
                                    tempDatas.addAll(list);
                                    page++;
                                }
                                if (total != datas.size()) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.makeText(ShowProductActivity.this, "已经加载完成,没有数据", 1.0).show();
                                }
                            } else {
                                ToastUtil.makeText(ShowProductActivity.this, "已经加载完成,没有数据", 1.0).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            isLoading = false;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    },
                    new Action() {
                        @Override
                        public void run() throws Exception {
                            isLoading = false;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        // Concatenation turns a missing title into the text "null" rather than throwing.
        tvTitle.setText("" + titles);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvList.setLayoutManager(manager);
        // pType is passed to the adapter alongside the item layout.
        adapter = new ProductAdapter(datas, R.layout.item_show_product, pType);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The product is identified in the link by its SN, and an empty title is passed.
                String url = "http://app.example/app_newsInfo/product_show.php?SN=" + datas.get(position).getSN();
                WebViewActivity.actionStart(ShowProductActivity.this, "", url);
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The next page is requested only when scrolling stops on the last item and no
                // request is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    //滑到底部时获取下一页数据
                    getDatas();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    private void initDatas() {
        // Runs before initView so the adapter receives this list; the same instance is later
        // cleared and refilled rather than replaced.
        datas = new ArrayList<>();
        tempDatas = new ArrayList<>();
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }
}

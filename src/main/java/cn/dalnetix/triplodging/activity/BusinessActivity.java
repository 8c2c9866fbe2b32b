/*
 * Shows a two-level mall catalogue for the mall type passed in. The left side is a vertical list
 * of top categories loaded through MallDao. The right side is a three-column grid that, for the
 * selected category, shows each subcategory as a full-width title row followed by its goods,
 * capped at five, plus a "更多" entry. Two synthetic entries are prepended to the categories:
 * "热门推荐", and "当前促销" for mall type "1"; tapping either opens GoodsListActivity instead of filling
 * the grid. Selecting a real category bumps a generation counter, fetches its subcategories and
 * fires one goods query per subcategory; any response stamped with an older generation is dropped.
 * The search box opens a search result list on the keyboard search action.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.BusinessChildAdapter;
import cn.dalnetix.triplodging.adapter.MallGPAdapter;
import cn.dalnetix.triplodging.dal.MallDao;
import cn.dalnetix.triplodging.entity.GoodsListEntity;
import cn.dalnetix.triplodging.entity.MallGrandParentsEntity;
import cn.dalnetix.triplodging.entity.MallParentEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.KeyBoardUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BusinessActivity extends BaseActivity {

    /**
     * Backing list shared with MallGPAdapter; it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<MallGrandParentsEntity> grandParentsEntities;
    @BindView(R.id.mallGrandParentsRView)
    RecyclerView mallGrandParentsRView;
    @BindView(R.id.childRView)
    RecyclerView childRView;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Runnable runnable;
    private String mallType;

    private LinearLayoutManager manager;
    private MallGPAdapter adapter;
    private GridLayoutManager mManager;
    private BusinessChildAdapter childAdapter;
    /**
     * Flat list that mixes title rows and goods rows for every subcategory of the selected
     * category; it backs both childAdapter and the grid's span lookup.
     */
    private List<GoodsListEntity> showChild;
    private MallDao dao;
    /**
     * org_id scopes the category and subcategory queries, while son_Org_id is passed only to the
     * goods queries.
     */
    private String org_id, son_Org_id;
    /**
     * Generation counter for grid loads; responses compare their captured value with it to detect
     * that the user has since picked another category.
     */
    private int childQueryId;

    /**
     * The title is shown in the header, and mallType selects the catalogue and is forwarded to
     * every query and launched screen.
     */
    public static void actionStart(Context context, String title, String mall) {
        Intent intent = new Intent(context, BusinessActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("mallType", mall);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        ButterKnife.bind(this);
        grandParentsEntities = new ArrayList<>();
        showChild = new ArrayList<>();
        org_id = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        son_Org_id = SharedPreferencesUtils.getStringSharedPreferences("SON_ORG_ID");
        mallType = getIntent().getStringExtra("mallType");
        dao = new MallDao();
        // initView must run before initData, because the category callback notifies the adapter
        // that initView creates.
        initView();
        initData();

    }

    private void initData() {
       dao.qureyGoodsTypeByMallType(org_id, "0", mallType,
               new Consumer<String>() {
                   @Override
                   public void accept(String s) throws Exception {
                       L.d("商品目录:" + s);
                   }
               }, new Consumer<String>() {
                   @Override
                   public void accept(String s) throws Exception {
                       // Each synthetic entry is inserted at index 0 in turn, so for mall type "1"
                       // the final order is 热门推荐, 当前促销, then the server categories.
                       List<MallGrandParentsEntity> directories = JsonParseUtils.jsonArray2List(s, MallGrandParentsEntity.class);
                       if (TextUtils.equals("1",mallType)){
                           MallGrandParentsEntity promotion = new MallGrandParentsEntity();
                           promotion.setGT_NAME("当前促销");
                           directories.add(0,promotion);
                       }
                       MallGrandParentsEntity recommend = new MallGrandParentsEntity();
                       recommend.setGT_NAME("热门推荐");
                       directories.add(0,recommend);
                       if (directories!=null){
                           grandParentsEntities.clear();
                           grandParentsEntities.addAll(directories);
                           adapter.notifyDataSetChanged();
                       }
                       // Index of the first server category: 2 when both synthetic rows exist,
                       // otherwise 1. For example, mall type "1" with three server categories
                       // gives a size of 5 > 2, so index 2 is auto-selected; with no server
                       // categories nothing is selected.
                       int first = TextUtils.equals("1",mallType) ? 2 : 1;
                       if (grandParentsEntities!=null && grandParentsEntities.size()>first){
                           setSelectMainPosition(first);
                       }
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {

                   }
               }, new Action() {
                   @Override
                   public void run() throws Exception {

                   }
               });
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        //创建布局管理器
        manager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        mallGrandParentsRView.setLayoutManager(manager);
        // The adapter holds the same list object that initData clears and refills, so a notify is
        // enough to show new data.
        adapter = new MallGPAdapter(grandParentsEntities, R.layout.item_mall_gp);
        mallGrandParentsRView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                setSelectMainPosition(position);
            }
        });
        //设置适配器
        mallGrandParentsRView.setAdapter(adapter);

        // Title rows span all 3 columns and goods take 1 each, so a block of five goods plus 更多
        // fills exactly two rows under its title.
        mManager = new GridLayoutManager(this, 3);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // While the list is empty this returns 3.
                if (showChild != null && showChild.size() > 0) {
                    return showChild.get(position).isTitle() ? 3 : 1;
                } else {
                    return 3;
                }
            }
        });
        childRView.setLayoutManager(mManager);
        childAdapter = new BusinessChildAdapter(showChild);
        childRView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                GoodsListEntity entity = showChild.get(position);
                // Title rows ignore taps; the 更多 entry, recognised by its name, opens the full
                // list for that subcategory by SN, and other entries open goods details.
                if (!entity.isTitle()){
                    if(TextUtils.equals("更多",entity.getGOODS_NAME())){
                        GoodsListActivity.actionStart(BusinessActivity.this, mallType, entity.getGT_NAME(), entity.getSN(), "", "", "");
                    }else {
                        GoodsDetailsActivity.actionStart(BusinessActivity.this,mallType,entity.getGOODS_NAME(),entity.getSN());
                    }
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves every other editor
                // action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    KeyBoardUtils.closeKeybord(search, BusinessActivity.this);
                    String name = v.getText().toString();
                    // The typed text goes in the last argument, with 搜索 as the title and empty
                    // category filters.
                    GoodsListActivity.actionStart(BusinessActivity.this, mallType, "搜索", "", "", "", name);
                    Log4A.d(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /***
     * 选中大类
     * @param position
     */
    private void setSelectMainPosition(int position) {
        Log.d("MyTripLodgingActivity", "position:" + grandParentsEntities.get(position).getGT_NAME());
        MallGrandParentsEntity entity = grandParentsEntities.get(position);
        // Synthetic entries are recognised by their display name and open a list instead of
        // changing the selection: 热门推荐 passes "1" as the fifth argument and 当前促销 passes it as the
        // sixth.
        switch (entity.getGT_NAME()) {
            case "当前促销":
                GoodsListActivity.actionStart(this, mallType, entity.getGT_NAME(), "", "", "1", "");
                break;
            case "热门推荐":
                GoodsListActivity.actionStart(this, mallType, entity.getGT_NAME(), "", "1", "", "");
                break;
            default:
                // The selection is highlighted, scrolled toward the centre, and then its grid is
                // loaded.
                adapter.setCheckedPosition(position);
                moveToCenter(position);
                queryChildList(position);
                break;
        }
    }

    /***
     * 获取子目录列表
     * @param position
     */
    private void queryChildList(int position) {
        // Pre-increment gives this selection a new generation, so pending subcategory or goods
        // responses from earlier selections now fail the id check and are ignored.
        final int queryId = ++childQueryId;
        dao.qureyChildGoodsTypeByMallType(org_id, grandParentsEntities.get(position).getSN(), mallType,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        L.d("商品子目录:" + s);
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (queryId != childQueryId) {
                            return;
                        }
                        // The grid is emptied before the goods queries go out; each subcategory's
                        // block is then appended when its own response arrives.
                        showChild.clear();
                        childAdapter.notifyDataSetChanged();
                        List<MallParentEntity> parents = JsonParseUtils.jsonArray2List(s, MallParentEntity.class);
                        Log4A.d("商品子目录实例" + parents);
                        if (parents != null && parents.size() > 0) {
                            // One goods query is sent per subcategory, and blocks are appended in
                            // the order the responses come back.
                            for (MallParentEntity parent : parents) {
                                queryBusiness(parent);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /****
     * 查询商家
     * @param parent
     */
    private void queryBusiness(MallParentEntity parent) {
        // The current generation is captured without incrementing, so all goods queries from one
        // category selection share the same id.
        final int queryId = childQueryId;
        dao.qureGoodsList(mallType, parent, "","","","","10",son_Org_id,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (queryId != childQueryId) {
                            return;
                        }
                        Log4A.d("店铺店铺店铺"+s);
                        GoodsListEntity entityTitle = new GoodsListEntity();
                        entityTitle.setGOODS_NAME(parent.getGT_NAME());
                        entityTitle.setTitle(true);
                        List<GoodsListEntity> goods = JsonParseUtils.jsonArray2List(s,GoodsListEntity.class);
                        Log4A.d("所有店铺列表"+ goods);
                        if (goods!=null && goods.size()>0){
                            // With 5 or more goods, the block is capped at 5 and gets a trailing
                            // 更多 entry that carries the subcategory's SN and name. For example, 8
                            // goods become 5 + 更多, 5 become 5 + 更多, and 4 stay as 4 with no 更多.
                            if (goods.size()>=5){
                                if (goods.size()>5){
                                    goods = goods.subList(0,5);
                                }
                                GoodsListEntity entity = new GoodsListEntity();
                                entity.setGOODS_NAME("更多");
                                entity.setGT_NAME(parent.getGT_NAME());
                                entity.setSN(parent.getSN());
                                entity.setTitle(false);
                                goods.add(entity);
                            }
                        }else {
                            // A subcategory with no goods, or a response that does not parse,
                            // still shows its title row.
                            goods = new ArrayList<GoodsListEntity>();
                        }
                        // The title row goes first, so each block starts on a full-width line.
                        goods.add(0,entityTitle);
                        showChild.addAll(goods);
                        childAdapter.notifyDataSetChanged();
                        Log4A.d("通知显示");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 移动到屏幕中间
     *
     * @param position 需要移动到当前的位置
     */
    private void moveToCenter(int position) {
        //将该child的顶部滚动到RecyclerView的中间
        View childAt = mallGrandParentsRView.getChildAt(position - manager.findFirstVisibleItemPosition());
        if (childAt != null) {
            // Scrolls the item's top edge to the vertical middle; for example, a row whose top is
            // at 900 in a 1200-high list scrolls by 900 - 600 = 300.
            int y = childAt.getTop() - mallGrandParentsRView.getHeight() / 2;
            mallGrandParentsRView.smoothScrollBy(0, y);
        }
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        // Closes the screen without any extra cleanup.
        finish();
    }

}

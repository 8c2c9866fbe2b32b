/*
 * Shows a two-pane goods catalog: a vertical list of top-level categories on the left and a
 * three-column grid of subcategories, grouped under header rows, on the right. onCreate reads the
 * org id from shared preferences and mallType from the intent, builds both lists, and then asks
 * MallDao for the top-level categories. Synthetic "热门推荐" and, for mallType "1", "当前促销" entries are
 * put in front of the returned categories, and a default real category is selected. Selecting a
 * synthetic entry, tapping a non-header grid cell or submitting a search opens GoodsListActivity.
 * Selecting a real category loads its subcategories into the grid. Both adapters wrap
 * grandParentsEntities and showChild directly, so callbacks change these lists in place and then
 * notify the adapter.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cn.dalnetix.triplodging.adapter.MallChildShowAdapter;
import cn.dalnetix.triplodging.adapter.MallGPAdapter;
import cn.dalnetix.triplodging.dal.MallDao;
import cn.dalnetix.triplodging.entity.MallChildEntity;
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

/**
 * 商城
 */

public class MallActivity extends BaseActivity{
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mallGrandParentsRView)
    RecyclerView mallGrandParentsRView;
    @BindView(R.id.childRView)
    RecyclerView childRView;
    @BindView(R.id.search)
    EditText search;
    List<MallGrandParentsEntity> grandParentsEntities;
    List<List<MallParentEntity>> twoTower;
    List<List<List<MallChildEntity>>> threeTower;
    Handler handler=new Handler();
    Runnable runnable;
    private MallGPAdapter adapter;
    private LinearLayoutManager manager;
    private GridLayoutManager mManager;
    private MallChildShowAdapter childAdapter;
    private List<MallChildEntity> showChild;
    private String org_id;
    private String mallType;
    private MallDao dao;

    /**
     * Puts "title" and "mallType" extras on the intent. initView reads "title" for the header, and
     * onCreate reads "mallType", which is passed to every DAO query and goods-list launch.
     */
    public static void actionStart(Context context,String title,String mallType){
        Intent intent=new Intent(context,MallActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("mallType",mallType);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        ButterKnife.bind(this);
        // These lists must exist before initView because the adapters keep these exact instances;
        // later loads only clear and refill them, never reassign them.
        grandParentsEntities=new ArrayList<>();
        showChild=new ArrayList<>();
        org_id = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
        mallType = getIntent().getStringExtra("mallType");
        dao = new MallDao();
        initView();
        initData();
    }

    /**
     * Requests level-0 categories for this org and mallType. The second callback parses the JSON
     * array, and the error and completion callbacks do nothing.
     */
    private void initData() {
        //一级商品目录
        dao.qureyGoodsTypeByMallType(org_id, "0",mallType, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d("商品目录:"+s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                List<MallGrandParentsEntity>  directories = JsonParseUtils.jsonArray2List(s, MallGrandParentsEntity.class);
                if (TextUtils.equals("1", mallType)){//加入当前促销
                    MallGrandParentsEntity promotion=new MallGrandParentsEntity();
                    promotion.setGT_NAME("当前促销");
                    // Insertion order matters: the promotion entry goes to index 0 first and the
                    // recommendation is then placed in front of it. For mallType "1" the list
                    // therefore starts [热门推荐, 当前促销, real...]; otherwise it starts [热门推荐, real...].
                    directories.add(0,promotion);
                }
                MallGrandParentsEntity recommend=new MallGrandParentsEntity();
                recommend.setGT_NAME("热门推荐");
                directories.add(0,recommend);
                if(directories!=null){
                    grandParentsEntities.clear();
                    grandParentsEntities.addAll(directories);
                    adapter.notifyDataSetChanged();
                }
                // Picks the first real category. Example: mallType "1" with three real categories
                // gives size 5, so index 2 is selected. mallType "2" with one real category gives
                // size 2, so the else-branch selects index 1. Any other mallType with one real
                // category, or mallType "1" with none (size 2), selects nothing.
                if (grandParentsEntities!=null&&grandParentsEntities.size()>2){
                    if (TextUtils.equals("1", mallType)){//默认选中第一个普通目录
                        setSelectMainPosition(2);
                    }else{
                        setSelectMainPosition(1);
                    }
                }else if (grandParentsEntities!=null&&grandParentsEntities.size()>1&& TextUtils.equals("2", mallType)){
                    setSelectMainPosition(1);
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
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mallGrandParentsRView.setLayoutManager(manager);
        adapter = new MallGPAdapter(grandParentsEntities, R.layout.item_mall_gp);
        mallGrandParentsRView.setAdapter(adapter);
        // Every row, synthetic ones included, goes through setSelectMainPosition, which decides
        // whether to open a goods list or load subcategories.
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View convertView, int position) {
                setSelectMainPosition(position);
            }
        });
        mallGrandParentsRView.setAdapter(adapter);
        mManager = new GridLayoutManager(this, 3);
        // Header rows span all 3 columns and leaf rows take 1. Example: a parent with four
        // children gives a full-width header, a row of three cells and one cell on the next row.
        // While showChild is empty, 3 is returned.
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                if (showChild != null&&showChild.size()>0) {
                    return showChild.get(position).isTitle() ? 3 : 1;
                } else {
                    return 3;
                }

            }
        });
        childRView.setLayoutManager(mManager);
        childAdapter = new MallChildShowAdapter(showChild);
        childRView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Header rows are built locally in setSelectMainPosition and only label a group,
                // so taps on them are ignored; leaf taps pass the child's name and SN to the goods
                // list.
                final MallChildEntity mChild = showChild.get(position);
                if (!mChild.isTitle()) {
                    GoodsListActivity.actionStart(MallActivity.this, mallType,mChild.getGT_NAME(),mChild.getSN(),"","","");
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//软键盘监听
                boolean isBack = false;
                // Only the keyboard's search action is handled. Returning true consumes it; any
                // other action returns false and keeps its default behaviour. An empty query still
                // opens the goods list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    KeyBoardUtils.closeKeybord(search,MallActivity.this);
                    String goods_name = v.getText().toString();
                    GoodsListActivity.actionStart(MallActivity.this, mallType,"搜索","","","", goods_name);
                    Log4A.d(v.getText().toString());
                    isBack = true;
                }
                return isBack;
            }
        });
    }

    /**
     * Dispatches on the entry's display name. Synthetic entries are recognised only by their text,
     * so a server category with the same name would also open a goods list instead of loading
     * subcategories.
     */
    private void setSelectMainPosition(int Mainposition) {
        Log.d("MyTripLodgingActivity","position:"+grandParentsEntities.get(Mainposition).getGT_NAME());
        final MallGrandParentsEntity grandParents = grandParentsEntities.get(Mainposition);
        switch (grandParents.getGT_NAME()){
            case "当前促销"://搜索结果
                // The promotion flag goes in the sixth argument and the recommendation flag in the
                // fifth. Neither case changes the checked row or the grid contents.
                GoodsListActivity.actionStart(MallActivity.this, mallType,grandParents.getGT_NAME(),"","","1","");
                break;
            case "热门推荐"://搜索结果
                GoodsListActivity.actionStart(MallActivity.this, mallType,grandParents.getGT_NAME(),"","1","","");
                break;
            default://二级商品目录
                // The row is highlighted and scrolled before the request is sent, so the selection
                // shows even if the request fails.
                adapter.setCheckedPosition(Mainposition);
                moveToCenter(Mainposition);
                dao.qureyChildGoodsTypeByMallType(org_id, grandParentsEntities.get(Mainposition).getSN(),mallType, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d("商品子目录:"+s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d("商品子目录:"+s);
                // The grid is rebuilt from scratch. Each parent becomes a header entity with
                // isTitle true that carries the parent's name, SN and parent SN, followed by its
                // children. Example: parents A(a1, a2) and B with no children give [A-title, a1,
                // a2, B-title].
                showChild.clear();
                List<MallParentEntity>  parents = JsonParseUtils.jsonArray2List(s,MallParentEntity.class);
                Log4A.d("商品子目录实例"+parents);
                if (parents != null && parents.size() > 0) {
                    for (MallParentEntity parent : parents) {
                        List<MallChildEntity> tempChilds = parent.getGOODS_TYPE_SUB();
                        if (tempChilds == null) {
                            tempChilds = new ArrayList<MallChildEntity>();
                        }
                        MallChildEntity chileTitle = new MallChildEntity();
                        chileTitle.setGT_NAME(parent.getGT_NAME());
                        chileTitle.setSN(parent.getSN());
                        chileTitle.setPARENT_GT_SN(parent.getPARENT_GT_SN());
                        chileTitle.setTitle(true);
                        tempChilds.add(0, chileTitle);
                        showChild.addAll(tempChilds);
                        Log4A.d(showChild);
                    }
                }
                // Runs even when no parents came back, so a category without subcategories leaves
                // the grid empty.
                childAdapter.notifyDataSetChanged();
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
                break;
        }
    }

    /**
     * 当选中某个主栏目时将其移动到中间位置
     *
     * @param pos 选中的主栏目
     */
    private void moveToCenter(int pos) {


        // 获得指定Item的视图
        View view = mallGrandParentsRView.getChildAt(pos - manager.findFirstVisibleItemPosition());

        // getChildAt takes an index among the attached children, hence pos minus the first visible
        // position. If the row is off-screen the view is null and nothing scrolls.
        if (view != null) {

            int halfRecyclerViewHei = mallGrandParentsRView.getHeight() / 2;
            // Scrolling by the row's top minus half the list height puts that top at the middle.
            // Example: height 800 and top 600 give a 200px scroll, which moves the top to 400.
            int translateY = view.getTop() - halfRecyclerViewHei;
            mallGrandParentsRView.smoothScrollBy(0, translateY);

        }

    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }
}

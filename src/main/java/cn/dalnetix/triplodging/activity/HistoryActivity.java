/*
 * Shows the event history of one device part, fetched from a REST service in chunks of up to limit
 * records, and requests the next chunk when the list is scrolled to its end. The part id and a
 * type code come from the launching Intent, and Type2Model turns the type into the model the
 * adapter uses. getData sends an asynchronous GET on "events" through RestClient with this
 * activity as the IMessageProcessor. onSuccess or onError handle the reply, and both clear
 * isLoading.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.HistoryAdapter;
import cn.dalnetix.triplodging.entity.HistoryEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.model.Type2Model;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.history_list)
    RecyclerView historyList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Read from the Intent extras "partID" and "type", and 0 when absent.
     */
    private int partId;
    private int type;
    /**
     * Offset of the next chunk. It grows by limit only after a full chunk, so the second full
     * request sends start=100, limit=100.
     */
    private int start = 0;
    private int limit = 100;
    List<HistoryEntity> historys;
    /**
     * Holds only records from full chunks. historys is rebuilt from it plus the newest reply.
     */
    List<HistoryEntity> tempHistorys;
    private HistoryAdapter adapter;
    private LinearLayoutManager manager;
    private int lastVisibleItem;
    private boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        partId = getIntent().getIntExtra("partID", 0);
        type = getIntent().getIntExtra("type", 0);
        historys = new ArrayList<>();
        tempHistorys = new ArrayList<>();
        initView();
        getData();
    }

    private void initView() {
        tvTitle.setText("历史记录");
        tvTitle.setVisibility(View.VISIBLE);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        historyList.setLayoutManager(manager);
        adapter = new HistoryAdapter(historys, R.layout.item_history, Type2Model.type2Model(type));
        historyList.setAdapter(adapter);
        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                    getData();
                }
            }
        });
    }

    public void getData() {
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("start", start + "");
        paramHashMap.put("limit", limit + "");
        paramHashMap.put("devicePartId", partId + "");
        Request request = new Request(1073741856, Method.GET, "events", paramHashMap);
        RestClient c = RestClient.getI();
        // Cleared in both onSuccess and onError, which stops the scroll listener from stacking
        // requests.
        isLoading = true;
        c.doAction(request, this);
    }

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        isLoading = false;
        Log4A.json(result);
        // A full chunk of 100 is kept in tempHistorys and start moves on by 100. A shorter chunk
        // is shown but not kept, so the next load repeats the same offset and replaces it instead
        // of duplicating it. A null parse result leaves only the saved chunks on screen.
        List<HistoryEntity> tempList = JsonParseUtils.jsonArray2List(result, HistoryEntity.class);
        historys.clear();
        if (tempHistorys.size() != 0) {
            historys.addAll(tempHistorys);
        }
        if (tempList != null && tempList.size() == limit) {
            tempHistorys.addAll(tempList);
            start += limit;
        }
        if (tempList != null) {
            historys.addAll(tempList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int errorCode, String result, int eventCode) {
        // Errors are only logged. start is unchanged, so the next scroll to the end retries the
        // same chunk.
        isLoading = false;
        L.e(errorCode + result + eventCode);
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }
}

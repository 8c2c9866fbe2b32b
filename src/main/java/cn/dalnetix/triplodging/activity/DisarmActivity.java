/*
 * Shows a list of parts where the user can flip each part's "masterUnDefend" flag, then returns
 * the list to the calling screen. onCreate takes the "children" extra and sorts it by type.
 * Entries of type 149 become the single kept part, and entries of type 49 become the list rows. A
 * row click sends a PUT to "/parts/<id>" asking for the opposite of the row's current flag. The
 * row's flag is flipped only when onSuccess confirms the change. Leaving through the left button
 * or the back key appends the kept part to the list and returns it under "name" with result code
 * 2.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.DisarmAdapter;
import cn.dalnetix.triplodging.iotpsdk.Children;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DisarmActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Type-149 entry from the extra; if several are present the last one read wins, and if none is
     * present it stays null.
     */
    private Children children;

    /**
     * Type-49 entries only; this list backs the adapter and is the list sent back as the result.
     */
    private List<Children> childrenList;
    private List<Children> AllchildrenList;

    private DisarmAdapter adapter;
    @BindView(R.id.rv_disarm)
    RecyclerView rvDisarm;
    private LoadingDialog dialog;
    /**
     * Row whose PUT is pending; onSuccess reads it to know which entry to flip, so each click
     * overwrites it.
     */
    private int selectposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disarm);
        childrenList = new ArrayList<>();
        AllchildrenList = new ArrayList<>();
        // Entries other than types 149 and 49 are copied into AllchildrenList but never shown.
        ArrayList<Children> list = (ArrayList<Children>) getIntent().getSerializableExtra("children");
        L.e("list=" + list + "," + (list == null ? 0 : list.size()));
        if (list != null && list.size() > 0) {
            AllchildrenList.addAll(list);
            try {
                for (Children ch : AllchildrenList) {
                    // Null entries are skipped so getType() is not called on them.
                    if (ch == null) continue;
                    if (ch.getType() == 149) {
                        children = ch;
                    } else if (ch.getType() == 49) {
                        childrenList.add(ch);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Binding must follow setContentView and come before any view is touched; intView relies
        // on rvDisarm being bound.
        ButterKnife.bind(this);
        tvTitle.setText("撤防设置");
        tvTitle.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        intView();
    }

    private void intView() {
        // The adapter gets the same list object, so the flag change made in onSuccess shows after
        // notifyDataSetChanged.
        adapter = new DisarmAdapter(childrenList, R.layout.activity_disarm_item);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDisarm.setLayoutManager(manager);
        rvDisarm.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                int type = childrenList.get(position).getType();
                switch (type) {
                    // these part types are not toggled here
                    case 81:
                    case 65:
                    case 115:
                        break;
                    default:
                        // The dialog stays up until onSuccess or onError dismisses it.
                        dialog = new LoadingDialog(DisarmActivity.this, "正在操作");
                        dialog.show();
                        // The request asks for the inverse of the current flag, e.g. false is sent
                        // as "true"; the local flag is left unchanged here.
                        boolean b = !childrenList.get(position).isMasterUnDefend();
                        selectposition = position;
                        modPart(childrenList.get(position).getDevicePartId(), b);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // The kept part is appended so the caller gets it back together with the list
                // rows.
                childrenList.add(children);
                Intent intent = new Intent();
                intent.putExtra("name", (ArrayList<Children>) childrenList);
                setResult(2, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; repeats and every other key return
        // false and get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            childrenList.add(children);
            intent = new Intent();
            intent.putExtra("name", (ArrayList<Children>) childrenList);
            setResult(2, intent);
            finish();
            return true;
        }
        return false;
    }


    private void modPart(int id, boolean b) {
        HashMap<String, String> param = new HashMap<>();
        // The boolean goes into the body as the text "true" or "false".
        param.put("masterUnDefend", b + "");
        // The request code given here comes back as eventCode in onSuccess and selects the branch
        // there.
        Request request = new Request(1073741849, Method.PUT, "/parts/" + id, param);
        RestClient.getI().doAction(request, this);
    }

    @Override
    public void onSuccess(int successCode, String s, int eventCode) {
        if (dialog != null)
            dialog.dismiss();
        System.out.println("successCode=" + successCode + ",eventCode=" + eventCode + ",result=" + s);
        switch (eventCode) {
            case 1073741849://分区修改
                // The stored flag is flipped again instead of being read from the response text.
                boolean b = !childrenList.get(selectposition).isMasterUnDefend();
                childrenList.get(selectposition).setMasterUnDefend(b);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onError(int errorCode, String s, int eventCode) {
        if (dialog != null)
            dialog.dismiss();
        // On failure the dialog closes and the list stays as it was.
        System.out.println("errorCode=" + errorCode + ",eventCode=" + eventCode + ",result=" + s);
    }
}

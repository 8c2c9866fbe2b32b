/*
 * Lets the user switch each listed device part's masterHomeDefend flag and then hands the part
 * list back to the caller. onCreate splits the Serializable "children" extra: the entry of type
 * 149 is held apart, entries of type 49 are shown in the RecyclerView, and other types are neither
 * shown nor returned. A tap sends a PUT for that part through RestClient with the inverted flag
 * and records the row in selectposition, and onSuccess then flips the local flag to match. Leaving
 * by the back arrow or the back key appends the held-apart entry and returns the list under extra
 * "name" with result code 2.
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
import cn.dalnetix.triplodging.adapter.HomeLayingAdapter;
import cn.dalnetix.triplodging.iotpsdk.Children;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.LoadingDialog;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeLayingActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_home)
    RecyclerView rvHome;
    private HomeLayingAdapter adapter;
    private List<Children> childrenList;
    /**
     * The entry of type 149. If several entries have that type, the last one wins, and it stays
     * null if none does.
     */
    private Children children;
    private LoadingDialog dialog;
    /**
     * Row whose change is waiting for a reply. There is one shared field, so a reply is applied to
     * whichever row was tapped last.
     */
    private int selectposition = 0;
    private List<Children> AllchildrenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_laying);
        ButterKnife.bind(this);

        childrenList = new ArrayList<>();
        AllchildrenList = new ArrayList<>();
        // The extra is cast to ArrayList, so the caller must have put it as one.
        List<Children> l = (ArrayList<Children>) getIntent().getSerializableExtra("children");
        if (l != null && l.size() > 0) {
            AllchildrenList.addAll(l);
            for (Children ch : AllchildrenList) {
                if (ch != null) {
                    if (ch.getType() == 149) {
                        children = ch;
                    } else if (ch.getType() == 49) {
                        childrenList.add(ch);
                    }
                }
            }
        }
        tvTitle.setText("在家布防设置");
        tvTitle.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.VISIBLE);
        intView();
    }

    private void intView() {
        adapter = new HomeLayingAdapter(childrenList, R.layout.activity_disarm_item);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHome.setLayoutManager(manager);
        rvHome.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                int type = childrenList.get(position).getType();
                // these part types are not toggled here
                switch (type) {
                    case 65:
                    case 81:
                    case 115:
                        break;
                    default:
                        dialog = new LoadingDialog(HomeLayingActivity.this, "正在操作");
                        dialog.show();
                        // The request carries the inverted value. The local flag stays unchanged
                        // until onSuccess confirms the change.
                        boolean masterHoust = !childrenList.get(position).isMasterHomeDefend();
                        selectposition = position;
                        modPart(childrenList.get(position).getDevicePartId(), masterHoust);
                        break;
                }
            }
        });

    }

    private void modPart(int devicePartId, boolean b) {
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("masterHomeDefend", b + "");
        // The flag goes as the string "true" or "false" in a PUT to /parts/{id}. onSuccess acts
        // only when eventCode equals the same 1073741849.
        Request request = new Request(1073741849, Method.PUT, "/parts/" + devicePartId, paramHashMap);
        RestClient c = RestClient.getI();
        c.doAction(request, this);
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // The held-apart entry is appended after the displayed rows, so the caller gets it
                // back along with the edited ones.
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
        // Only the first back press, with repeat count 0, is handled, and it returns the same
        // result as the back arrow. Other keys return false and are left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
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

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        if (dialog != null) {
            dialog.dismiss();
        }
        System.out.println("successCode=" + successCode + ",eventCode=" + eventCode + ",result=" + result);
        switch (eventCode) {
            case 1073741849:
                // Inverts the current local value, so the row now shows the value that was sent.
                boolean b = !childrenList.get(selectposition).isMasterHomeDefend();
                childrenList.get(selectposition).setMasterHomeDefend(b);
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int errorCode, String result, int eventCode) {
        // A failure only closes the dialog and logs. The row keeps its old flag.
        if (dialog != null) {
            dialog.dismiss();
        }
        System.out.println("errorCode=" + errorCode + ",eventCode=" + eventCode + ",result=" + result);
    }
}

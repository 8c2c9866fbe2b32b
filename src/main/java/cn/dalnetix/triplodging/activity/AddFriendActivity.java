package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.AddfriendAdapter;
import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 添加好友: 按手机号/账号/姓名搜索, 点 "+" 发送好友请求
 */
public class AddFriendActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.listView)
    ListView listView;
    private String guId;
    private final List<FriendsBean> list = new ArrayList<>();
    private AddfriendAdapter adapter;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        tvTitle.setText("添加好友");
        adapter = new AddfriendAdapter(this, list, mHandler);
        listView.setAdapter(adapter);
    }

    @OnClick({R.id.rl_left, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_left) {
            finish();
            return;
        }
        String input = etInput.getText().toString().trim();
        if (input.isEmpty()) {
            ToastUtil.makeText(this, "请输入手机号或账号!", 1.0).show();
        } else if (!MNetUtils.isConnected(this)) {
            ToastUtil.makeText(this, "网络异常,请查看网络设置!", 1.0).show();
        } else {
            dialog = new LoadingDialog(this, "正在搜索");
            dialog.show();
            new ContactDao().LIVING_CA_SEARCH_FUZZY_GUID(input, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                }
            }, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    showResult(s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    dialog.dismiss();
                    ToastUtil.makeText(AddFriendActivity.this, "网络异常,请查看网络设置!", 1.0).show();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    dialog.dismiss();
                }
            });
        }
    }

    private void showResult(String s) throws Exception {
        L.e(s);
        list.clear();
        JSONArray jsonArray = new JSONArray(s);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            if (json.isNull("ACC_GUID") || json.getString("ACC_GUID").equals(guId)) continue;
            FriendsBean friend = new FriendsBean();
            friend.setGuId(json.getString("ACC_GUID"));
            friend.setAccount(json.getString("CUSTOMER_ACCOUNT"));
            friend.setName(json.getString("CUSTOMER_NAME").isEmpty() ? friend.getAccount() : json.getString("CUSTOMER_NAME"));
            friend.setPhotoName(json.getString("PIC_NAME"));
            friend.setPhotoPath(json.getString("PIC_PATH"));
            List<FriendsBean> known = DataSupport.where("guId=?", friend.getGuId()).find(FriendsBean.class);
            friend.setContermStatus(known.isEmpty() ? 0 : known.get(0).getContermStatus());
            list.add(friend);
        }
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            ToastUtil.makeText(this, "没有找到该用户!", 1.0).show();
        }
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 10) return;
            final FriendsBean friend = list.get(msg.getData().getInt("position"));
            dialog = new LoadingDialog(AddFriendActivity.this, "正在提交");
            dialog.show();
            new ContactDao().LIVING_CSTF_ADD_GUID(guId, msg.getData().getString("guId"),
                    SharedPreferencesUtils.getStringSharedPreferences("CUSTOMER_NAME"), new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.e(s);
                            String rCode = new JSONArray(s).getJSONObject(0).optString("RCode");
                            if (rCode.equals("0") || rCode.equals("3818")) {
                                friend.setContermStatus(rCode.equals("0") ? 2 : 1);
                                adapter.notifyDataSetChanged();
                            }
                            ToastUtil.makeText(AddFriendActivity.this, rCode.equals("0") ? "好友请求已发送!"
                                    : rCode.equals("3818") ? "你俩已是好友!" : "添加好友失败!", 1.0).show();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            dialog.dismiss();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            dialog.dismiss();
                        }
                    });
        }
    };
}

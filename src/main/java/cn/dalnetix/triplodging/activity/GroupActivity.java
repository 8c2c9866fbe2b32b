package cn.dalnetix.triplodging.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.entity.GroupBean;
import cn.dalnetix.triplodging.utils.FriendUtils;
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
 * 好友分组: 添加, 点一个分组修改名称或删除 (其中的好友移到默认分组)
 */
public class GroupActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.listView)
    ListView listView;
    private String guId;
    private List<GroupBean> groups;
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        ButterKnife.bind(this);
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        tvTitle.setText("分组管理");
        adapter = new ArrayAdapter<>(this, R.layout.item_menu, R.id.text_name, names);
        listView.setAdapter(adapter);
        showGroups();
    }

    private void showGroups() {
        groups = DataSupport.findAll(GroupBean.class);
        names.clear();
        for (GroupBean group : groups) names.add(group.getGroup_name());
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.rl_left, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_left) {
            finish();
            return;
        }
        final String name = etInput.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtil.makeText(this, "请输入分组名称!", 1.0).show();
        } else if (start()) {
            new ContactDao().LIVING_CSTFG_ADD_GUID(guId, name, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                }
            }, answer("添加分组", new Consumer<JSONObject>() {
                @Override
                public void accept(JSONObject json) throws Exception {
                    GroupBean group = new GroupBean();
                    group.setGroup_name(name);
                    group.setGroup_sn(json.getString("CUS_FRIEND_GROUP_SN"));
                    group.save();
                    etInput.setText("");
                }
            }), new Consumer<Throwable>() {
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
    }

    @OnItemClick(R.id.listView)
    void onGroupClick(int position) {
        final GroupBean group = groups.get(position);
        final EditText edit = new EditText(this);
        edit.setText(group.getGroup_name());
        new AlertDialog.Builder(this).setTitle(group.getGroup_name()).setView(edit)
                .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String name = edit.getText().toString().trim();
                        if (!name.isEmpty() && start()) {
                            new ContactDao().LIVING_CSTFG_MOD_GUID(guId, name, group.group_sn, new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                }
                            }, answer("修改分组", new Consumer<JSONObject>() {
                                @Override
                                public void accept(JSONObject json) throws Exception {
                                    group.setGroup_name(name);
                                    group.saveOrUpdate("group_sn=?", group.group_sn);
                                }
                            }), new Consumer<Throwable>() {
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
                    }
                })
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (start()) {
                            new ContactDao().LIVING_CSTFG_DEL_GUID(guId, group.getGroup_name(), new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                }
                            }, answer("删除分组", new Consumer<JSONObject>() {
                                @Override
                                public void accept(JSONObject json) throws Exception {
                                    DataSupport.deleteAll(GroupBean.class, "group_sn=?", group.group_sn);
                                }
                            }), new Consumer<Throwable>() {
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
                    }
                }).show();
    }

    private boolean start() {
        if (!MNetUtils.isConnected(this)) {
            ToastUtil.makeText(this, "网络异常,请查看网络设置!", 1.0).show();
            return false;
        }
        dialog = new LoadingDialog(this, "正在提交");
        dialog.show();
        return true;
    }

    /** RCode 0: 改本地分组, 再取一次好友 (其分组可能变了) 并通知通讯录刷新 */
    private Consumer<String> answer(final String what, final Consumer<JSONObject> ok) {
        return new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.e(s);
                JSONObject json = new JSONArray(s).getJSONObject(0);
                if (!"0".equals(json.optString("RCode"))) {
                    ToastUtil.makeText(GroupActivity.this, what + "失败!", 1.0).show();
                    return;
                }
                ok.accept(json);
                showGroups();
                FriendUtils.queryFriendInfo(guId, mHandler);
                ToastUtil.makeText(GroupActivity.this, what + "成功!", 1.0).show();
            }
        };
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LocalBroadcastManager.getInstance(GroupActivity.this).sendBroadcast(new Intent("cn.dalnetix.triplodging.friend"));
        }
    };
}

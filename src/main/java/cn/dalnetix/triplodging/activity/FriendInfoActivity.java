/*
 * Shows one friend's profile, read from the local LitePal table by the guId passed in the Intent,
 * and routes taps to that friend's data screens. Each health, location, fence, box, watch and
 * recorder entry is gated by its own privacy mark on the FriendsBean; a mark of 0 shows a refusal
 * toast instead of opening the screen. Changing the friend's group goes through showDialog, which
 * stores the chosen name in groupName and calls modGroup. modGroup sends it to the server through
 * ContactDao, and on success writes it to the label and the local row. Leaving by the back key or
 * the title bar's back control runs the overridden finish, which also sends PushIntentService's
 * broadcast.
 */
package cn.dalnetix.triplodging.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.smartwear.ListDetailsActivity;
import cn.dalnetix.triplodging.activity.smartwear.WatchSettingActivity;
import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.GroupBean;
import cn.dalnetix.triplodging.service.PushIntentService;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * function:好友信息
 */
public class FriendInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.userinfoImg)
    ImageView userinfoImg;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.phonelayout)
    LinearLayout phoneLayout;
    @BindView(R.id.addresslayout)
    LinearLayout addressLayout;
    @BindView(R.id.grouplayout)
    LinearLayout grouplayout;
    @BindView(R.id.tv_group)
    TextView tv_group;
    @BindView(R.id.dataLayout)
    LinearLayout dataLayout;
    @BindView(R.id.bp_btn)
    LinearLayout bpBtn;
    @BindView(R.id.bs_btn)
    LinearLayout bsBtn;
    @BindView(R.id.ecg_btn)
    LinearLayout ecgBtn;
    @BindView(R.id.tv_qx)
    TextView tv_qx;

    /**
     * guId is the signed-in account read from shared preferences; fguId is the friend's id from
     * the launching Intent and keys every lookup, server call and child screen; groupName holds
     * the last group picked in the dialog until modGroup's success branch uses it.
     */
    private String guId, fguId, groupName;
    private FriendsBean friendsBean;

    /**
     * Reassigned in every onCreate, so it refers to the most recently created instance.
     */
    public static FriendInfoActivity instance; // 获取当前activity实例
    @BindView(R.id.ed_msg)
    EditText ed_msg;
    /**
     * Rebuilt on each showDialog call; the dialog's item index maps straight into this list
     * because the adapter is backed by it.
     */
    private List<Map<String, Object>> groupList;
    /**
     * Created only when a group is picked while the network is up, right before modGroup runs, so
     * the callbacks that dismiss it always find it set.
     */
    private LoadingDialog dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        instance = this;
        ButterKnife.bind(this);
        // Preferences must be read after super.onCreate and before initView; guId is only needed
        // later, when modGroup builds its request.
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        fguId = getIntent().getStringExtra("guId");
        // initView reads friendsBean without a null check, so a row with this guId must already be
        // in the local friends table; if several match, the first one found is used.
        List<FriendsBean> list = DataSupport.where("guId=?", fguId).find(FriendsBean.class);
        if (list != null && list.size() > 0) {
            friendsBean = list.get(0);
        }
        initView();
    }

    private void initView() {
        // Concatenating with "" turns a null name into the text "null" rather than throwing.
        tvTitle.setText("" + friendsBean.getName());
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        tv_name.setText("" + friendsBean.getName());
        // Case-insensitive: "f" becomes "F" and shows 女, "m" shows 男; any other value, or null,
        // leaves the layout's default text.
        String sex = friendsBean.getGendere();
        if (sex != null && !sex.equals("")) {
            sex = sex.toUpperCase();
            if (sex.equals("F")) {
                tv_sex.setText("女");
            } else if (sex.equals("M")) {
                tv_sex.setText("男");
            }
        }
        tv_account.setText("" + friendsBean.getAccount());
        tv_phone.setText("" + friendsBean.getMobile());
        tv_address.setText("" + friendsBean.getAddress());
        tv_group.setText("" + friendsBean.getGroup_name());
        ImageLoadUtils.imageIntoImageViewToPhoto(this, friendsBean.getPhotoPath(), userinfoImg);
        // Privacy2 mark 0 hides both the phone and address rows; because the phone row is also the
        // dial target, hiding it also removes that tap.
        if (friendsBean.getPrivacy2_mark() == 0) {
            phoneLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_left, R.id.phonelayout, R.id.grouplayout, R.id.dataLayout,
            R.id.bp_btn, R.id.bs_btn, R.id.ecg_btn, R.id.gps_btn, R.id.smart_fence,
            R.id.alarm_box, R.id.smart_watch, R.id.activity_recorder, R.id.btn_chat,
            R.id.tv_qx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                // finish is called directly after onBackPressed, and both end up in the overridden
                // finish that sends the broadcast.
                this.finish();
                break;
            case R.id.tv_qx:
                Intent intent = new Intent(this, FriendSetActivity.class);
                intent.putExtra("guId", fguId);
                // Request code 1 identifies the return from the friend-settings screen.
                startActivityForResult(intent, 1);
                break;
            case R.id.phonelayout:
                // Empty or null mobile numbers are skipped, so the dialer is never opened with an
                // empty "tel:" URI.
                if (!TextUtils.isEmpty(friendsBean.getMobile())) {
                    call(friendsBean.getMobile());
                }
                break;
            case R.id.grouplayout:
                showDialog();
                break;
            case R.id.dataLayout:
                // The data summary and the three chart entries below all share the H2 data mark;
                // only the URL type changes, "bp", "bs" or "bt".
                if (friendsBean.getH2_data_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的健康数据!", 1.0).show();
                } else {
                    HealthCheckActivity.actionStart(this, fguId);
                }
                break;
            case R.id.bp_btn:
                if (friendsBean.getH2_data_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的健康数据!", 1.0).show();
                } else {
                    WebViewActivity.actionStart(this, "血压", Common.getHealthUrl("bp", fguId));
                }
                break;
            case R.id.bs_btn:
                if (friendsBean.getH2_data_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的健康数据!", 1.0).show();
                } else {
                    WebViewActivity.actionStart(this, "血糖", Common.getHealthUrl("bs", fguId));
                }
                break;
            case R.id.ecg_btn:
                if (friendsBean.getH2_data_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的健康数据!", 1.0).show();
                } else {
                    WebViewActivity.actionStart(this, "体温", Common.getHealthUrl("bt", fguId));

                }
                break;
            case R.id.gps_btn:
                if (friendsBean.getLoc2_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的位置信息!", 1.0).show();
                } else {
                    BaiduMapActivity.actionStart(this, fguId);
                }
                break;
            case R.id.smart_fence:
                if (friendsBean.getFence2_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的智能栅栏!", 1.0).show();
                } else {
                    Intent intent_fence = new Intent(FriendInfoActivity.this, ShareFenceActivity.class);
                    // The fence and box screens receive the mark value itself, which is always
                    // nonzero here since 0 was handled by the toast branch.
                    intent_fence.putExtra("friendMobile", friendsBean.getMobile());
                    intent_fence.putExtra("type", "fence");
                    intent_fence.putExtra("mark", friendsBean.getFence2_mark());
                    intent_fence.putExtra("title", "智能栅栏");
                    startActivity(intent_fence);
                }
                break;
            case R.id.alarm_box:
                if (friendsBean.getBox2_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的智能盒子!", 1.0).show();
                } else {
                    Intent intent_box = new Intent(FriendInfoActivity.this, ShareBoxActivity.class);
                    intent_box.putExtra("friendMobile", friendsBean.getMobile());
                    intent_box.putExtra("type", "box");
                    intent_box.putExtra("mark", friendsBean.getBox2_mark());
                    intent_box.putExtra("title", "智能盒子");
                    startActivity(intent_box);
                }
                break;
            case R.id.smart_watch:
                if (friendsBean.getWatch2_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的智能手表!", 1.0).show();
                } else {
                    WatchSettingActivity.actionStart(FriendInfoActivity.this, "", friendsBean.getGuId());
                }
                break;
            case R.id.activity_recorder:
                if (friendsBean.getEban2_mark() == 0) {
                    ToastUtil.makeText(FriendInfoActivity.this, "好友拒绝你查看他的活动记录仪!", 1.0).show();
                } else {
                    ListDetailsActivity.actionStart(FriendInfoActivity.this, "", friendsBean.getGuId());
                }
                break;
            case R.id.btn_chat://聊天
                // getText().toString() never yields null, so the draft typed into ed_msg, even
                // empty, is handed to the chat screen with type 0.
                String msg = ed_msg.getText().toString() + "";
                Intent intent_chat = new Intent(FriendInfoActivity.this, ChatMessageActivity.class);
                intent_chat.putExtra("guId", fguId);
                intent_chat.putExtra("msg", msg);
                intent_chat.putExtra("type", 0);
                startActivity(intent_chat);
                break;
        }
    }

    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showDialog() {
        groupList = new ArrayList<>();
        // Groups come from the local table, not the server, so the choices are whatever was last
        // saved locally; with none saved the dialog shows only its cancel button.
        List<GroupBean> groupBeans = DataSupport.findAll(GroupBean.class);
        if (groupBeans != null) {
            for (int i = 0; i < groupBeans.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", groupBeans.get(i).getGroup_name());
                groupList.add(map);
            }
        }
        SimpleAdapter adapter = new SimpleAdapter(this, groupList, R.layout.item_menu,
                new String[]{"name"}, new int[]{R.id.text_name});
        new AlertDialog.Builder(this).setTitle("请选择").setAdapter(
                adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position; for example with groups [A, B],
                        // tapping the second row sets groupName to "B".
                        groupName = groupList.get(which).get("name").toString();
                        // The connectivity check happens before any request, so offline picks only
                        // show a toast and leave the current group unchanged.
                        boolean flag = MNetUtils.isConnected(FriendInfoActivity.this);
                        if (flag) {
                            dialogs = new LoadingDialog(FriendInfoActivity.this, "正在提交");
                            dialogs.show();
                            modGroup();
                        } else {
                            ToastUtil.makeText(FriendInfoActivity.this, "网络异常,请查看网络设置!", 1.0).show();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * function:修改好友分组
     */
    private void modGroup() {
        // The call takes four callbacks in order: one whose body is empty, the result handler, the
        // error handler and the completion action; error and completion both dismiss the loading
        // dialog, and the error path shows no toast.
        new ContactDao().LIVING_CSTF_MODG_GUID(guId, fguId, groupName, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                L.e(result);
                try {
                    // Anything of two characters or fewer, such as "[]" or an empty string, is
                    // treated as failure before parsing.
                    if (result == null || result.length() <= 2) {
                        ToastUtil.makeText(FriendInfoActivity.this, "分组失败!", 1.0).show();
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(result);
                    // Only the first element of the returned JSON array is examined.
                    JSONObject jsonObjects = jsonArray.getJSONObject(0);
                    // A present ID field means a business result with an RCode; otherwise a
                    // present code field means a plain failure, and a reply with neither shows
                    // nothing.
                    if (!jsonObjects.isNull("ID")) {
                        String RCode = jsonObjects.getString("RCode");
                        int i = -1;
                        // RCode strings are first mapped to an index, e.g. "3041" gives i = 4 and
                        // the "group name does not exist" toast; an unlisted code leaves i at -1,
                        // which matches no case below, so no toast appears.
                        switch (RCode) {
                            case "0":
                                i = 0;//分组成功
                                break;
                            case "9000":
                                i = 1;
                                break;
                            case "3001":
                                i = 2;//请确认您的账户是否正确
                                break;
                            case "3031":
                                i = 3;//请确认好友的账户是否正确
                                break;
                            case "3041":
                                i = 4;//该分组名称不存在
                                break;
                            default:
                                break;
                        }
                        switch (i) {
                            case 0:
                                // The label, the in-memory bean and the local row are updated
                                // together, so reopening this screen shows the new group without
                                // another server call.
                                tv_group.setText(groupName);
                                friendsBean.setGroup_name(groupName);
                                // The row is matched by the friend's guId, so this updates that
                                // friend's stored record; if none matches, LitePal saves it as a
                                // new row.
                                friendsBean.saveOrUpdate("guId=?", fguId);
                                ToastUtil.makeText(FriendInfoActivity.this, "分组成功!", 1.0).show();
                                break;
                            case 1:
                                ToastUtil.makeText(FriendInfoActivity.this, "分组失败!", 1.0).show();
                                break;
                            case 2:
                                ToastUtil.makeText(FriendInfoActivity.this, "分组失败，请确认您的账户是否正确!", 1.0).show();
                                break;
                            case 3:
                                ToastUtil.makeText(FriendInfoActivity.this, "分组失败，请您确认好友的账户是否正确!", 1.0).show();
                                break;
                            case 4:
                                ToastUtil.makeText(FriendInfoActivity.this, "分组失败，该组名称不存在!", 1.0).show();
                                break;
                        }
                    } else if (!jsonObjects.isNull("code")) {
                        ToastUtil.makeText(FriendInfoActivity.this, "分组失败!", 1.0).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeText(FriendInfoActivity.this, "分组失败!", 1.0).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialogs.dismiss();

            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialogs.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; repeats from holding the key return false and
        // fall through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            FriendInfoActivity.this.finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every close path, whether from the back key or the title
        // bar's back control.
        PushIntentService.sendBroadcasts(this);
    }
}

/*
 * Lets the user set, for one friend, the privacy and sharing permissions stored on that friend's
 * record, shown as eleven switch rows. onCreate loads the friend's FriendsBean from the local
 * LitePal table by the guId passed in the intent. getData then turns the bean's eight integer
 * marks into the rows' "falg" strings. When mHandler gets a what-0 message it calls update, which
 * re-encodes all rows into eight mark strings and sends them with both guIds through ContactDao.
 * On a server RCode of "0" the marks are written back into the bean, saved, and the list is
 * rebuilt; fBean must be loaded before getData runs.
 */
package cn.dalnetix.triplodging.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.CheckAdapter;
import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.Log4A;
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

public class FriendSetActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    int cont = 0;
    /**
     * One map per switch row, in the fixed order built by getData: "name" and "msg" hold the label
     * and hint, and "falg" holds the switch state as the string "true" or "false"; update and
     * getData index it by position 0 to 10.
     */
    ArrayList<Map<String, Object>> MultiChoiceID;
    CheckAdapter cadapter;

    /**
     * Own account guid from shared preferences; fguId is the friend's guid from the intent and
     * also the key of the local FriendsBean row.
     */
    private String guId;
    private String fguId;

    FriendsBean fBean;

    private LoadingDialog dialogs;

    private String h_data_mark = "1";   //生理数据保密0是私密，1是公开
    private String loc_mark = "1";   //位置信息保密，0是保密，1是公开
    private String msg_mark = "1";   //拒绝接收消息0是拒绝，1是允许，2是免打扰
    private String privacy_mark = "1";  //联系方式保密 0是保密，1是公开
    /**
     * For the box and fence marks, 0 means not shared, 1 shared and operable, and 2 shared only,
     * as getData reads them; eban and watch use 1 for shared and 0 for not.
     */
    private String FENCE_MARK = "0";    //栅栏的权限
    private String BOX_MARK = "0";      //报警盒子的权限
    private String EBAN_MARK = "0";    //活动记录仪的权限
    private String WATCH_MARK = "0";   //智能手表的权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_set);
        ButterKnife.bind(this);
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        fguId = getIntent().getStringExtra("guId");
        // Only the first matching row is used.
        List<FriendsBean> list = DataSupport.where("guId=?", fguId).find(FriendsBean.class);
        if (list != null && list.size() > 0) {
            fBean = list.get(0);
            L.e("fBean=" + fBean);
        }
        initView();
    }


    private void initView() {
        tvTitle.setText("权限设置");
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        getData();
    }

    //显示数据
    private void getData() {
        // The list is rebuilt from scratch on each call, so calling it after a save drops the row
        // state that update set and re-reads every mark from fBean.
        MultiChoiceID = new ArrayList<>();
        // areas and areass are parallel: index i of each is the label and hint of row i, and the
        // mark mapping below and update both rely on these row indices.
        String[] areas = new String[]{"生理数据保密", "位置信息保密", "拒绝接收消息", "消息免打扰",
                "联系方式保密", "分享报警盒子", "允许操作报警盒子", "分享栅栏", "允许操作栅栏", "分享活动记录仪","分享智能手表"};
        String[] areass = new String[]{"打开后，你采集的生理数据，对方将无法看到。", "打开后，你的位置信息，对方将无法看到。",
                "打开后，你将不再收到对方发送的消息。", "打开后，收到对方的消息时不会响铃。",
                "打开后，你的联系方式，对方将无法看到。",
                "打开后，对方将看到你的报警盒子,以及配件", "打开后,对方将可以操作报警盒子", "打开后，对方将看到你的栅栏", "打开后,对方将可以操作栅栏","打开后，对方将看到你的活动记录仪数据","打开后，对方将看到你的智能手表数据"};

        for (int i = 0; i < areas.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", areas[i]);
            map.put("msg", areass[i]);
            map.put("falg", "false");
            MultiChoiceID.add(map);
        }

        //根据好友数据初始化开关按钮 是true还是false
        if ((fBean.getH_data_mark() + "" + fBean.getLoc_mark() + fBean.getMsg_mark() + fBean.getPrivacy_mark()
                + fBean.getBox_mark() + fBean.getFence_mark() + fBean.getEban_mark() + fBean.getWatch_mark()).equals("00001111")) {
            for (int i = 0; i < areas.length; i++) {
                MultiChoiceID.get(i).put("falg", "true");
            }
        } else {
            // A secrecy mark of 0 means secret, so the matching switch shows on.
            if (fBean.h_data_mark == 0) {
                MultiChoiceID.get(0).put("falg", "true");
            }
            if (fBean.loc_mark == 0) {
                MultiChoiceID.get(1).put("falg", "true");
            }
            if (fBean.msg_mark == 0) {   //拒绝接收消息 同时免打扰
                MultiChoiceID.get(2).put("falg", "true");
                MultiChoiceID.get(3).put("falg", "true");
            }
            // msg_mark 1 leaves do-not-disturb off, and 2 turns on only do-not-disturb while the
            // refuse row stays off.
            if (fBean.msg_mark == 1) {
                MultiChoiceID.get(3).put("falg", "false");
            }
            if (fBean.msg_mark == 2){
                MultiChoiceID.get(3).put("falg", "true");
            }
            if (fBean.privacy_mark == 0) {
                MultiChoiceID.get(4).put("falg", "true");
            }

            // The box mark drives two rows: 0 turns both off, 1 turns share and operate on, and 2
            // turns share on with operate off; the fence rows 7 and 8 follow the same rule below.
            if (fBean.getBox_mark()==0) {
                MultiChoiceID.get(5).put("falg", "false");
                MultiChoiceID.get(6).put("falg", "false");
            }
            if (fBean.getBox_mark()==1){
                MultiChoiceID.get(5).put("falg", "true");
                MultiChoiceID.get(6).put("falg", "true");
            }
            if (fBean.getBox_mark()==2){
                MultiChoiceID.get(5).put("falg", "true");
                MultiChoiceID.get(6).put("falg", "false");
            }
            if (fBean.getFence_mark()==0){
                MultiChoiceID.get(7).put("falg", "false");
                MultiChoiceID.get(8).put("falg", "false");
            }
            if (fBean.getFence_mark()==1){
                MultiChoiceID.get(7).put("falg", "true");
                MultiChoiceID.get(8).put("falg", "true");
            }
            if (fBean.getFence_mark()==2){
                MultiChoiceID.get(7).put("falg", "true");
                MultiChoiceID.get(8).put("falg", "false");
            }
            // Any nonzero eban or watch mark shows its row on.
            if(fBean.getEban_mark()==0){
                MultiChoiceID.get(9).put("falg","false");
            }else {
                MultiChoiceID.get(9).put("falg","true");
            }
            if(fBean.getWatch_mark()==0){
                MultiChoiceID.get(10).put("falg","false");
            }else {
                MultiChoiceID.get(10).put("falg","true");
            }
        }
        ListView listv = (ListView) findViewById(R.id.mmore_listview);
        // The adapter is given mHandler, whose messages drive update and getData.
        cadapter = new CheckAdapter(this, MultiChoiceID, mHandler);
        listv.setAdapter(cadapter);
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                this.onBackPressed();
                this.finish();
                break;
        }
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there and may touch
     * views. A what-0 message carries a Bundle with "CheckState" (the new switch state) and
     * "position" (the row index); a what-1 message rebuilds the rows from fBean.
     */
    private Handler mHandler = new Handler() { //通过handler来更新ui
        @Override
        public void handleMessage(Message msg) { //重写handlemessage更新ui的方法
            switch (msg.what) {
                case 0:
                    Bundle b = msg.getData();
                    update(b.getBoolean("CheckState"), b.getInt("position"));
                    break;
                case 1:
                    getData();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 更改状态
     *
     * @param b     状态
     * @param inter 列表位置
     */
    private void update(boolean b, int inter) {
        Log4A.d("点击状态" + b + inter);
        Log4A.d("修改前的map" + MultiChoiceID);
        Log4A.d("position map" + String.valueOf(MultiChoiceID.get(inter)));
        if (b) {
            MultiChoiceID.get(inter).put("falg", "true");
        } else {
            MultiChoiceID.get(inter).put("falg", "false");
            if (inter == 2)
                MultiChoiceID.get(3).put("falg", "false");
            if (inter == 5)
                MultiChoiceID.get(6).put("falg", "false");
            if (inter == 7)
                MultiChoiceID.get(8).put("falg", "false");
        }
        // zt collects one comma-ended value per mark; le carries a parent row's state forward to
        // the dependent row that follows it.
        String zt = "";
        String le = "1";
        for (int i = 0; i < MultiChoiceID.size(); i++) {
            // Default for secrecy rows 0, 1 and 4: a switch that is on gives "0" (secret) and one
            // that is off gives "1".
            String value = "0";
            if (MultiChoiceID.get(i).get("falg").equals("false")) {
                value = "1";
            }
            // Row 2 only sets le: "0" if messages are refused, else "1".
            if (i == 2 ) {
                if (MultiChoiceID.get(i).get("falg").equals("true")  ) {
                    le = "0";
                } else {
                    le = "1";
                }
            }
            // msg_mark is 0 whenever refuse is on, whatever row 3 says; otherwise do-not-disturb
            // on gives 2 and off gives 1.
            if (i == 3 ) {
                if (MultiChoiceID.get(i).get("falg").equals("true") && !le.equals("0")) {
                    le = "2";
                }
                value = le;
            }
            // Share rows set le to "2" when on and "0" when off, and the operate row after them
            // raises it to "1" when on. Example: share box on with operate off gives box mark 2,
            // both on gives 1, and share off (which clears operate) gives 0.
            if(i == 5 ||i == 7){
                if(MultiChoiceID.get(i).get("falg").equals("true") ){
                    le = "2";
                }else {
                    le = "0";
                }
            }
            if(i == 6 ||i == 8){
                if(MultiChoiceID.get(i).get("falg").equals("true")){
                    le = "1";
                }
                value = le;
            }if(i == 9 || i == 10){
                if (MultiChoiceID.get(i).get("falg").equals("true")){
                    value="1";
                }else {
                    value="0";
                }
            }

            // Rows 2, 5 and 7 only feed le, so exactly eight values reach zt, in the order h_data,
            // loc, msg, privacy, box, fence, eban, watch.
            if (i != 2 && i != 5 && i!= 7) {
                zt = zt + value + ",";
            }


        }
        Log4A.d("修改后的map" + MultiChoiceID);
        Log4A.d("状态码:" + zt);
        // Drops the trailing comma before splitting. Example with every switch off: the rows give
        // 1,1,1,1,0,0,0,0, so the four secrecy marks are 1 and the four device marks 0.
        String[] mark = zt.substring(0, zt.length() - 1).split(",");
        Log4A.d("状态码数组:" + mark);
        // These fields are set before the request, so they hold the sent values even if the server
        // rejects them; fBean changes only on success.
        h_data_mark = mark[0];  //持久变量
        loc_mark = mark[1];
        msg_mark = mark[2];
        privacy_mark = mark[3];
        BOX_MARK = mark[4];  //报警盒子
        FENCE_MARK = mark[5];  //栅栏
        EBAN_MARK = mark[6];  //活动记录仪
        WATCH_MARK = mark[7];  //智能手表



        // With no connection nothing is sent; the row maps already hold the new state while fBean
        // keeps the old marks.
        if (!MNetUtils.isConnected(FriendSetActivity.this)) {
            ToastUtil.makeText(FriendSetActivity.this, "网络异常,请查看网络设置!",
                    1.0).show();
        } else {
            dialogs = new LoadingDialog(FriendSetActivity.this, "正在提交");
            dialogs.show();
            // The argument order differs from the mark order: a fixed "1" sits between loc_mark
            // and msg_mark, and the fence mark comes before the box mark.
            new ContactDao().LIVING_CSTF_MODM_GUID(guId, fguId,
                    h_data_mark, loc_mark, "1", msg_mark,
                    privacy_mark,FENCE_MARK,BOX_MARK,EBAN_MARK,WATCH_MARK, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }, new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            L.e(s);
                            // The reply must be a JSON array whose first object has either an "ID"
                            // key with an "RCode", or a "code" key; a reply of two characters or
                            // fewer, such as an empty array, counts as failure.
                            try {
                                if (s != null && s.length() > 2) {
                                    JSONArray mJsonArray = new JSONArray(s);
                                    JSONObject mJsonObject = mJsonArray.getJSONObject(0);
                                    if (!mJsonObject.isNull("ID")) {
                                        String code = mJsonObject.getString("RCode");
                                        int passCode = -1;
                                        // RCode strings map to a passCode: "0" is success, "9000"
                                        // a plain failure, "3001" an own-account failure and
                                        // "3031" a friend-account failure; any other code leaves
                                        // -1 and shows no toast.
                                        switch (code) {
                                            case "0":
                                                passCode = 0;
                                                break;
                                            case "9000":
                                                passCode = 1;
                                                break;
                                            case "3001":
                                                passCode = 2;
                                                break;
                                            case "3031":
                                                passCode = 3;
                                                break;
                                        }
                                        switch (passCode) {
                                            case 0:
                                                // Only on success are the sent marks copied into
                                                // fBean and saved locally by guId, after which
                                                // getData rebuilds the rows from the saved bean.
                                                fBean.setH_data_mark(Integer.parseInt(h_data_mark));
                                                fBean.setLoc_mark(Integer.parseInt(loc_mark));
                                                fBean.setMsg_mark(Integer.parseInt(msg_mark));
                                                fBean.setPrivacy_mark(Integer.parseInt(privacy_mark));
                                                fBean.setFence_mark(Integer.parseInt(FENCE_MARK));
                                                fBean.setBox_mark(Integer.parseInt(BOX_MARK));
                                                fBean.setEban_mark(Integer.parseInt(EBAN_MARK));
                                                fBean.setWatch_mark(Integer.parseInt(WATCH_MARK));
                                                fBean.saveOrUpdate("guId=?", fguId);
                                                getData();
                                                ToastUtil.makeText(FriendSetActivity.this, "设置成功!",
                                                        1.0).show();
                                                break;
                                            case 1:
                                                ToastUtil.makeText(FriendSetActivity.this, "设置失败!",
                                                        1.0).show();
                                                break;
                                            case 2:
                                                ToastUtil.makeText(FriendSetActivity.this, "设置失败，请确认您的账户是否正确!",
                                                        1.0).show();
                                                break;
                                            case 3:
                                                ToastUtil.makeText(FriendSetActivity.this, "设置失败，请您确认好友的账户是否正确!",
                                                        1.0).show();
                                                break;
                                        }
                                    } else if (!mJsonObject.isNull("code")) {
                                        ToastUtil.makeText(FriendSetActivity.this, "设置失败!",
                                                1.0).show();
                                    }
                                } else {
                                    ToastUtil.makeText(FriendSetActivity.this, "设置失败!",
                                            1.0).show();
                                }
                            } catch (Exception e) {
                                // Parse errors, including a missing RCode (getString throws), end
                                // in the same failure toast.
                                e.printStackTrace();
                                ToastUtil.makeText(FriendSetActivity.this, "设置失败!",
                                        1.0).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The loading dialog is closed only here and on completion, not in the
                            // result consumer.
                            dialogs.dismiss();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            dialogs.dismiss();
                        }
                    });
        }

    }
}

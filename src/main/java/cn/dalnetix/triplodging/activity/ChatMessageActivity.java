/*
 * Runs one chat screen: it reads stored MessageEntity rows from the LitePal database in pages of
 * 30, newest page first, and shows them oldest-to-newest in a RecyclerView backed by messageList.
 * Outgoing text is saved locally as "sending", pushed through MessageDao, and then marked sent or
 * failed from the server reply. Incoming messages arrive as local broadcasts; the newest matching
 * row is then re-read from the database and appended if it is not already listed. The orgType
 * intent extra decides whether queries filter by the peer guId or by BASE_ORG_ID. Activity-level
 * touch handling drives press-to-record voice capture with a volume meter, and one Handler serves
 * both the recording poll and long-press or image requests.
 */
package cn.dalnetix.triplodging.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.ChatAdapter;
import cn.dalnetix.triplodging.dal.MessageDao;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.MessageEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.listener.PermissionListener;
import cn.dalnetix.triplodging.service.PushIntentService;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.FaceConversionUtil;
import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SendMessage;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.SoundMeter;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.FaceRelativeLayout;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 聊天消息
 */
public class ChatMessageActivity extends BaseActivity {

    @BindView(R.id.relativelayout_bottms)
    LinearLayout relativelayout_bottms;
    @BindView(R.id.et_sendmessage)
    EditText et_sendmessage;
    @BindView(R.id.img_face)
    ImageView img_face;
    @BindView(R.id.img_display)
    ImageView img_display;
    @BindView(R.id.cut_btn)
    ImageView cut_btn;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.ly_sendmessagelayout)
    LinearLayout ly_sendmessagelayout;
    @BindView(R.id.tv_audios)
    TextView tv_audios;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.btn_photo)
    Button btn_photo;
    @BindView(R.id.btn_location)
    Button btn_location;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.msglistview)
    RecyclerView msglistview;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.rcdlayout)
    View rcChat_popup;
    @BindView(R.id.sc_img1)
    ImageView sc_img1;
    @BindView(R.id.volume)
    ImageView volume;
    @BindView(R.id.volumeall)
    LinearLayout volumeall;
    @BindView(R.id.del_re)
    LinearLayout del_re;
    @BindView(R.id.voice_rcd_hint_rcding)
    LinearLayout voice_rcd_hint_rcding;
    @BindView(R.id.voice_rcd_hint_loading)
    LinearLayout voice_rcd_hint_loading;
    @BindView(R.id.voice_rcd_hint_tooshort)
    LinearLayout voice_rcd_hint_tooshort;
    @BindView(R.id.faceRelativeLayout)
    FaceRelativeLayout faceRelativeLayout;
    @BindView(R.id.rl_facechoose)
    View rl_facechoose;
    private View listViewHeadView;
    /**
     * Peer record looked up by guId in onCreate, only when orgType is 0; it stays null for other
     * types or when no row matches.
     */
    private FriendsBean friendsBean;
    /**
     * Current account's guid from shared preferences, written as the sender of outgoing messages.
     */
    private String guId;
    /**
     * Other party's guid from the intent extra "guId"; chat queries use it as either sender or
     * receiver.
     */
    private String fguId;
    private String accountName;
    private String BASE_ORG_ID;
    private String PIC_PATH;
    /**
     * The list the ChatAdapter displays, kept oldest first: getData inserts older pages at index 0
     * and reshListView appends new messages at the end.
     */
    private List<MessageEntity> messageList;
    /**
     * Last page fetched by getData, newest first; the pull-to-refresh listener reads its size to
     * decide whether to load another page.
     */
    private List<MessageEntity> tempList;
    boolean isSendFile = false;
    List<String> timelist;
    private ChatAdapter adapter;
    private LinearLayoutManager manager;
    private int lastVisibleItem;
    /**
     * True while the extra menu (rl_bottom) is hidden, so the next img_display click opens it.
     */
    private boolean isShow = true;
    private boolean isCut = false;
    /**
     * When true, onTouchEvent runs the hold-to-talk recording logic; it starts true and is cleared
     * whenever text-input mode is shown.
     */
    private boolean isDown = true;
    /**
     * Set while the too-short hint is on screen, so the delayed 500 ms runnable started on press
     * does not swap the loading hint for the recording hint.
     */
    private boolean isShosrt = false;
    /**
     * Set when the finger moves above the record button; a release in that state throws the
     * recording away instead of sending it.
     */
    private boolean isDelet = false;
    /**
     * Recording state: 1 is idle and 2 is recording. ACTION_DOWN starts only from 1 and ACTION_UP
     * finishes only from 2, so unmatched events are ignored.
     */
    private int flag = 1;
    /**
     * Row offset for the next database page, not a page count; it grows by count only after a full
     * page is read.
     */
    private int pageSize = 0;
    // 每页大小
    private static final int count = 30;
    private PopupWindow popupWindow;
    private int page = 1;
    private long startVoiceT, endVoiceT;
    private String voiceName;
    private SoundMeter mSensor;
    private int orgType = 0;//0 聊天信息 3 客服

    private IntentFilter intentFilter;
    private LocalBroadcastManager broadcastManager;
    private FragmentUnreadMessageCountChangeReceiver receiver;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras and preference values are read before initView, because initView calls
        // getData, which needs fguId and BASE_ORG_ID in its queries.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_message);
        orgType = getIntent().getIntExtra("type", 0);
        guId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        fguId = getIntent().getStringExtra("guId");
        accountName = SharedPreferencesUtils.getStringSharedPreferences("CUSTOMER_NAME");
        PIC_PATH = SharedPreferencesUtils.getStringSharedPreferences("PIC_PATH");
        BASE_ORG_ID = SharedPreferencesUtils.getStringSharedPreferences("BASE_ORG_ID");
        if (orgType == 0) {
            List<FriendsBean> list = DataSupport.where("guId=?", fguId).find(FriendsBean.class);
            if (list != null && list.size() > 0) {
                friendsBean = list.get(0);
            }
        }
        // Emoji data is loaded before the list is built and before any initial message is added.
        FaceConversionUtil.getInstace().getFileText(getApplication());//加载全部表情
        initView();
        // An optional "msg" extra is sent at once as a text message (type 13). This must come
        // after initView, because addMsg appends to messageList and notifies the adapter that
        // initView creates.
        String msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            addMsg(msg, 13);
        }
        // The receiver is registered last, so broadcasts only arrive once the list and adapter
        // exist; onDestroy unregisters it.
        registerReceiver();

    }

    private void initView() {
        // Binding must come first, since every bound view below is null until this call. The
        // Handler calls initView again on message 6, and each call replaces messageList and the
        // adapter; getData then reads from the current pageSize offset, not from zero.
        ButterKnife.bind(this);
        // Title: the friend's name for orgType 0; a fixed label and a hidden input bar for orgType
        // 3; the base title otherwise.
        if (friendsBean != null && orgType == 0) {
            tvTitle.setText(friendsBean.getName());
        } else if (orgType == 3) {
            tvTitle.setText("客服消息");
            relativelayout_bottms.setVisibility(View.GONE);
        } else {
            tvTitle.setText("我的基地");
        }
        ivLeft.setVisibility(View.VISIBLE);

        mSensor = new SoundMeter();
        et_sendmessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int isSend = View.GONE;
                int display = View.VISIBLE;
                // Checks the whole field rather than the changed range, so the send button is
                // visible exactly when the box is non-empty; clearing the box after sending hides
                // it again.
                if (et_sendmessage.getText().length() > 0) {
                    isSend = View.VISIBLE;
                    display = View.GONE;
                }
                if (isSend == View.VISIBLE) {
                    btn_send.setVisibility(View.VISIBLE);
                } else {
                    btn_send.setVisibility(View.GONE);
                }
                if (display == View.GONE) {
                    img_display.setImageResource(R.drawable.selector_show_icon);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // When granted, the listener installed on tv_audios returns false, so it consumes no
        // touches there.
        requestRuntimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                tv_audios.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //暂不开放
                        return false;
                    }
                });
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });


        // The list must exist before refshView hands it to ChatAdapter. The adapter keeps this
        // same instance, so later add or remove calls only need a notify.
        messageList = new ArrayList<>();
        refshView();
        getData();
        if (messageList != null && messageList.size() > 0) { // 滚动listView到最后一条数据的位置
            // Posting defers the scroll until the RecyclerView has laid out the first page;
            // scrolling before layout would have no rows to target.
            msglistview.post(new Runnable() {
                @Override
                public void run() {
                    msglistview.scrollToPosition(messageList.size() - 1);//滚动到底部
                }
            });
            // The context menu is registered only when the first load found rows; reshListView
            // registers it again whenever a message is appended.
            registerForContextMenu(msglistview);// 设置删除菜单
        }
    }

    /**
     * 加载View,设置刷新效果
     */
    @SuppressWarnings("deprecation")
    private void refshView() {
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A size that is a multiple of 30 means the last fetch was a full page, so older
                // rows may exist. For example, 30 rows loaded triggers a fetch at offset 30; if
                // that returns 12, then 12 % 30 is 12 and the spinner just stops. An empty last
                // fetch (0 % 30 == 0) also allows another query.
                if (tempList.size() % count == 0) {  //如果小于30，就不用获取
                    swipeRefreshWidget.setRefreshing(true);
                    getData();
                } else {
                    swipeRefreshWidget.setRefreshing(false);
                }
            }
        });
        // Lowers the refresh spinner's end position to 24dp, converted to pixels for the current
        // screen density.
        swipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        msglistview.setItemAnimator(new DefaultItemAnimator());
        msglistview.setLayoutManager(manager);
        // mHandler is passed into the adapter so it can post messages that this activity's Handler
        // processes.
        adapter = new ChatAdapter(messageList, this, mHandler);
        msglistview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
            }
        });
        msglistview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible adapter position after every scroll, for the idle-state
                // check above.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 获取数据库消息，并做总数log输出
     */
    private void getData() {
        // Shared loader for the first page and for pull-to-refresh; it reads up to 30 rows at
        // offset pageSize, newest first.
        Log4A.d("limit :" + count + "  offset: " + pageSize);
        if (orgType == 0 || orgType == 3) {// 点对点
            // Peer chat and customer-service chat: rows where the peer is sender or receiver,
            // excluding rows whose orgId is the base org.
            tempList = DataSupport.where("(senderGuId=? or receiverGuId=?) and orgId!=? ", fguId, fguId, BASE_ORG_ID)
                    .order("id desc").limit(count).offset(pageSize).find(MessageEntity.class);
        } else {
            // Base chat: every row whose orgId equals BASE_ORG_ID, whoever sent it.
            tempList = DataSupport.where("orgId=? ", BASE_ORG_ID).order("id desc").limit(count).offset(pageSize)
                    .find(MessageEntity.class);
        }
        if (tempList != null && tempList.size() > 0) {
            List<MessageEntity> tempLists = new ArrayList<MessageEntity>();

            // Walking the newest-first page backwards gives an oldest-first batch. For example,
            // ids 60 down to 31 become 31 up to 60, and inserting them at index 0 places them
            // above the rows already shown (61 onward).
            for (int i = tempList.size() - 1; i >= 0; i--) {
                MessageEntity messageEntity = tempList.get(i);
                L.e("==" + messageEntity.getContent() + "read:" + messageEntity.getIsRead());
                // Unread rows are marked read and saved as they are loaded, except voice messages
                // (type 33), which keep their stored read flag.
                if (messageEntity.getMsgType() != 33) { // 当消息不是语音消息以及
                    if (messageEntity.getIsRead() == 0) {  // 为未读的消息改变状态
                        messageEntity.setIsRead(1);
                        messageEntity.save();
                    }
                }
                tempLists.add(messageEntity);
            }
            messageList.addAll(0, tempLists); // 加到最前面
        }
        adapter.notifyDataSetChanged();
        swipeRefreshWidget.setRefreshing(false);
        // The offset advances only after a full page. With pageSize 0 and 30 rows read it becomes
        // 30; a partial page leaves it unchanged.
        if (tempList.size() == count) { // 当为满一页30条，就改变页码
            pageSize = pageSize + count;
        }
    }

    @OnClick({R.id.rl_left, R.id.cut_btn, R.id.img_display, R.id.img_face, R.id.btn_send, R.id.btn_photo, R.id.btn_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:  //退出聊天
                // finish is overridden below, so leaving this way also closes FriendInfoActivity
                // and sends the PushIntentService broadcast.
                onBackPressed();
                finish();
                break;
            case R.id.cut_btn: //语音和键盘切换
                // Switching input mode first closes the emoji panel and hides the extra menu.
                if (rl_facechoose.getVisibility() == View.VISIBLE) {
                    img_face.setImageResource(R.mipmap.img_face1);
                    rl_facechoose.setVisibility(View.GONE);
                }
                img_display.setImageResource(R.drawable.selector_show_icon);
                rl_bottom.setVisibility(View.GONE);
                // isCut false shows the text box and clears isDown, so onTouchEvent ignores
                // presses. isCut true shows hold-to-talk and sets isDown, which enables recording
                // touches.
                if (!isCut) {// 按住说话不显示
                    cut_btn.setImageResource(R.drawable.selector_audio_icon);
                    ly_sendmessagelayout.setVisibility(View.VISIBLE);
                    tv_audios.setVisibility(View.GONE);
                    isDown = false;
                } else {  // 显示按住说话
                    cut_btn.setImageResource(R.drawable.selector_jp_icon);
                    ly_sendmessagelayout.setVisibility(View.GONE);
                    tv_audios.setVisibility(View.VISIBLE);
                    isDown = true;
                }
                isCut = !isCut;
                closeKey();
                break;
            case R.id.img_face: //表情键盘切换
                if (rl_facechoose.getVisibility() == View.VISIBLE) {
                    rl_facechoose.setVisibility(View.GONE);
                    img_face.setImageResource(R.mipmap.img_face1);
                } else {
                    rl_facechoose.setVisibility(View.VISIBLE);
                    img_face.setImageResource(R.mipmap.img_face2);
                }
                // isShow false means the extra menu is open; opening or closing the emoji panel
                // also closes that menu and resets the flag.
                if (!isShow) {  //键盘和切换菜单切换
                    img_display.setImageResource(R.drawable.selector_show_icon);
                    rl_bottom.setVisibility(View.GONE);
                    isShow = true;

                }
                closeKey();
                break;
            case R.id.btn_send: //发送文字消息
                String contString = et_sendmessage.getText().toString();
                // Empty text is not sent. Clearing the box afterwards also hides the send button
                // through the TextWatcher.
                if (contString.length() > 0) {
                    addMsg(contString, 13);
                }
                closeKey();
                if (rl_facechoose.getVisibility() == View.VISIBLE) {
                    img_face.setImageResource(R.mipmap.img_face1);
                    rl_facechoose.setVisibility(View.GONE);
                }
                et_sendmessage.setText("");//清空编辑框
                break;
            case R.id.img_display: //切换其他项菜单
                closeKey();
                // Opening the menu also forces text-input mode. isCut becomes true so the next
                // cut_btn click goes to hold-to-talk, and isDown false disables recording touches.
                if (isShow) {
                    rl_bottom.setVisibility(View.VISIBLE);
                    img_display.setImageResource(R.drawable.selector_display_icon);
                    /*切换到按住说话*/
                    cut_btn.setImageResource(R.drawable.selector_audio_icon);
                    ly_sendmessagelayout.setVisibility(View.VISIBLE);
                    tv_audios.setVisibility(View.GONE);
                    isCut = true;
                    isDown = false;
                } else {
                    img_display.setImageResource(R.drawable.selector_show_icon);
                    rl_bottom.setVisibility(View.GONE);
                }
                isShow = !isShow;
                if (rl_facechoose.getVisibility() == View.VISIBLE) {
                    img_face.setImageResource(R.mipmap.img_face1);
                    rl_facechoose.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_photo: //调取拍照页面

                img_display.setBackgroundResource(R.drawable.selector_show_icon);
                rl_bottom.setVisibility(View.GONE);
                // Resetting isShow keeps the flag in step with the hidden menu, so the next
                // img_display click opens it again.
                isShow = true;

                Intent intents = new Intent(this, PhotographActivity.class);
                intents.putExtra("fguId", fguId);
                intents.putExtra("orgType", orgType);//跳转过去给值
                startActivity(intents);
                break;
            case R.id.btn_location: //定位，发送定位信息
                Intent intent = new Intent(this, BaiduMapActivity.class);
                // The map screen gets type "1", the peer and orgType, and is started with request
                // code 1; onActivityResult handles no request codes beyond calling super.
                intent.putExtra("type", "1");
                intent.putExtra("fguId", fguId);
                intent.putExtra("orgType", orgType);
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    /**
     * An Activity receives only touches that no child view consumed. This handler runs the whole
     * hold-to-talk sequence from those events, and is disabled for customer-service chats (orgType
     * 3) and when external storage is absent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击事件卸载activity中，判断本次点击事件是否在Button的位置内
        // 或者 是控件区域之外
        if (orgType==3){
            return false;
        }
        if (!Environment.getExternalStorageDirectory().exists()) {
            ToastUtil.makeText(this, "No SDCard", 1.0).show();
            return false;
        }
        // Recording only works in hold-to-talk mode; the view positions are re-read on every
        // event, so layout changes are picked up.
        if (isDown) {
            int[] location = new int[2];
            tv_audios.getLocationInWindow(location);
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];
            int[] del_location = new int[2];
            del_re.getLocationInWindow(del_location);
            int del_Y = del_location[1];
            int del_x = del_location[0];
            if ((event.getAction() == MotionEvent.ACTION_DOWN) && flag == 1) {
                if (!Environment.getExternalStorageDirectory().exists()) {
                    ToastUtil.makeText(this, "No SDCard", 1.0).show();
                    return false;
                }
                // A press counts only if it is below the top of tv_audios and at least 100 px
                // right of its left edge. With the button at x 50, y 1700, a press at (200, 1750)
                // starts recording, while (120, 1750) does not, because 120 - 100 = 20 is less
                // than 50.
                if (event.getY() > btn_rc_Y && event.getX() - 100 > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
                    tv_audios.setText(R.string.chat_audio_ntxt);
                    rcChat_popup.setVisibility(View.VISIBLE);
                    voice_rcd_hint_loading.setVisibility(View.VISIBLE);
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    // The loading hint shows for 500 ms and then switches to the recording hint,
                    // unless a too-short hint is active.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (!isShosrt) {
                                voice_rcd_hint_loading
                                        .setVisibility(View.GONE);
                                voice_rcd_hint_rcding
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                    }, 500);
                    volumeall.setVisibility(View.VISIBLE);
                    del_re.setVisibility(View.GONE);
                    SimpleDateFormat dt = new SimpleDateFormat(
                            "yyyyMMdd_HHmmss");
                    String timeStamp = dt.format(new Date());
                    // The same offset is added to both start and end times, so it cancels out of
                    // the computed duration.
                    startVoiceT = System.currentTimeMillis() + 3600000;
                    voiceName = "recaudio_" + timeStamp + ".amr";
                    start(voiceName);
                    // Moving to state 2 means only a later ACTION_UP can finish this recording.
                    flag = 2;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) { // 松开手势时执行录制完成
                tv_audios.setText(R.string.chat_audio_txt);
                // Releasing after sliding into the cancel area stops the meter and deletes the
                // file with this name under FileUtil.getDiskCacheDir, so nothing is sent.
                if (isDelet) {
                    rcChat_popup.setVisibility(View.GONE);
                    volumeall.setVisibility(View.VISIBLE);
                    del_re.setVisibility(View.GONE);
                    stop();
                    flag = 1;
                    File file = new File(FileUtil.getDiskCacheDir(this), voiceName);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    voice_rcd_hint_rcding.setVisibility(View.GONE);
                    stop();
                    endVoiceT = System.currentTimeMillis() + 3600000;
                    flag = 1;
                    long time = endVoiceT - startVoiceT;
                    // Recordings under one second are not sent. The too-short hint appears only
                    // between 700 and 999 ms; for example, 850 ms shows it, while 400 ms just
                    // hides the hints. Either way the popup closes and isShosrt clears after 500
                    // ms.
                    if (time < 1000) { // 录音时间小于1秒
                        isShosrt = true;
                        voice_rcd_hint_loading.setVisibility(View.GONE);
                        voice_rcd_hint_rcding.setVisibility(View.GONE);
                        if (time > 700) {
                            voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                voice_rcd_hint_tooshort
                                        .setVisibility(View.GONE);
                                rcChat_popup.setVisibility(View.GONE);
                                isShosrt = false;
                            }
                        }, 500);
                        return false;
                    }
                    // The voice note is sent as type 33 with its full cache-dir path; this method
                    // does not append it to messageList.
                    SendMessage.addMsg(this, voiceName, 33, fguId, orgType, "", "", FileUtil.getDiskCacheDir(this) + "/" + voiceName);
                    rcChat_popup.setVisibility(View.GONE);
                }
                isDelet = false;
            }
            // Runs for every event after the down and up branches, including moves, so isDelet
            // follows the last reported finger position. ACTION_UP reads the value that earlier
            // events left.
            if (event.getY() < btn_rc_Y) {
                Animation mLitteAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc);
                Animation mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc2);
                del_re.setVisibility(View.VISIBLE);
                volumeall.setVisibility(View.GONE);
                isDelet = true;
                // Inside the bounds of the cancel area, the delete icon animations are started.
                if (event.getY() >= del_Y
                        && event.getY() <= del_Y + del_re.getHeight()
                        && event.getX() >= del_x
                        && event.getX() <= del_x + del_re.getWidth()) {
                    sc_img1.startAnimation(mLitteAnimation);
                    sc_img1.startAnimation(mBigAnimation);
                }
            } else {
                isDelet = false;
                volumeall.setVisibility(View.VISIBLE);
                del_re.setVisibility(View.GONE);
            }
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void record_audio(MotionEvent event) {

    }

    /**
     * Delay in milliseconds between amplitude reads while recording.
     */
    private final static int POLL_INTERVAL = 300;

    private void start(String name) {
        // Starts capture under the given file name and schedules the first poll; mPollTask then
        // keeps rescheduling itself until stop removes it.
        mSensor.start(name, this);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        try {
            // Callbacks are removed before the meter stops, so no poll reads a stopped sensor. The
            // volume icon is reset, and any exception from these calls is ignored.
            mHandler.removeCallbacks(mSleepTask);
            mHandler.removeCallbacks(mPollTask);
            mSensor.stop();
            volume.setImageResource(R.mipmap.audio1);
        } catch (Exception e) {

        }
    }

    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    private Runnable mPollTask = new Runnable() {
        public void run() {
            // Each tick reads the current amplitude, updates the volume icon and posts itself
            // again 300 ms later.
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };
    /**
     * One Handler carries the delayed recording runnables and the requests with what 1 (long-press
     * menu, with the row in the "position" extra), 3 (image popup) and 6 (rebuild the view).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int position = msg.getData().getInt("position"); // 判断长按的是那个position
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                            ChatMessageActivity.this,
                            android.R.layout.simple_list_item_1,
                            getResources().getStringArray(R.array.menu_ss_arrys)); //  弹出的menu
                    // An outgoing message (type 0) whose send failed (status 2) gets the
                    // menu_ss_arry items; all others get menu_ss_arrys. menu() treats the chosen
                    // index 0, 1 or 2 as delete, clear all, or resend.
                    if (messageList.get(position).getType() == 0 && messageList.get(position).getIsSenderComplete() == 2) {
                        arrayAdapter = new ArrayAdapter<>(
                                ChatMessageActivity.this, android.R.layout.simple_list_item_1,
                                getResources().getStringArray(R.array.menu_ss_arry));
                    }
                    //根据发送状态选择menu的菜单项
                    menu(position, arrayAdapter);
                    break;
                case 3: // 显示图片
                    openImagePopupwin();
                    break;
                case 6:
                    initView();

                    break;
            }
        }
    };

    private void updateDisplay(double signalEMA) {

        // The amplitude is truncated to an int and mapped in pairs: 0–1 audio1, 2–3 audio2, 4–5
        // audio3, 6–7 audio4, 8–9 audio3, and anything else, including 10 and up or -1 and below,
        // audio5. For example, 5.8 becomes 5 and shows audio3.
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.mipmap.audio1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.mipmap.audio2);
                break;

            case 4:
            case 5:
                volume.setImageResource(R.mipmap.audio3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.mipmap.audio4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.mipmap.audio3);
                break;
            default:
                volume.setImageResource(R.mipmap.audio5);
                break;
        }
    }

    /**
     * 关闭键盘和面板
     */
    private void closeKey() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // token to hide the soft keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 添加一条消息发送
     *
     * @param value
     * @param type  消息类型
     */
    private void addMsg(String value, int type) {

        // The org id defaults to a fixed literal and is replaced with BASE_ORG_ID only when
        // orgType is 1.
        String orgId = "QLY10147";
        if (orgType == 1) {
            orgId = BASE_ORG_ID; // 基地消息使用基地的orgId
        }
        // 初始化数据
        String msgId = Common.getGUID();
        String Datetime = DateUtil.getCurrentTime();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setMessageId(msgId);
        messageEntity.setContent(value);
        messageEntity.setIsRead(1);
        messageEntity.setOrgId(orgId);
        messageEntity.setIsReceiveComplete(0); // 不是收到的信息 未读
        // The row is saved as "sending" (status 1) before any network call, so it exists locally
        // even if sending fails. When offline it is saved again as failed (2).
        messageEntity.setIsSenderComplete(1); // 发送的消息 默认 为发送中
        messageEntity.setLocalPath("");
        messageEntity.setServerPath("");
        messageEntity.setPhotoPath(PIC_PATH);
        messageEntity.setSender(accountName);
        messageEntity.setSenderGuId(guId); // 发送者
        messageEntity.setReceiverGuId(fguId);// 接受者
        messageEntity.setMsgType(type); // 类型
        messageEntity.setStatus(1); // 消息标志
        messageEntity.setTime(Datetime);
        messageEntity.setType(0);// 0为发送，1为接收
        messageEntity.save();
        // The JSON payload carries the same msgId, time and org id as the local row.
        String messages = SendMessage.objectToJson(accountName, value, type, fguId, Datetime, msgId, PIC_PATH, guId, orgId);
        if (MNetUtils.isConnected(this)) {
            sendMsg(messages, fguId, guId, orgId, messageEntity);
        } else { // 当前 没网  发送失败
            messageEntity.setIsSenderComplete(2);//发送失败
            messageEntity.save();
        }
        // Appended last in every case; sendMsg's success callback also updates the last list
        // element when the reply arrives.
        reshListView(messageEntity); // 对 messageList 进行add
    }

    //接受到 消息  刷新MessageList
    private void reshListView(MessageEntity messageEntity) {
        // Appends to the shared list, refreshes, then scrolls after the next layout pass so the
        // new row is visible.
        messageList.add(messageEntity);
        adapter.notifyDataSetChanged();
        msglistview.post(new Runnable() {
            @Override
            public void run() {
                msglistview.smoothScrollToPosition(messageList.size() - 1);
            }
        });
        registerForContextMenu(msglistview);
    }

    public void sendMsg(final String VALUE, final String RELATIVES_ACCOUNT, final String fromAccount, String orgId, final MessageEntity messageEntity) {
        // VALUE is the JSON payload, RELATIVES_ACCOUNT the peer guid and fromAccount the sender
        // guid. The second consumer receives the server reply, and the third receives errors.
        new MessageDao().LIVING_PUSH_OTHER_SEND_MSG(orgId, fromAccount, RELATIVES_ACCOUNT, VALUE, orgType, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.e("s=" + s);
                int senderStaus = 2;
                // RCode "0" or "113" marks the message sent (0). Any other RCode, a missing RCode,
                // or a null reply of two characters or fewer leaves it failed (2). For example,
                // {"RCode":"113"} gives 0.
                if (s != null && s.length() > 2) {
                    Map<String, Object> map = JsonParseUtils.json2Map(s, true);
                    if (map.containsKey("RCode")) {
                        // The RCode value is cast to String, so the parsed map must hold it as a
                        // string.
                        switch ((String) map.get("RCode")) {
                            case "0":
                                senderStaus = 0;
                                break;
                            case "113":
                                senderStaus = 0;
                                break;
                            default:
                                senderStaus = 2;
                                break;
                        }
                    }
                }
                messageEntity.setIsSenderComplete(senderStaus);
                messageEntity.save();
                // Sets the status on the last list element as well, which is this entity only
                // while nothing has been appended after it.
                messageList.get(messageList.size() - 1).setIsSenderComplete(senderStaus);
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a network error the row is saved as failed. It is the same object that addMsg
                // appended, so the notify redraws its status.
                messageEntity.setIsSenderComplete(2);
                messageEntity.save();
                adapter.notifyDataSetChanged();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    private boolean isShown(MessageEntity entity) {
        // Linear scan by messageId; rows with a null id never count as shown, so such a row would
        // be appended again.
        for (MessageEntity m : messageList) {
            if (m.getMessageId() != null && m.getMessageId().equals(entity.getMessageId())) {
                return true;
            }
        }
        return false;
    }

    private void registerReceiver() {
        // Listens on the local broadcast manager for two actions, so only broadcasts sent inside
        // this app arrive.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("cn.dalnetix.triplodging.msg");
        intentFilter.addAction("cn.dalnetix.triplodging.sbmsg");
        receiver = new FragmentUnreadMessageCountChangeReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Re-queries with the same filters as getData (the peer query without a limit) and considers
     * only the newest row per broadcast, appending it unless a row with the same messageId is
     * already listed.
     */
    class FragmentUnreadMessageCountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.dalnetix.triplodging.msg") || intent.getAction().equals("cn.dalnetix.triplodging.sbmsg")) {
                List<MessageEntity> messageEntities;
                if (orgType == 0 || orgType == 3) { //  点对点
                    messageEntities = DataSupport.where("(senderGuId=? or receiverGuId=?) and orgId!=? ", fguId, fguId, BASE_ORG_ID)
                            .order("id desc").find(MessageEntity.class);
                } else {  // 群发送
                    messageEntities = DataSupport.where("orgId=? ", BASE_ORG_ID).order("id desc").limit(count)
                            .find(MessageEntity.class);
                }
                if (messageEntities != null && messageEntities.size() > 0 && !isShown(messageEntities.get(0))) {
                    MessageEntity messageEntity = messageEntities.get(0);
                    // Only incoming (type 1) non-voice rows are marked read on arrival; voice rows
                    // keep their flag, as in getData.
                    if (messageEntity.getType() == 1 && messageEntity.getMsgType() != 33) {
                        messageEntity.setIsRead(1); // 设置已读
                        messageEntity.save();
                    }
                    reshListView(messageEntity);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver, then stops and clears the static ChatAdapter.player so
        // playback does not continue after the screen is destroyed.
        broadcastManager.unregisterReceiver(receiver);
        if (ChatAdapter.player != null) {
            ChatAdapter.player.stop();
            ChatAdapter.player = null;
        }

        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按了back键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // No request codes are handled here; the location screen's code 1 falls to default.
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish also closes FriendInfoActivity if its static instance is set, and calls
        // PushIntentService.sendBroadcast.
        if (FriendInfoActivity.instance != null) {
            FriendInfoActivity.instance.finish();
        }
        PushIntentService.sendBroadcast(this);
    }

    /**
     * 定义 menu视图，图层
     *
     * @param positions
     */
    private void menu(final int positions, final ArrayAdapter<String> arrayAdapter) {
        // positions is the row index captured at long-press time, so it is valid only while
        // messageList has not changed since then.
        new AlertDialog.Builder(this).setTitle("请选择")
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogs, int which) {
                        dialogs.dismiss();
                        // Deletes the row from the database by messageId, removes any local file
                        // for msgType 33 or 31, then removes it from the list.
                        if (which == 0) { // 删除单条信息
                            MessageEntity mBean = messageList.get(positions);
                            DataSupport.deleteAll(MessageEntity.class, "messageId=?", mBean.getMessageId());
                            if (mBean.getMsgType() == 33 || mBean.getMsgType() == 31) {
                                FileUtil.deleteFile(mBean.getLocalPath());
                            }
                            messageList.remove(positions);
                            adapter.notifyDataSetChanged();
                        } else if (which == 1) { //清空所有信息
                            List<MessageEntity> messageEntityList = new ArrayList<>();
                            if (orgType == 0 || orgType == 3) {
                                // Clearing uses the same chat filter as getData, without paging,
                                // so every stored row of this chat is deleted along with its local
                                // files.
                                messageEntityList = DataSupport.where("(senderGuId=? or receiverGuId=?) and orgId!=? ", fguId, fguId, BASE_ORG_ID)
                                        .find(MessageEntity.class);
                            } else { // 群聊天
                                messageEntityList = DataSupport.where("orgId=? ", BASE_ORG_ID).find(MessageEntity.class);
                            }
                            if (messageEntityList != null && messageEntityList.size() > 0) {
                                for (int i = 0; i < messageEntityList.size(); i++) {
                                    MessageEntity mBean = messageEntityList.get(i);
                                    DataSupport.deleteAll(MessageEntity.class, "messageId=?", mBean.getMessageId());
                                    if (mBean.getMsgType() == 33 || mBean.getMsgType() == 31) {
                                        FileUtil.deleteFile(mBean.getLocalPath());
                                    }
                                }
                                // The list is cleared and pageSize reset to 0 only if the database
                                // returned rows, so the next load starts again from the newest
                                // row.
                                messageList.clear();
                                pageSize = 0;
                                adapter.notifyDataSetChanged();
                            }
                        } else if (which == 2) { //重新发送
                            dialogs.dismiss();
                            MessageEntity mBean = messageList.get(positions);
                            // Resends the stored entity through SendMessage and sets its listed
                            // status to 0 at once, without waiting for a reply.
                            SendMessage.sendlxMsg(ChatMessageActivity.this, mBean,orgType);
                            messageList.get(positions).setIsSenderComplete(0);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }

    //查看图片
    @SuppressLint("NewApi")
    private void openImagePopupwin() {
        // 一个自定义的布局，作为显示的内容
        ViewGroup menuView = (ViewGroup) ((LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_pop, null, true);
        // Inflates image_pop into a full-screen focusable popup anchored to chat_main_lay; tapping
        // the image dismisses it.
        WindowManager manager = getWindowManager();
        int displayWidth = manager.getDefaultDisplay().getWidth() - 40;
        int displayHeight = manager.getDefaultDisplay().getHeight() - 40;

        menuView.findViewById(R.id.image_pop).setOnClickListener(new View.OnClickListener() {
            // 点击图片关闭弹窗
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 创建一个popupwindow
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置满屏
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewById(R.id.chat_main_lay), Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(true);
        // 更新
        popupWindow.update();
    }
}

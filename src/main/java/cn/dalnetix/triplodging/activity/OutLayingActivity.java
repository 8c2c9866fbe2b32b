/*
 * Lets the user edit the away-arming settings of one device passed in through the intent. These
 * are which of its type-49 children take part, whether delay is on, and two delay values picked
 * from a 0 to 300 list. Each change is sent as a PUT through RestClient with this activity as the
 * callback. The local model and views change only in onSuccess, chosen by the request's event
 * code, while the fields type and selectposition carry which change is pending from the click
 * handlers to that callback. On leaving, the edited device object goes back to the caller with
 * result code 3.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.OutLayingAdapter;
import cn.dalnetix.triplodging.iotpsdk.Children;
import cn.dalnetix.triplodging.iotpsdk.GalleLorInfo;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.ToastUtil;
import cn.dalnetix.triplodging.view.picker_scroll_view.entity.Pickers;
import cn.dalnetix.triplodging.view.picker_scroll_view.view.PickerScrollView;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外出布防设置
 */

public class OutLayingActivity extends BaseActivity implements IMessageProcessor {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_out)
    RecyclerView rvOut;
    @BindView(R.id.yc_image)
    ImageView ycImage;
    @BindView(R.id.rl_yc)
    RelativeLayout rlYc;
    @BindView(R.id.tv_bjtime)
    TextView tvBjtime;
    @BindView(R.id.tv_bftime)
    TextView tvBFtime;
    @BindView(R.id.ry_bjtime)
    RelativeLayout ryBjtime;
    @BindView(R.id.ry_bftime)
    RelativeLayout ryBftime;
    @BindView(R.id.layout_yc)
    LinearLayout layoutYc;
    @BindView(R.id.titelName)
    TextView titelName;
    @BindView(R.id.pickerscrlllview)
    PickerScrollView pickerscrlllview;
    @BindView(R.id.rl_picker)
    RelativeLayout rlPicker;
    @BindView(R.id.picker_cancel)
    TextView pickerCancel;
    @BindView(R.id.picker_yes)
    TextView pickerYes;
    @BindView(R.id.picker_rel)
    RelativeLayout pickerRel;
    /**
     * Device read from the "galleLorInfo" intent extra and handed back under "name"; may be null
     * if the extra is missing.
     */
    private GalleLorInfo galleLorInfo;
    /**
     * Rows shown by the adapter: only the type-49 children, as the same objects held in
     * AllchildrenList.
     */
    private List<Children> childrenList;
    private Children children;
    /**
     * Every child of the device, in the order received; it is set back onto galleLorInfo on exit,
     * so toggles made through childrenList reach the caller.
     */
    private List<Children> AllchildrenList;
    private OutLayingAdapter adapter;
    private LoadingDialog dialog;
    /**
     * Index into childrenList of the row whose toggle is awaiting a reply; onSuccess reads it to
     * flip that row.
     */
    private int selectposition = 0;

    private List<Pickers> list;
    /**
     * Picker value in seconds, 0 to 300 in steps of 5; reset to 0 each time the picker opens.
     */
    private int mDuration = 0;//持续时间

    PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

        @Override
        public void onSelect(Pickers pickers) {
            // Entries are shown as a number followed by "S", so "25S" gives substring "25" and
            // mDuration 25.
            String temp = pickers.getShowConetnt();
            mDuration = Integer.parseInt(temp.substring(0, temp.indexOf("S")));

        }
    };
    //0 报警时间设置   1 布防时长设置   2 延时开关
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // The extra is read before ButterKnife.bind, but bind must run before any view field
            // is used, and intView needs the bound RecyclerView.
            setContentView(R.layout.activity_out_laying);
            galleLorInfo = (GalleLorInfo) getIntent().getSerializableExtra("galleLorInfo");
            childrenList = new ArrayList<>();
            AllchildrenList = new ArrayList<>();
            if (galleLorInfo != null) {
                if (galleLorInfo.getChildren() != null && galleLorInfo.getChildren().size() > 0) {
                    AllchildrenList.addAll(galleLorInfo.getChildren());
                    //149 为外出布防对象   49 的子设备加入列表
                    for (Children ch : AllchildrenList) {
                        // A type-149 child is kept apart and never listed; any type other than 149
                        // or 49 is left out of the rows.
                        if (ch.getType() == 149) {
                            children = ch;
                        } else {
                            if (ch.getType() == 49) {
                                childrenList.add(ch);
                            }
                        }
                    }
                }
            }
            ButterKnife.bind(this);
            tvTitle.setText("外出布防设置");
            tvTitle.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.VISIBLE);
            if (galleLorInfo != null) {
                L.e(galleLorInfo.isDelayEnable() + "");
            }
            // A null device falls into the else branch, so the delay section starts hidden.
            if (galleLorInfo != null && galleLorInfo.isDelayEnable()) {
                ycImage.setImageResource(R.mipmap.ic_sound_open);
                layoutYc.setVisibility(View.VISIBLE);
            } else {
                ycImage.setImageResource(R.mipmap.ic_sound_close);
                layoutYc.setVisibility(View.GONE);
            }
            if (galleLorInfo != null) {
                tvBjtime.setText(galleLorInfo.getAlarmDelay() + "");
                tvBFtime.setText(galleLorInfo.getDependDelay() + "");
            }

            // Any exception in this setup is printed and the screen keeps whatever was set up
            // before it.
            intView();
            pickerscrlllview.setOnSelectListener(pickerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a vertical list over childrenList and makes a row tap start a toggle request for that
     * child.
     */
    private void intView() {
        adapter = new OutLayingAdapter(childrenList, R.layout.activity_disarm_item);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOut.setLayoutManager(manager);
        rvOut.setAdapter(adapter);

        /**
         * 点击切换子设备的外出布防状态
         */
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view, int position) {

                // This local type is the child's device type and hides the field of the same name;
                // types 65, 81 and 115 do nothing on tap.
                int type = childrenList.get(position).getType();
                switch (type) {
                    case 65:
                        break;
                    case 81:
                        break;
                    case 115:
                        break;
                    default:
                        dialog = new LoadingDialog(OutLayingActivity.this, "正在操作");
                        dialog.show();
                        //要反过来
                        boolean b = !childrenList.get(position).isMasterAwayDefend();
                        // Stored so onSuccess knows which row the reply belongs to.
                        selectposition = position;
                        modPart(childrenList.get(position).getDevicePartId(), b);
                        break;
                }


            }
        });

    }

    /**
     * All clickable rows and picker buttons come here; the time rows open the picker, and the
     * delay row and the confirm button send requests.
     */
    @OnClick({R.id.rl_left, R.id.rl_yc, R.id.ry_bjtime, R.id.ry_bftime, R.id.picker_cancel, R.id.picker_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:  /** 返回按钮   **/
                if (galleLorInfo != null) {
                    // Both exit paths return the full child list, not only the listed rows.
                    galleLorInfo.setChildren(AllchildrenList);
                }
                Intent intent = new Intent();
                intent.putExtra("name", galleLorInfo);
                setResult(3, intent);
                finish();
                break;
            case R.id.rl_yc:
                dialog = new LoadingDialog(this, "正在操作");
                dialog.show();
                // Set to 2 so onSuccess takes the delay-switch branch instead of updating a time
                // label.
                type = 2;
                if (galleLorInfo == null) {
                    dialog.dismiss();
                    break;
                }
                // Sends the opposite of the current flag as "true" or "false"; the local flag is
                // flipped only once the server answers.
                String newstatus = (galleLorInfo.isDelayEnable() ? false : true) + "";
                modDevice(galleLorInfo.getDeviceId(), "delayEnable", newstatus);


                break;
            case R.id.ry_bjtime:
                type = 0;
                pickerRel.setVisibility(View.VISIBLE);
                titelName.setText("报警时间");
                initDurationList();
                break;
            case R.id.ry_bftime:
                type = 1;
                pickerRel.setVisibility(View.VISIBLE);
                titelName.setText("布防时长");
                initDurationList();
                break;
            case R.id.picker_cancel:
                pickerRel.setVisibility(View.GONE);

                break;
            case R.id.picker_yes:
                dialog = new LoadingDialog(this, "正在操作");
                dialog.show();
                // type holds whichever time row opened the picker, deciding which device field
                // mDuration is written to; the labels update in onSuccess.
                if (type == 1) {                 //设置布防时长
                    modDevice(galleLorInfo.getDeviceId(), "dependDelay", "" + mDuration);
                } else if (type == 0) {                 //设置报警时长
                    modDevice(galleLorInfo.getDeviceId(), "alarmDelay", "" + mDuration);
                }
                pickerRel.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * Refills the picker with 61 entries, "0S" to "300S", with second values "1" to "61", and
     * selects the first one.
     */
    private void initDurationList() {
        list = new ArrayList<Pickers>();
        list.clear();
        for (int index = 0; index < 61; index++) {
            list.add(new Pickers((index * 5 )+ "S", "" + (index + 1)));
        }
        pickerscrlllview.setData(list);
        // Matches the selected first entry, so confirming without scrolling sends 0.
        mDuration = 0;
        pickerscrlllview.setSelected(0);

    }


    /**
     * 设置返回键回调
     * 返一个数据  代表当时的外出布防状态
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; held-key repeats and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (galleLorInfo != null) {
                galleLorInfo.setChildren(AllchildrenList);
            }

            Intent intent = new Intent();
            intent.putExtra("name", galleLorInfo);
            setResult(3, intent);
            this.finish();
            return true;
        }
        return false;
    }


    /**
     * Sends masterAwayDefend as "true" or "false" in a PUT to /parts/{id}; the reply arrives in
     * onSuccess or onError with event code 1073741849.
     */
    private void modPart(int PartId, boolean b) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("masterAwayDefend", b + "");
        Request request = new Request(1073741849, Method.PUT, "/parts/" + PartId, param);
        RestClient.getI().doAction(request, this);
    }

    /**
     * Sets one device field, named by arg, in a PUT to /devices/{id}; replies carry event code
     * 1073741864, so onSuccess tells apart the three device changes by the field type.
     */
    private void modDevice(int id, String arg, String newstatus) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(arg, newstatus);
        Request request = new Request(1073741864, Method.PUT, "/devices/" + id, param);
        RestClient.getI().doAction(request, this);
    }

    @Override
    public void onSuccess(int successCode, String result, int eventCode) {
        if (dialog != null) {
            dialog.dismiss();
        }
        System.out.println("successCode=" + successCode + ",eventCode=" + eventCode + ",result=" + result);
        // Replies with any other event code only close the dialog.
        switch (eventCode) {
            case 1073741849:
                boolean b = !childrenList.get(selectposition).isMasterAwayDefend();
                childrenList.get(selectposition).setMasterAwayDefend(b);
                adapter.notifyDataSetChanged();
                break;
            case 1073741864:

                // type 0 and 1 show the confirmed mDuration; any other value is treated as the
                // delay switch and flips the stored flag.
                if (type == 0) {
                    tvBjtime.setText(mDuration + "");
                } else if (type == 1) {
                    tvBFtime.setText(mDuration + "");
                } else {
                    boolean b1 = !galleLorInfo.isDelayEnable() ? true : false;
                    galleLorInfo.setDelayEnable(b1);
                    if (b1) {
                        layoutYc.setVisibility(View.VISIBLE);
                        ycImage.setImageResource(R.mipmap.ic_sound_open);
                    } else {
                        ycImage.setImageResource(R.mipmap.ic_sound_close);
                        layoutYc.setVisibility(View.GONE);
                    }
                }
                break;
        }


    }

    /**
     * A failed request leaves the model and views as they were, so nothing has to be rolled back.
     */
    @Override
    public void onError(int errorCode, String result, int eventCode) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtil.makeText(this, "操作失败", 1.0).show();
        System.out.println("errorCode=" + errorCode + ",eventCode=" + eventCode + ",result=" + result);
    }
}

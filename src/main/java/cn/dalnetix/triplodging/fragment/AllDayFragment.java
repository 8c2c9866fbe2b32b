package cn.dalnetix.triplodging.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.smartwear.SeeFullDayDetailsActivity;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.DayInfoMasksEntity;
import cn.dalnetix.triplodging.model.imp.AllDayStatus;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 今天: 活动记录仪当前的状态, 可查看全天详情
 */
public class AllDayFragment extends Fragment {

    private static final String DEVICE_SN = "deviceSn";
    private static final String DATE = "date";
    private static final String GUID = "guid";

    @BindView(R.id.tv_allDayDate)
    TextView tvAllDayDate;
    @BindView(R.id.iv_statusBig)
    ImageView ivStatusBig;
    @BindView(R.id.tv_statusName)
    TextView tvStatusName;
    @BindView(R.id.tv_statusTime)
    TextView tvStatusTime;
    @BindView(R.id.tv_statusLocation)
    TextView tvStatusLocation;

    Unbinder unbinder;
    private String deviceSn;
    private String guId;

    public static AllDayFragment newInstance(String deviceSn, String date, String guid) {
        AllDayFragment fragment = new AllDayFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_SN, deviceSn);
        args.putString(DATE, date);
        args.putString(GUID, guid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_day, container, false);
        unbinder = ButterKnife.bind(this, view);
        deviceSn = getArguments().getString(DEVICE_SN);
        guId = getArguments().getString(GUID);
        tvAllDayDate.setText(getArguments().getString(DATE));
        getData();
        return view;
    }

    private void getData() {
        new EBanDao().queryEbanStatus(guId, deviceSn, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d("当前状态:" + s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (tvStatusName == null) return;
                DayInfoMasksEntity status = JsonParseUtils.json2T(s, DayInfoMasksEntity.class, true);
                if (status == null || !TextUtils.isEmpty(status.getRCode()) || !TextUtils.isEmpty(status.getCode())) {
                    tvStatusName.setText("暂无数据");
                    return;
                }
                int resId = new AllDayStatus().status2ResIdBig(status.getACTIVE_STATUS());
                if (resId != -1) ivStatusBig.setImageResource(resId);
                tvStatusName.setText(status.getSTATUS_NAME());
                tvStatusTime.setText(status.getTIME_RANGE());
                tvStatusLocation.setText(status.getLOCATION_NAME());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log4A.e(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    @OnClick(R.id.btn_seeFullDay)
    public void onViewClicked() {
        SeeFullDayDetailsActivity.actionStart(getActivity(), deviceSn, guId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

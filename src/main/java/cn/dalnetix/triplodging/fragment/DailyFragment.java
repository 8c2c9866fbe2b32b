/*
 * Shows a daily activity report: five status rows in a RecyclerView, a score, a small score, and a
 * health index drawn as up to five star images. Nothing loads at view creation. Data arrives when
 * a local broadcast carries "Date" and "sn" extras, and the receiver passes them to getData.
 * getData hides every star, queries EBanDao, parses the JSON into DailyStatisticsEntity, and fills
 * the texts and stars. It then writes each status length into the matching row entity and
 * refreshes the adapter. The five row entities are fields shared with the adapter's list, so
 * changing them in place is how the rows update.
 */
package cn.dalnetix.triplodging.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.DailyReportAdapter;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.DailyStatisticsEntity;
import cn.dalnetix.triplodging.entity.DayInfoMasksEntity;
import cn.dalnetix.triplodging.model.imp.DailyReportStatus;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DailyFragment extends Fragment {

    /**
     * Key under which newInstance stores the id and onCreate reads it back into guId.
     */
    private static final String GUID = "guid";

    private EBanDao dao;
    private String guId;

    /**
     * These five entities live as long as the fragment, not the view. A recreated view reuses them
     * and shows the lengths from the last load until a new broadcast arrives.
     */
    DayInfoMasksEntity goOut = new DayInfoMasksEntity();
    DayInfoMasksEntity indoor = new DayInfoMasksEntity();
    DayInfoMasksEntity sitting = new DayInfoMasksEntity();
    DayInfoMasksEntity walk = new DayInfoMasksEntity();
    DayInfoMasksEntity stepByStep = new DayInfoMasksEntity();

    /**
     * Rebuilt in initData in a fixed row order: go out, indoor, sitting, walk, step count. The
     * adapter shows them in that order.
     */
    private List<DayInfoMasksEntity> dailyReport;

    @BindView(R.id.rl_reportStatus)
    RecyclerView rlReportStatus;

    @BindView(R.id.tv_starRating)
    TextView tvStarRating;

    @BindView(R.id.tv_starRatingSmall)
    TextView tvStarRatingSmall;

    @BindView(R.id.iv_star1_2)
    ImageView ivStar12;

    @BindView(R.id.iv_star3_4)
    ImageView ivStar34;

    @BindView(R.id.iv_star5_6)
    ImageView ivStar56;

    @BindView(R.id.iv_star7_8)
    ImageView ivStar78;

    @BindView(R.id.iv_star9_10)
    ImageView ivStar910;

    /**
     * Stars in display order. setUI makes the first N visible, so their order decides which stars
     * light up.
     */
    private ImageView[] imgs;

    @BindView(R.id.tv_healthIndex)
    TextView tvHealthIndex;

    Unbinder unbinder;
    private DailyReportAdapter adapter;
    private DailyReportReceiver receiver;
    private LocalBroadcastManager manager;

    public DailyFragment() {
        // Required empty public constructor
    }

    /**
     * If this factory is skipped and the fragment has no arguments, guId stays null and is passed
     * to the DAO as null.
     */
    public static DailyFragment newInstance(String guid) {
        DailyFragment fragment = new DailyFragment();
        Bundle args = new Bundle();
        args.putString(GUID, guid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            guId = getArguments().getString(GUID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily, container, false);
        // Must run before initData, which copies the bound ImageViews into imgs. Run later, the
        // array would hold nulls and getData would fail hiding them.
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Each view creation registers one receiver, and onDestroyView unregisters it. Reports are
        // therefore only handled while views are bound.
        initReceiver();
        initView();
        return view;
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action, sent through LocalBroadcastManager, reach
        // DailyReportReceiver.
        filter.addAction("cn.dalnetix.triplodging.DAILY_REPORT_RECEIVER");
        receiver = new DailyReportReceiver();
        manager = LocalBroadcastManager.getInstance(getActivity());
        manager.registerReceiver(receiver, filter);
    }

    private void initData() {
        imgs = new ImageView[]{ivStar12, ivStar34, ivStar56, ivStar78, ivStar910};
        dao = new EBanDao();
        dailyReport = new ArrayList<>();
        goOut.setACTIVE_STATUS("出门");
        indoor.setACTIVE_STATUS("室内");
        sitting.setACTIVE_STATUS("坐着");
        walk.setACTIVE_STATUS("走路");
        stepByStep.setACTIVE_STATUS("计步");
        dailyReport.add(goOut);
        dailyReport.add(indoor);
        dailyReport.add(sitting);
        dailyReport.add(walk);
        dailyReport.add(stepByStep);
    }

    private void initView() {
        adapter = new DailyReportAdapter(dailyReport, R.layout.item_daily_report_status, new DailyReportStatus());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        rlReportStatus.setLayoutManager(manager);
        rlReportStatus.setAdapter(adapter);
    }

    /**
     * sn and date come straight from the intent extras and may be null if the sender left them
     * out. They are passed on unchecked.
     */
    private void getData(String sn, String date) {
        // 避免上次打开查询到的结果影响这次的结果.
        // 首先将图片隐藏.
        for (ImageView view : imgs) {
            view.setVisibility(View.GONE);
        }
        // Four callbacks are handed to the DAO. The first only logs the string it gets, the second
        // parses the report, the third logs errors, and the last does nothing.
        dao.queryEBanDailyReportStatistics(guId, sn, date, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d("日报查询结果:" + s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The reply can arrive after onDestroyView has unbound the views. In that case
                // getView() is null, and returning here avoids writing to views that are now null.
                if (getView() == null) {
                    return;
                }
                // When parsing yields null, the texts, stars and rows keep their earlier state,
                // except that the stars stay hidden. The adapter is still notified.
                DailyStatisticsEntity statistics = JsonParseUtils.json2T(s, DailyStatisticsEntity.class, true);
                Log4A.d(String.valueOf(statistics));
                if (statistics != null) {
                    setUI(statistics);
                    // Each row's ACTIVE_START_TIME is set to the matching status length, so the
                    // adapter shows a duration through that field.
                    goOut.setACTIVE_START_TIME(statistics.getOUT_STATUS_LENGTH());
                    indoor.setACTIVE_START_TIME(statistics.getINSIDE_STATUS_LENGTH());
                    sitting.setACTIVE_START_TIME(statistics.getSITTING_STATUS_LENGTH());
                    walk.setACTIVE_START_TIME(statistics.getWALKING_STATUS_LENGTH());
                    stepByStep.setACTIVE_START_TIME(statistics.getSTEP_STATUS_LENGTH());
                }
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // String.valueOf writes "null" when the throwable has no message.
                Log.e("error", String.valueOf(throwable.getMessage()));
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    // 显示评分和健康指数, 按健康指数点亮星星.
    private void setUI(DailyStatisticsEntity statistics) {

        tvStarRating.setText(statistics.getPOINT_TODAY());
        tvStarRatingSmall.setText(statistics.getPOINT_FLOAT());
        tvHealthIndex.setText("健康指数 " + statistics.getHEALTH_INDEX());
        // Defaults to one star when the health index is null or not an integer, because the parse
        // then throws and the catch leaves 1. Example: "3" shows stars 0–2; "8" is capped at all
        // 5; "0" or "-2" shows none; "4.5" falls back to 1.
        int index = 1;
        try {
            index = Integer.parseInt(statistics.getHEALTH_INDEX());
        } catch (Exception e) {

        }
        for (int i = 0; i < index && i < imgs.length; i++) {
            imgs[i].setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        manager.unregisterReceiver(receiver);
    }

    /**
     * Non-static inner class, so it can call getData on its fragment. Every matching broadcast
     * starts a new query, and results that come back later overwrite earlier ones.
     */
    class DailyReportReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String date = intent.getStringExtra("Date");
            String sn = intent.getStringExtra("sn");
            getData(sn, date);
        }
    }
}

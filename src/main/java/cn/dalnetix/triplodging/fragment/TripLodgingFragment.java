package cn.dalnetix.triplodging.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.EmergencyCallActivity;
import cn.dalnetix.triplodging.activity.PayActivity;
import cn.dalnetix.triplodging.activity.ShowProductActivity;
import cn.dalnetix.triplodging.activity.ShowPublicNewsActivity;
import cn.dalnetix.triplodging.activity.TripLodgingLifeActivity;
import cn.dalnetix.triplodging.activity.WebViewActivity;
import cn.dalnetix.triplodging.adapter.RecyclerViewAdapter;
import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.entity.MainFunctionEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.MNetUtils;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;
import cn.dalnetix.triplodging.utils.ToastUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TripLodgingFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.rv_function)
    RecyclerView rvFunction;
    private List<MainFunctionEntity> datas;
    private RecyclerViewAdapter adapter;
    private Context mcontext;

    public TripLodgingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();
        View view = inflater.inflate(R.layout.fragment_trip_lodging, container, false);
        unbinder = ButterKnife.bind(this, view);
        initDatas();
        initView();
        getDatas();
        return view;
    }

    private void initDatas() {
        datas = new ArrayList<>();
    }

    private void getDatas() {

        if(!MNetUtils.isConnected(getActivity())){
            ToastUtil.makeText(getActivity(), "网络连接异常", 1.0).show();
        }else{
            String guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
            String orgid = SharedPreferencesUtils.getStringSharedPreferences("ORG_ID");
            if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(orgid)) {
                FunctionDao functionDao = new FunctionDao();
                functionDao.getAppModule(orgid, guid, new Consumer<String>() {
                                            @Override
                                            public void accept(String s) throws Exception {

                                            }
                                        },
                        new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                L.d(s);
                                List<MainFunctionEntity> list = JsonParseUtils.jsonArray2List(s, MainFunctionEntity.class);
                                if (list != null && list.size() > 0) {
                                    L.d("功能模块个数" + list.size());
                                    for (MainFunctionEntity function : list) {
                                        if (!"CZGL0001".equals(function.getMODULE_ID())) {
                                            datas.add(function);
                                        }
                                    }
                                    Collections.sort(datas, new Comparator<MainFunctionEntity>() {
                                        @Override
                                        public int compare(MainFunctionEntity o1, MainFunctionEntity o2) {
                                            return (Integer.valueOf(o1.getDISPLAY_SEQ()) - Integer.valueOf(o2.getDISPLAY_SEQ()));
                                        }
                                    });
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                adapter.notifyDataSetChanged();
                            }
                        });


            }
        }


    }

    private void initView() {
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 3);
        adapter = new RecyclerViewAdapter(datas, R.layout.item_function_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFunction.setLayoutManager(linearLayoutManager);
        rvFunction.setHasFixedSize(true);
        rvFunction.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                String MODULE_ID = datas.get(position).getMODULE_ID();
                String title = datas.get(position).getMODULE_NAME();
                String url = datas.get(position).getURL();
                switch (MODULE_ID) {
                    case "JJHJ0001":
                        //紧急呼叫
                        EmergencyCallActivity.actionStart(getActivity(), title);
                        break;
                    case "HDYG0001":
                        break;
                    case "LJPJ0001":
                        WebViewActivity.actionStart(getActivity(), title, url);
                        break;
                    case "CZGL0001":
                        //充值管理
                        Intent intent = new Intent(mcontext, PayActivity.class);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        break;
                    case "HDTZ0001":
                        ShowPublicNewsActivity.actionStart(getActivity(), title, 3);
                        break;
                    case "CXZJ0001":
                        ShowPublicNewsActivity.actionStart(getActivity(), title, 4);
                        break;
                    case "MRJJ0001":
                        ShowPublicNewsActivity.actionStart(getActivity(), title, 2);
                        break;
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_trip, R.id.iv_activit, R.id.iv_living, R.id.iv_baseShow, R.id.iv_productShow,R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_trip://旅居生活
                TripLodgingLifeActivity.actionStart(getContext(), "旅居生活", 1);
                break;
            case R.id.iv_activit://旅居预告
                ShowPublicNewsActivity.actionStart(getActivity(), "旅居预告", 7);
                break;
            case R.id.iv_living://旅居服务
                ShowPublicNewsActivity.actionStart(getActivity(), "旅居服务", 8);
                break;
            case R.id.iv_baseShow://颐家宝服务
                ShowProductActivity.actionStart(getActivity(), 3, "颐家宝服务");
                break;
            case R.id.iv_productShow://颐家宝硬件
                ShowProductActivity.actionStart(getActivity(), 2, "颐家宝硬件");
                break;
            case R.id.iv_more://会员show
                TripLodgingLifeActivity.actionStart(getContext(), "会员SHOW", 9);
                break;
        }
    }

    @OnClick({R.id.iv_more})
    public void onViewClicked() {
    }
}

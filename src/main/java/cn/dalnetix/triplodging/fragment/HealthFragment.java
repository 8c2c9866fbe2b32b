/*
 * Health menu screen that inflates its layout and opens a different activity for each of four
 * clickable entries. ButterKnife binds the views and the click handler in onCreateView and
 * releases them in onDestroyView.
 */
package cn.dalnetix.triplodging.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.HealthDataActivity;
import cn.dalnetix.triplodging.activity.HealthLifeActivity;
import cn.dalnetix.triplodging.activity.TutelageActivity;
import cn.dalnetix.triplodging.activity.smartwear.WearingEquipmentActivity;

/**
 * 健康信息的模块, 各入口跳转到对应的页面.
 */
public class HealthFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.rootView)
    View rootView;
    private Context mContext;

    public HealthFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        // Captured once per view creation and held until the view is created again.
        mContext = getActivity();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler serves all four ids, and the view's id picks the branch. An entry added to the
     * layout needs its id added here and a case below.
     */
    @OnClick({R.id.rl_healthCheck, R.id.rl_Smart_home, R.id.tutelage,R.id.rl_healthClassRoom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_healthCheck:
                Intent intent = new Intent(getActivity(), HealthDataActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_Smart_home:
                // The activity's own helper builds and starts the launch, so no intent is made
                // here.
                WearingEquipmentActivity.actionStart(getActivity());
                //跳到智能穿戴设备主页,由Activity处理所有事情;
                break;
            case R.id.tutelage:
                // Started through the host activity rather than the fragment. With no result
                // expected, the screen opens the same way as the other branches.
                getActivity().startActivity(new Intent(getActivity(), TutelageActivity.class));
                break;
            case R.id.rl_healthClassRoom:
                Intent intent2 = new Intent(getActivity(), HealthLifeActivity.class);
                startActivity(intent2);
                break;
            // Never reached from these bindings, since only the four ids above are registered.
            default:
                break;
        }
    }
}

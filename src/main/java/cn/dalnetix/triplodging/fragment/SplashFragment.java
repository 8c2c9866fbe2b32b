package cn.dalnetix.triplodging.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.LoginActivity;

/**
 * 第一次启动的引导页, 最后一页进入登录
 */
public class SplashFragment extends Fragment {

    public static SplashFragment newInstance(int index) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        String[] pages = getResources().getStringArray(R.array.splash_pages);
        int index = getArguments().getInt("index");
        ((TextView) view.findViewById(R.id.tv_splash)).setText(pages[index]);
        View start = view.findViewById(R.id.btn_start);
        start.setVisibility(index == pages.length - 1 ? View.VISIBLE : View.GONE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.actionStart(getActivity());
                getActivity().finish();
            }
        });
        return view;
    }
}

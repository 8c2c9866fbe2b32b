package cn.dalnetix.triplodging.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.SelectFriendAdapter;
import cn.dalnetix.triplodging.entity.FriendsBean;
import cn.dalnetix.triplodging.entity.GroupBean;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.view.FriendListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SelectFriendActivity extends BaseActivity {
    FriendListView friendListView;
    SelectFriendAdapter adapter;
    List<GroupBean> groupBeans;
    /**
     * One map per group, with the adapter binding its "group_name" entry.
     */
    List<Map<String, Object>> groups;
    /**
     * Child lists parallel to groups: childs.get(i) holds the friend maps of groups.get(i).
     */
    List<List<Map<String, Object>>> childs;
    @BindView(R.id.headLayout)
    LinearLayout headLayout;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("帮好友充值");
        // Data is loaded before the adapter is created, because the adapter receives the groups
        // and childs lists.
        inData();
        friendListView = (FriendListView) findViewById(R.id.friendlistview);
        // Passing headLayout with attachToRoot false gives the header its layout parameters
        // without adding it to headLayout. The inflated view goes only to setHeaderView.
        friendListView.setHeaderView(getLayoutInflater().inflate(R.layout.group_header, headLayout, false));
        // Group rows bind "group_name" to R.id.groupto, and child rows bind "name" to
        // R.id.childto.
        adapter = new SelectFriendAdapter(this, friendListView, groups, R.layout.group,
                new String[]{"group_name"}, new int[]{R.id.groupto}, childs, R.layout.child,
                new String[]{"name"}, new int[]{R.id.childto});
        friendListView.setAdapter(adapter);
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                // A group whose first child has no "account" value stays collapsed. Every other
                // group is expanded and given click status 1. For example, a group with zero
                // friends fails the size test and is therefore expanded.
                if (childs.get(i).size() > 0 && childs.get(i).get(0).get("account") == null) {
                    continue;
                }
                friendListView.expandGroup(i);
                adapter.setGroupClickStatus(i, 1);
            }
        }
        friendListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // guId identifies the chosen friend. When the name is empty, the account is shown
                // in the dialog instead.
                final String resultString = (String) childs.get(groupPosition).get(childPosition).get("guId");
                String name = (String) childs.get(groupPosition).get(childPosition).get("name");
                if (TextUtils.isEmpty(name)) {
                    name = (String) childs.get(groupPosition).get(childPosition).get("account");
                }
                L.e("resultString=" + resultString);
                showPayDialog(resultString, name);
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }


    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        onBackPressed();
    }


    private void inData() {
        // All GroupBean rows are read, then each group's friends are queried by group name with
        // contermStatus "1". Friends in other states are left out.
        groupBeans = DataSupport.findAll(GroupBean.class);
        groups = new ArrayList<Map<String, Object>>(); //一维

        childs = new ArrayList<List<Map<String, Object>>>(); //二维
        try {

            if (groupBeans != null && groupBeans.size() > 0) {
                for (int i = 0; i < groupBeans.size(); i++) {
                    // A group map is added before its child list so both lists share the same
                    // index. A group with no matching friends still gets an empty list.
                    Map<String, Object> group = new HashMap<String, Object>();
                    group.put("id", groupBeans.get(i).group_sn);
                    group.put("group_name", groupBeans.get(i).group_name);
                    group.put("group_count", 0);
                    groups.add(group);

                    List<Map<String, Object>> child = new ArrayList<Map<String, Object>>();

                    List<FriendsBean> friendsBeanList = DataSupport.where("group_name=? and contermStatus=?",
                            groupBeans.get(i).group_name, "1").find(FriendsBean.class);
                    if (friendsBeanList != null) {
                        for (int j = 0; j < friendsBeanList.size(); j++) {
                            Map<String, Object> childdata = new HashMap<String, Object>();
                            childdata.put("id", friendsBeanList.get(j).getId());
                            childdata.put("account", friendsBeanList.get(j).getAccount());
                            childdata.put("guId", friendsBeanList.get(j).getGuId());
                            childdata.put("name", friendsBeanList.get(j).getName());
                            // Each friend map stores the photo path under both "photoPath" and
                            // "img", plus a fixed "type" of "1" and "msg" of 0.
                            childdata.put("type", "1");
                            childdata.put("photoPath", friendsBeanList.get(j).getPhotoPath());
                            childdata.put("msg", 0);
                            childdata.put("img", friendsBeanList.get(j).getPhotoPath());
                            childdata.put("imgName", friendsBeanList.get(j).getPhotoName());
                            child.add(childdata);
                        }
                    }
                    childs.add(child);
                }
            }
        } catch (Exception e) {
            // An exception is only printed, and the lists keep whatever was built before it.
            e.printStackTrace();
        }

    }

    private void showPayDialog(final String resultString, final String name) {
        // The dialog uses R.style.dialog and the pay_dialog layout; setCancelable(true) lets Back
        // dismiss it.
        final Dialog dataDialog = new Dialog(this, R.style.dialog);
        dataDialog.setContentView(R.layout.pay_dialog);
        dataDialog.setCancelable(true);
        Button cancel_btn = (Button) dataDialog.findViewById(R.id.cancel_btn);
        Button ok_btn = (Button) dataDialog.findViewById(R.id.ok_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              dataDialog.dismiss();
                                          }
                                      }
        );
        ok_btn.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          L.e("resultString=" + resultString);
                                          Intent resultIntent = new Intent();
                                          Bundle bundle = new Bundle();
                                          // The caller reads the friend's guId under "result" and
                                          // the shown name under "name".
                                          bundle.putString("result", resultString);
                                          bundle.putString("name", name);
                                          resultIntent.putExtras(bundle);
                                          SelectFriendActivity.this.setResult(Activity.RESULT_OK, resultIntent);

                                          // The dialog is dismissed before finish so it does not
                                          // outlive the activity.
                                          dataDialog.dismiss();
                                          finish();


                                      }
                                  }
        );
        dataDialog.show();
    }


}

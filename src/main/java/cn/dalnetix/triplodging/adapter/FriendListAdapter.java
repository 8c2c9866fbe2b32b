package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;
import cn.dalnetix.triplodging.view.FriendListView;
import cn.dalnetix.triplodging.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录列表: 点头像看好友信息 (消息 5), 点名字聊天 (消息 6), 长按显示删除按钮 (消息 4)
 */
public class FriendListAdapter extends SimpleExpandableListAdapter implements FriendListView.FriendHeaderAdapter {

    private Context context;
    private Handler handler;
    private List<? extends Map<String, ?>> groupData;
    private List<? extends List<? extends Map<String, ?>>> childData;
    private FriendListView listView;
    // 记录组的状态 展开还是隐藏
    private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

    public FriendListAdapter(Context context, FriendListView listView, List<? extends Map<String, ?>> groupData,
                             int expandedGroupLayout, String[] groupFrom, int[] groupTo,
                             List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
                             String[] childFrom, int[] childTo, Handler handler) {
        super(context, groupData, expandedGroupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
        this.context = context;
        this.listView = listView;
        this.groupData = groupData;
        this.childData = childData;
        this.handler = handler;
    }

    @Override
    public int getQQHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);
        // 2: 被推上去, 0: 隐藏, 1: 显示
        if (childCount > 0 && childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.groupto)).setText(groupData.get(groupPosition).get("group_name").toString());
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        return groupStatusMap.containsKey(groupPosition) ? groupStatusMap.get(groupPosition) : 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child, null);
        }
        final Map<String, ?> child = childData.get(groupPosition).get(childPosition);
        RoundAngleImageView friendimg = (RoundAngleImageView) convertView.findViewById(R.id.groupIcon);
        ImageView telImg = (ImageView) convertView.findViewById(R.id.telImg);
        TextView countTxt = (TextView) convertView.findViewById(R.id.count);
        TextView friendname = (TextView) convertView.findViewById(R.id.childto);
        TextView xTxt = (TextView) convertView.findViewById(R.id.xTxt);
        final Button delete = (Button) convertView.findViewById(R.id.delebtn);
        String type = (String) child.get("type");
        int msg = (Integer) child.get("msg");
        countTxt.setVisibility(msg > 0 ? View.VISIBLE : View.GONE);
        countTxt.setText(msg + "");
        convertView.findViewById(R.id.readingText).setVisibility(View.GONE);
        xTxt.setVisibility(childData.get(groupPosition).size() - 1 == childPosition ? View.GONE : View.VISIBLE);
        telImg.setVisibility(type.equals("0") ? View.VISIBLE : View.GONE);
        friendimg.setVisibility(type.equals("0") ? View.GONE : View.VISIBLE);
        ImageLoadUtils.imageIntoImageViewToPhoto(context, child.get("imgName") != null ? (String) child.get("img") : null, friendimg);
        delete.setVisibility(View.GONE);
        if (type.equals("0")) {
            // 服务电话: 由列表的 OnChildClickListener 拨号
            friendname.setOnClickListener(null);
            friendname.setOnLongClickListener(null);
            friendname.setClickable(false);
            friendname.setLongClickable(false);
        } else {
            friendimg.setOnClickListener(new Send(5, child));
            friendname.setOnClickListener(new Send(6, child));
            friendname.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    delete.setVisibility(child.get("type").equals("1") ? View.VISIBLE : View.GONE);
                    return true;
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete.setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putString("guId", (String) child.get("guId"));
                    bundle.putInt("id", (Integer) child.get("id"));
                    bundle.putInt("gposition", groupPosition);
                    bundle.putInt("cposition", childPosition);
                    send(4, bundle);
                }
            });
        }
        return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group, null);
        }
        ((ImageView) convertView.findViewById(R.id.groupIcon)).setImageResource(R.mipmap.ico_group);
        TextView countTxt = (TextView) convertView.findViewById(R.id.groupcount);
        int count = (Integer) groupData.get(groupPosition).get("group_count");
        countTxt.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countTxt.setText(count + "");
        return super.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    private void send(int what, Bundle bundle) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /** 打开好友信息 (5) 或聊天 (6) */
    private class Send implements View.OnClickListener {
        private final int what;
        private final Map<String, ?> child;

        Send(int what, Map<String, ?> child) {
            this.what = what;
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("type", (String) child.get("type"));
            bundle.putString("guId", (String) child.get("guId"));
            send(what, bundle);
        }
    }
}

/*
 * Drives an expandable friend list built from lists of string-keyed maps and answers
 * FriendListView's pinned-header callbacks. SimpleExpandableListAdapter binds the mapped keys into
 * views. The overrides here first inflate or reuse the row, adjust badges, icons and visibility,
 * and tag the row with its group and child positions, then pass the prepared view to the
 * superclass. FriendListView asks getQQHeaderState how to draw its floating header and calls
 * configureQQHeader to write the group name into it. groupStatusMap stores a per-group status that
 * the view sets and reads back.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;
import cn.dalnetix.triplodging.view.FriendListView;
import cn.dalnetix.triplodging.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFriendAdapter extends SimpleExpandableListAdapter implements
        FriendListView.FriendHeaderAdapter {

    // 上下文
    private Context context;

    private Button BtnDelete = null;

    private boolean IsShowButton = true;

    private int Position = -1;

    private List<? extends Map<String, ?>> groupData;
    private List<? extends List<? extends Map<String, ?>>> childData;
    private FriendListView listView;
    // 记录组的状态 展开还是隐藏
    private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

    // ExpandableListView需要的构造函数

    public SelectFriendAdapter(Context context, FriendListView listView, List<? extends Map<String, ?>> groupData,
                               int expandedGroupLayout, String[] groupFrom, int[] groupTo,
                               List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
                               String[] childFrom, int[] childTo) {
        // The same lists are also kept in fields so the overrides can read group counts and child
        // entries directly.
        super(context, groupData, expandedGroupLayout, groupFrom, groupTo,
                childData, childLayout, childFrom, childTo);
        this.context = context;
        this.listView = listView;
        this.groupData = groupData;
        this.childData = childData;
    }

    @Override
    public int getQQHeaderState(int groupPosition, int childPosition) {
        // Returns 2 when the row is the last child of a non-empty group, so the header is pushed
        // up. For a group row (childPosition -1) it returns 0 if collapsed and 1 if expanded, and
        // for every other child it returns 1. For example, in a group of three children,
        // childPosition 2 returns 2.
        final int childCount = getChildrenCount(groupPosition);
        // 2: 被推上去, 0: 隐藏, 1: 显示
        if (childCount > 0 && childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1) {
            if (!listView.isGroupExpanded(groupPosition)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public void configureQQHeader(View header, int groupPosition,
                                  int childPosition, int alpha) {
        // Each group map must hold a non-null group_name, since toString is called on it.
        Map<String, Object> groupData = (Map<String, Object>) getGroup(groupPosition);
        ((TextView) header.findViewById(R.id.groupto)).setText(groupData.get(
                "group_name").toString()); // 显示父名称

    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Groups that were never given a status report 0.
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child,
                    null);
        }
        // 在父 与 子的中加一层 layout 并设定 tag值，
        // 便于点击父(或子)找到 子(或父).
        RelativeLayout layout = (RelativeLayout) convertView
                .findViewById(R.id.listall);

        RoundAngleImageView friendimg = (RoundAngleImageView) convertView
                .findViewById(R.id.groupIcon);

        ImageView telImg = (ImageView) convertView.findViewById(R.id.telImg);

        TextView countTxt = (TextView) convertView.findViewById(R.id.count);

        TextView readingText = (TextView) convertView.findViewById(R.id.readingText);

        TextView friendname = (TextView) convertView.findViewById(R.id.childto);
        TextView xTxt = (TextView) convertView.findViewById(R.id.xTxt);

        Button Delete = (Button) convertView.findViewById(R.id.delebtn);

        // Recycled rows may carry visibility from another child, so each indicator is reset before
        // the per-row rules below.
        countTxt.setVisibility(View.GONE);
        readingText.setVisibility(View.GONE);
        xTxt.setVisibility(View.VISIBLE);
        telImg.setVisibility(View.GONE);
        friendimg.setVisibility(View.VISIBLE);
        // The separator text is hidden for the last child, for example index 2 in a group of
        // three.
        if ((childData.get(groupPosition).size() - 1) == childPosition) {
            xTxt.setVisibility(View.GONE);
        }
        // Only entries with an account get a photo and a name and lose the delete button; all
        // other entries just have their image cleared.
        if (childData.get(groupPosition).get(childPosition).get("account") != null) {
            friendimg.setImageBitmap(null);
            // When imgName is present, the path is read from img; otherwise the loader is called
            // with a null path.
            if( childData.get(groupPosition).get(childPosition).get("imgName") !=null){
                ImageLoadUtils.imageIntoImageViewToPhoto(context,(String) childData.get(groupPosition).get(childPosition).get("img"),
                        friendimg);
            }else{
                ImageLoadUtils.imageIntoImageViewToPhoto(context,null,
                        friendimg);
            }

            friendname.setText(childData.get(groupPosition).get(childPosition).get("name") + "");
            Delete.setVisibility(View.GONE);
        } else {
            friendimg.setImageBitmap(null);
        }

        // These tags let a click handler recover positions from the view: a child row stores its
        // child index, and a group row stores -1 under the same key.
        convertView.setTag(R.id.groupIcon, groupPosition);
        convertView.setTag(R.id.groupto, childPosition);

        return super.getChildView(groupPosition, childPosition, isLastChild,
                convertView, parent);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group,
                    null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.groupIcon);
        TextView countTxt = (TextView) convertView.findViewById(R.id.groupcount);
        countTxt.setVisibility(View.GONE);
        // Each group map must hold group_count as an Integer. A count above zero shows the badge;
        // otherwise it stays hidden from the reset above.
        int count = (Integer) groupData.get(groupPosition).get("group_count");
        if (count > 0) {
            countTxt.setVisibility(View.VISIBLE);
            countTxt.setText(count + "");
        }
        System.out.println("======" + isExpanded);
        if (isExpanded) {
            iv.setImageResource(R.mipmap.ico_group);
        } else {
            iv.setImageResource(R.mipmap.ico_group);
        }

        convertView.setTag(R.id.groupIcon, groupPosition);
        convertView.setTag(R.id.groupto, -1);
        return super.getGroupView(groupPosition, isExpanded, convertView,
                parent);
    }

}

/*
 * Builds the rows of a ListView from a list of maps, one map per row, read by the keys "type",
 * "value", "time", "name" and "error". getView inflates a row layout only when no recycled view is
 * passed in, and caches its child views in a ViewHolder stored as the view's tag. It then fills
 * the time and name texts and shows the warning text only for type 1. inDataView rebuilds the
 * row's value area from the comma and colon separated "value" string, with one equal-width column
 * per item.
 */
package cn.dalnetix.triplodging.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.L;

import java.util.List;
import java.util.Map;

/**
 * Desc：健康数据
 */

public class HealthAdapter extends BaseAdapter {

    // 填充数据的list
    private List<Map<String, Object>> list;

    /**
     * Kept so that inDataView can create child views at bind time.
     */
    private Context mContext;
    // 用来导入布局
    private LayoutInflater inflater = null;
    private Handler handler;

    // 构造器
    public HealthAdapter(Context context, List<Map<String, Object>> list, int dataType) {
        this.mContext = context;
        // Created once here and reused for every row that has to be inflated.
        inflater = LayoutInflater.from(context);
        this.list = list;
        DataType = dataType;
    }

    @Override
    public int getCount() {
        // The row count follows the backing list, so changes to that list only appear after the
        // adapter is told its data changed.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position itself, so ids are not stable when rows are inserted or removed.
        return arg0;
    }

    private int DataType = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.activity_health_data_item, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.day = (TextView) convertView.findViewById(R.id.day);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.errorTxt = (TextView) convertView.findViewById(R.id.errorTxt);
            holder.dataValueLinearLayout = (LinearLayout) convertView.findViewById(R.id.dataValueLinearLayout);
            holder.dayCenterLayout = (LinearLayout) convertView.findViewById(R.id.dayCenterLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        L.e("holder.dataValueLinearLayout+" + holder.dataValueLinearLayout);
        // A recycled row may still show the warning from an earlier type-1 row, so it is hidden on
        // every bind before the type is checked.
        holder.errorTxt.setVisibility(View.GONE);        //默认不显示错误警告文字
        // The unboxing cast needs an Integer under "type": a missing key throws
        // NullPointerException and any other type throws ClassCastException.
        int type = (Integer) list.get(position).get("type");
        L.e("type=" + type);
        holder.dayCenterLayout.setVisibility(View.VISIBLE);
        // "value", "time", "name" and "error" must all be present and non-null, because toString()
        // is called on each of them.
        String value = list.get(position).get("value").toString();
        if (type == 1) {
            holder.errorTxt.setVisibility(View.VISIBLE);        //错误警告显示错误警告文字
        }
        holder.time.setText(list.get(position).get("time").toString());
        holder.name.setText(list.get(position).get("name").toString());
        // The error text is set on every row, but it is only visible when type is 1.
        holder.errorTxt.setText(list.get(position).get("error").toString());
        // Rebuilt on every bind, because the column count depends on how many comma-separated
        // items the value holds.
        inDataView(holder.dataValueLinearLayout, value);
        return convertView;
    }

    /**
     * 动态生成数据布局
     */
    @SuppressLint("ResourceAsColor")
    private void inDataView(LinearLayout data_group, String value) {  //参数一是要加载的容器，参数二是要加载的数据
        // A recycled row's container still holds the columns of its previous row, so it is emptied
        // before new ones are added.
        if (data_group != null)
            data_group.removeAllViews();

        L.e("value=" + value);
        // For example, "A:x:1,B" gives two items: "A:x:1" splits into label A, unit x and reading
        // 1, while "B" is a label alone.
        String dayArry[] = value.split(",");            //按逗号拆分每项数据
        for (int i = 0; i < dayArry.length; i++) {
            L.e("dayArry[i]=" + dayArry[i]);
            String[] _str = dayArry[i].split(":");        //拆分
            // A width of 0 with weight 1 shares the container width equally, so three items each
            // get a third.
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            lps.setMargins(4, 4, 4, 4);
            LinearLayout dataLayout = new LinearLayout(mContext);
            dataLayout.setOrientation(LinearLayout.VERTICAL);
            dataLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout nameLayout = new LinearLayout(mContext);
            nameLayout.setOrientation(LinearLayout.HORIZONTAL);
            nameLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            TextView nameTxt = new TextView(mContext);
            nameTxt.setText(_str[0]);
            nameTxt.setTextColor(Color.parseColor("#848484"));
            nameTxt.setTextSize(18);

            // An item with a unit gets a header row (label plus smaller unit text) and a reading
            // line below it. A label-only item gets just the label.
            if (_str.length > 1) {
                LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView utilTxt = new TextView(mContext);
                utilTxt.setText(_str[1]);
                utilTxt.setTextColor(Color.parseColor("#848484"));
                utilTxt.setTextSize(14);
                lpTxt.setMargins(6, 0, 0, 0);
                utilTxt.setLayoutParams(lpTxt);

                nameLayout.addView(nameTxt);
                nameLayout.addView(utilTxt);

                LinearLayout.LayoutParams lpTxts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpTxts.setMargins(0, 10, 0, 0);
                TextView dataTxt = new TextView(mContext);
                dataTxt.setLayoutParams(lpTxts);
                // With only label and unit, as in "A:x", the reading line is present but empty.
                dataTxt.setText(_str.length > 2 ? _str[2] : "");
                dataTxt.setGravity(Gravity.CENTER);
                dataTxt.setTextColor(Color.parseColor("#848484"));


                // A label of "状态" or an empty label gets the smaller size (24 passed to
                // Common.getFontSize) and a minimum height. Any other label gets 36.
                if (_str[0].equals("状态") || _str[0].equals(""))
                {
                    dataTxt.setTextSize(Common.getFontSize(mContext, 24));
                    dataTxt.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.small_size));
                } else {
                    dataTxt.setTextSize(Common.getFontSize(mContext, 36));

                }

                dataLayout.addView(nameLayout);
                dataLayout.addView(dataTxt);
                data_group.addView(dataLayout, lps);
            } else {
                nameLayout.addView(nameTxt);
                dataLayout.addView(nameLayout);
                data_group.addView(dataLayout, lps);
            }
        }
    }

    /**
     * Returns true only for text that parses as a positive int. For example, "5" gives true, while
     * "0", "-3" and "abc" give false, and a parse failure has its stack trace printed.
     */
    private boolean isNmber(String limitNmber) {
        boolean _WXYisDigit = false;
        try {
            int _wd = Integer.parseInt(limitNmber);
            if (_wd > 0) {
                _WXYisDigit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _WXYisDigit;
    }

    /**
     * Holds the child views looked up once per inflated row, so that rebinding a recycled row
     * skips findViewById.
     */
    class ViewHolder {
        TextView time;          //时间
        TextView day;          //日期
        TextView name;          //名称
        TextView errorTxt;      //错误时的警告语言
        LinearLayout dataValueLinearLayout;     //排布数据的线性布局

        LinearLayout onbLayout;
        LinearLayout dayCenterLayout;    //日期排布的布局
    }
}

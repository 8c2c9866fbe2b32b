/*
 * Shows a list of HistoryEntity records in a RecyclerView, one item per record, with a date, a
 * time and an event text. The alarm time is taken as seconds and formatted twice, once as a date
 * and once as a clock time. The event code is turned into text by the IParseType passed to the
 * constructor. The click listener is attached while holders are created, so it has to be set
 * before the list is first laid out.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.HistoryEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.model.IParseType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private Context context;
    private List<HistoryEntity> datas;
    @LayoutRes
    private int resource;
    private OnClickListener onClickListener;
    private IParseType type;

    /**
     * The raw List is assigned to List<HistoryEntity> without a check, so each element must be a
     * HistoryEntity or binding fails with ClassCastException.
     */
    public HistoryAdapter(List datas, @LayoutRes int resource,IParseType type) {
        this.datas = datas;
        this.resource = resource;
        this.type=type;
    }

    /**
     * Holders created before this call keep no click handling, because the listener is only
     * attached in onCreateViewHolder.
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        if (onClickListener != null) {
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects the item's current place.
                    // During pending layout changes it can be RecyclerView.NO_POSITION (-1), and
                    // that value is passed on unchanged.
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v,position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryEntity entity = datas.get(position);
        // Both formatters use the device's default time zone, so the same alarm time can show a
        // different date on a different device.
        SimpleDateFormat dateSDF=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeSDF=new SimpleDateFormat("HH:mm:ss");
        // The alarm time is in seconds, and 1000L forces long arithmetic. For example, 1500000000
        // becomes 1500000000000 ms instead of overflowing an int.
        long now=entity.getAlarmTime()* 1000L;
        String date= dateSDF.format(new Date(now));
        String time= timeSDF.format(new Date(now));
        holder.date.setText(date);
        holder.time.setText(time);
        holder.event.setText(type.code2Description(entity.getType()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView date;
        TextView time;
        TextView event;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemview = itemView;
            date = (TextView) itemview.findViewById(R.id.date);
            time = (TextView) itemview.findViewById(R.id.time);
            event = (TextView) itemview.findViewById(R.id.event);
        }
    }

}

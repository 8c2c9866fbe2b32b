/*
 * Lists fence alarm history entries, each row showing when the alarm happened and a text
 * description of its type. Alarm times arrive in seconds and are formatted in the device's default
 * time zone. The description comes from the IParseType passed to the constructor, which maps the
 * entity's type code to text.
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

public class FenceEventAdapter extends RecyclerView.Adapter<FenceEventAdapter.ViewHolder> {

    private List<HistoryEntity> datas;
    private Context context;

    @LayoutRes
    private int resource;
    private IParseType type;

    /**
     * Read only in onCreateViewHolder, so set it before rows are created, or rows stay without
     * click handling.
     */
    private OnClickListener onClickListener;
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Takes a raw List while the field is typed List<HistoryEntity>, so an element of another type
     * fails only when its row is bound.
     */
    public FenceEventAdapter(List datas, @LayoutRes int resource, IParseType type) {
        this.datas = datas;
        this.resource = resource;
        this.type = type;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View itemview ;
        TextView tv_fence_time;
        TextView tv_fence_event;


        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tv_fence_time = (TextView) itemView.findViewById(R.id.fence_time);
            tv_fence_event = (TextView) itemView.findViewById(R.id.fence_event);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resource, parent,false);
        final ViewHolder holder = new ViewHolder(view);
        if(onClickListener!=null){
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // A new formatter is built on each bind. The pattern gives year, month and day, then
        // 24-hour time to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getAlarmTime is in seconds. The L suffix forces long arithmetic, so 90 becomes 90000
        // milliseconds and large values cannot overflow an int.
        long alarmTime = entity.getAlarmTime() * 1000L;
        String date = simpleDateFormat.format(new Date(alarmTime));
        holder.tv_fence_time.setText(date);
        holder.tv_fence_event.setText(type.code2Description(entity.getType()));
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

}

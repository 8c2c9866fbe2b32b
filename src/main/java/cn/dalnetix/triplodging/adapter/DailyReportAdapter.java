/*
 * Shows daily activity entries in a RecyclerView, one row per DayInfoMasksEntity with a status
 * icon, status text, start time and location name. The IParseStatus given to the constructor maps
 * a status string to a drawable id. onCreateViewHolder inflates the row layout and wires clicks,
 * and onBindViewHolder fills a row from the entity at its position. The list is held by reference,
 * so callers must notify the adapter after changing it.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.DayInfoMasksEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.model.IParseStatus;

import java.util.List;

public class DailyReportAdapter extends RecyclerView.Adapter<DailyReportAdapter.ViewHolder> {

    private List<DayInfoMasksEntity> datas;
    private Context context;
    @LayoutRes
    private int resource;

    private IParseStatus status2Id;

    /**
     * Read once per holder in onCreateViewHolder, so it must be set before rows are created.
     * Setting it later leaves existing rows without a click handler.
     */
    private OnClickListener onClickListener;
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public DailyReportAdapter(List<DayInfoMasksEntity> datas, @LayoutRes int resource, IParseStatus statusToID) {
        this.datas = datas;
        this.resource = resource;
        this.status2Id = statusToID;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View itemview;
        ImageView ivReportStatusSmall;
        TextView tvReportStatusText;
        TextView tvStatusTime;
        TextView tvStatusLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            ivReportStatusSmall = (ImageView) itemView.findViewById(R.id.iv_report_status_small);
            tvReportStatusText = (TextView) itemView.findViewById(R.id.tv_report_status_text);
            tvStatusTime = (TextView) itemView.findViewById(R.id.tv_status_time);
            tvStatusLocation = (TextView) itemView.findViewById(R.id.tv_status_location);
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
                    // Reads the position at click time rather than capturing the bound position,
                    // so the index stays right after items move or are inserted.
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v,position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DayInfoMasksEntity entity = datas.get(position);
        String status = entity.getACTIVE_STATUS();
        // Any status that starts with "走路" is cut down to exactly that prefix, so its variants
        // share one icon lookup and one displayed label.
        if(status.startsWith("走路")) status = "走路";
        int id = status2Id.status2ResId(status);
        // A lookup result of -1 is taken as no icon. Clearing the image keeps a recycled holder
        // from showing the previous row's icon.
        if(id == -1){
            holder.ivReportStatusSmall.setImageBitmap(null);
        }else{
            holder.ivReportStatusSmall.setImageResource(id);
        }
        holder.tvReportStatusText.setText(status);
        holder.tvStatusTime.setText(entity.getACTIVE_START_TIME());
        holder.tvStatusLocation.setText(entity.getLOCATION_NAME());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

}

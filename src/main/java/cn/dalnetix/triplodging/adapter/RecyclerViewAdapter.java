/*
 * Lays out the home screen's function buttons as RecyclerView cells, each showing an icon loaded
 * from a path and a module name. Every cell is sized to a quarter of the parent's width when its
 * holder is created, so four cells span one width of the list. Clicks report the holder's current
 * adapter position to the listener set through setOnItemClickListener, which must be set before
 * holders are created.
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
import cn.dalnetix.triplodging.entity.MainFunctionEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;

import java.util.List;

/**
 * 主页功能按钮列表适配器
 */

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private List datas;
    @LayoutRes
    private int resource;
    private Context context;

    private OnClickListener onClickListener;

    public RecyclerViewAdapter(List datas, @LayoutRes int resource) {
        this.datas = datas;
        this.resource = resource;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating against the parent without attaching gives the view layout params generated by
        // the parent. That is why getLayoutParams can be adjusted on the following lines.
        View view = LayoutInflater.from(context)
                .inflate(resource, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Integer division: a 1080 px parent gives 270 px cells, and a 1083 px parent also gives
        // 270 px.
        layoutParams.width = parent.getWidth() / 4; //每项占父容器宽度的四分之一
        view.setLayoutParams(layoutParams);
        final ViewHolder holder = new ViewHolder(view);
        if (onClickListener != null) {
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                onClickListener.onClick(v, position);
            }
        });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every element must be a MainFunctionEntity, since the raw list is cast without a check.
        MainFunctionEntity entity = (MainFunctionEntity) datas.get(position);
        ImageLoadUtils.imageIntoImageView(context, entity.getICON_PATH(), holder.iv_function);
        holder.tv_describe.setText(entity.getMODULE_NAME());
        // The label is made visible on every bind, so a recycled cell shows its name whatever
        // state it was left in.
        holder.tv_describe.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView iv_function;
        TextView tv_describe;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            iv_function = (ImageView) itemView.findViewById(R.id.iv_function);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
        }
    }
}

/*
 * Shows a RecyclerView list that mixes title rows and goods rows, using type 0 for entries whose
 * isTitle() is true and type 1 otherwise. onCreateViewHolder inflates the layout for the type, and
 * ViewHolder looks up only that type's views, so onBindViewHolder switches on the same type before
 * touching them. The Context is taken from the parent when holders are created and reused in
 * onBindViewHolder to load images. A click listener, when one is set, receives the clicked view
 * and the holder's current adapter position.
 */
package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.entity.GoodsListEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;
import cn.dalnetix.triplodging.utils.Log4A;

import java.util.List;

public class BusinessChildAdapter extends RecyclerView.Adapter<BusinessChildAdapter.ViewHolder> {

    private List<GoodsListEntity> datas;
    private Context context;

    /**
     * The list is held by reference, not copied; the caller must notify the adapter after changing
     * it.
     */
    public BusinessChildAdapter(List<GoodsListEntity> datas) {
        this.datas = datas;
    }

    private OnClickListener onClickListener;

    /**
     * Call this before holders are created: the listener is attached only in onCreateViewHolder,
     * so holders made earlier never report clicks.
     */
    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public BusinessChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = null;
        // getItemViewType yields only 0 or 1, so one of these cases always sets view.
        switch (viewType) {
            case 0:
                // 标题头
                view = LayoutInflater.from(context).inflate(R.layout.item_mall_p_title, parent, false);
                break;
            case 1:
                // 子项
                view = LayoutInflater.from(context).inflate(R.layout.item_mall_child, parent, false);
                break;
        }
        final ViewHolder holder = new ViewHolder(view, viewType);
        if (onClickListener != null) {
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than captured at creation, because one holder is
                    // rebound to many positions; it can be RecyclerView.NO_POSITION while an
                    // update is pending.
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v, position);
                }
            });
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).isTitle() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(BusinessChildAdapter.ViewHolder holder, int position) {
        GoodsListEntity mallEntity = datas.get(position);

        // Recomputed from the same entry, so the switch matches the views this holder was built
        // with.
        int type = getItemViewType(position);
        Log4A.d("adapter绘制图形界面    实例" + mallEntity + "type:" + type);
        switch (type) {
            case 0:
                holder.tv_title.setText(mallEntity.getGOODS_NAME());
                break;
            case 1:
                holder.tv_chile.setText(mallEntity.getGOODS_NAME());
                // An entry named 更多 (more) uses a bundled icon instead of loading
                // TOP_PIC_NAME_PATH.
                if (TextUtils.equals("更多", mallEntity.getGOODS_NAME())) {
                    holder.iv_child.setImageResource(R.mipmap.ic_more_bu);
                } else {
                    ImageLoadUtils.imageIntoImageView(context, mallEntity.getTOP_PIC_NAME_PATH(), holder.iv_child);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView iv_child;
        TextView tv_title;
        TextView tv_chile;

        /**
         * Fields for the other type stay null; for example, a type 0 holder has no tv_chile or
         * iv_child.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            itemview = itemView;
            switch (type) {
                case 0:
                    tv_title = (TextView) itemView.findViewById(R.id.mall_title_name);
                    break;
                case 1:
                    tv_chile = (TextView) itemView.findViewById(R.id.mall_child_text);
                    iv_child = (ImageView) itemView.findViewById(R.id.mall_child_img);
                    break;
            }
        }
    }
}

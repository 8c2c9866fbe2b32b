package cn.dalnetix.triplodging.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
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

import java.util.List;

/**
 * 商品列表 (商家不显示价格)
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {
    private List<GoodsListEntity> datas;
    private String mallType;
    @LayoutRes
    private int resource;
    private Context context;
    private OnClickListener onClickListener;

    public GoodsListAdapter(List<GoodsListEntity> datas, String mallType, @LayoutRes int resource) {
        this.datas = datas;
        this.mallType = mallType;
        this.resource = resource;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        if (onClickListener != null) {
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(v, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsListEntity entity = datas.get(position);
        holder.tv_name.setText(entity.getGOODS_NAME());
        holder.tv_brief.setText(entity.getGOODS_BRIEF());
        if (TextUtils.equals("2", mallType)) {
            holder.tv_price.setVisibility(View.GONE);
        } else {
            holder.tv_price.setText("¥" + entity.getPROMOTION_PRICE());
        }
        ImageLoadUtils.imageIntoImageView(context, entity.getTOP_PIC_NAME_PATH(), holder.iv_goods);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView iv_goods;
        TextView tv_name;
        TextView tv_brief;
        TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tv_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_brief = (TextView) itemView.findViewById(R.id.tv_goods_brief);
            tv_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
        }
    }
}

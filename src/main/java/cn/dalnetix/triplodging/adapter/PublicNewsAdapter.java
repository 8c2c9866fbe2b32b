/*
 * Binds a mixed list of news and organization records into RecyclerView rows that show a title and
 * an optional picture. onCreateViewHolder inflates the given layout, caches the views in
 * ViewHolder and attaches the click listener. onBindViewHolder then fills those cached views for
 * each position. The context taken from the parent during creation is reused when binding to load
 * images, and RecyclerView always creates a holder before binding it.
 */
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
import cn.dalnetix.triplodging.entity.OrganizationEntity;
import cn.dalnetix.triplodging.entity.PublicNewsEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;

import java.util.List;

public class PublicNewsAdapter extends RecyclerView.Adapter<PublicNewsAdapter.ViewHolder> {
    /**
     * Raw list whose elements are expected to be PublicNewsEntity or OrganizationEntity, because
     * binding casts every other element to OrganizationEntity.
     */
    private List datas;
    @LayoutRes
    private int resource;
    private Context context;

    private OnClickListener onClickListener;

    public PublicNewsAdapter(List datas, @LayoutRes int resource) {
        this.datas = datas;
        this.resource = resource;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(resource, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Only holders created after setOnItemClickListener has been called get the listener, so
        // it has to be set before the list first lays out its rows.
        if (onClickListener != null) {
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than when the holder is
                    // created, so the callback gets the row's current adapter position. This can
                    // be RecyclerView.NO_POSITION while a removal is still pending.
                    int position = holder.getAdapterPosition();
                    onClickListener.onClick(v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (datas.get(position) instanceof PublicNewsEntity) {
            PublicNewsEntity entity = (PublicNewsEntity) datas.get(position);
            holder.tv_content.setText(entity.getNEWS_TITLE());
            if (TextUtils.isEmpty(entity.getTOP_PIC_NAME_PATH())) {
                // Clearing the bitmap keeps a recycled row from showing a picture left over from
                // the item it displayed before.
                holder.iv_image.setImageBitmap(null);
            } else {
                ImageLoadUtils.imageIntoImageView(context, entity.getTOP_PIC_NAME_PATH(), holder.iv_image);
            }
        } else {
            OrganizationEntity entity = (OrganizationEntity) datas.get(position);
            holder.tv_content.setText(entity.getNEWS_TITLE());
            holder.iv_image.setImageBitmap(null);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView iv_image;
        TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}

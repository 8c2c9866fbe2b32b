/*
 * Lists ProductEntity items in a caller-supplied layout, each with a picture, a name and, for one
 * product type, a price line. ptype is fixed at construction: 1 fills the price, currency sign and
 * per-person suffix, and any other value clears them. Pictures are loaded with Glide from the
 * entity's top picture path, with a bundled image when there is none. Clicks are forwarded with
 * the holder's adapter position when the listener was set before the rows were created.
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
import cn.dalnetix.triplodging.entity.ProductEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {



    private Context context;

    /**
     * Raw List: each element is cast to ProductEntity on bind.
     */
    private List datas;
    private int resource;
    private  OnClickListener onClickListener;
    private int ptype;

    public ProductAdapter(List datas, @LayoutRes int resource,int type){
        this.datas=datas;
        this.resource=resource;
        this.ptype = type;
    }

    public void setOnItemClickListener( OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Glide in onBindViewHolder, so binding relies on a holder having been created
        // first, which RecyclerView always does before binding.
        context=parent.getContext();
        View view= LayoutInflater.from(context).inflate(resource,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        if (onClickListener!=null){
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

        ProductEntity entity = (ProductEntity) datas.get(position);

        holder.tv_productName.setText(entity.getPRODUCT_NAME());
        // Both branches set all three texts, so a recycled holder never keeps the price shown for
        // another product type.
        if(ptype == 1){
            holder.tv_money.setText(entity.getPRICE());
            holder.tv_man.setText("起/人");
            holder.tv_unit.setText("¥");
        }else{
            holder.tv_money.setText("");
            holder.tv_man.setText("");
            holder.tv_unit.setText("");
        }


        // Set before any load, so the holder never keeps the previous row's image.
        holder.iv_image.setImageResource(R.mipmap.ic_test_product);
        if ( TextUtils.isEmpty(entity.getTOP_PIC_NAME_PATH())){
            holder.iv_image.setImageResource(R.mipmap.ic_test_product);
        }else {
            // Requests high priority, no animation and disk caching of both the source and the
            // resized image, plus a half-size thumbnail that is shown until the full image
            // arrives.
            Glide.with(context).load(new GlideUrl(entity.getTOP_PIC_NAME_PATH())).apply(new RequestOptions().
                    priority(Priority.HIGH).dontAnimate().
                    diskCacheStrategy(DiskCacheStrategy.ALL)).
                    transition(new DrawableTransitionOptions()).
                    thumbnail(0.5f).into(holder.iv_image);
        }




    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{

        View itemview;

        ImageView iv_image;
        TextView tv_productName;
        TextView tv_money;
        TextView tv_man;
        TextView tv_unit;





        /**
         * Each of these ids must exist in the supplied layout, because binding uses the views
         * without null checks.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemview=itemView;
            iv_image=(ImageView) itemView.findViewById(R.id.iv_product);
            tv_productName =(TextView)itemView.findViewById(R.id.tv_product_name);
            tv_money=(TextView)itemView.findViewById(R.id.tv_money);
            tv_man=(TextView)itemView.findViewById(R.id.tv_man);
            tv_unit=(TextView)itemView.findViewById(R.id.tv_unit);


        }
    }
}

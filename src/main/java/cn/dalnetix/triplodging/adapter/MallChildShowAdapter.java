/*
 * Shows a flat list of MallChildEntity rows as two kinds of cells: title rows, and child rows with
 * a picture and a label. getItemViewType maps each entity's isTitle flag to view type 0 or 1.
 * onCreateViewHolder then inflates the matching layout, the ViewHolder looks up only that layout's
 * views, and onBindViewHolder fills them. The click listener must be set before rows are created,
 * because each holder gets its click wiring once, at creation.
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
import cn.dalnetix.triplodging.entity.MallChildEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;

import java.util.List;

public class MallChildShowAdapter extends RecyclerView.Adapter<MallChildShowAdapter.ViewHolder> {




    /**
     * Taken from the parent in onCreateViewHolder and reused by onBindViewHolder for image
     * loading.
     */
    private  Context context;
    private List<MallChildEntity> datas;
    private  OnClickListener onClickListener;



    public MallChildShowAdapter(List<MallChildEntity> datas){
            this.datas=datas;
    }

    public void setOnItemClickListener( OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context=parent.getContext();
            View view=null;
            // Only 0 and 1 occur, because getItemViewType returns nothing else; any other value
            // would leave view null.
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(context).inflate(R.layout.item_mall_p_title, parent, false);
                    break;
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.item_mall_child, parent, false);
                    break;
            }
            final ViewHolder holder = new ViewHolder(view,viewType);

            if (onClickListener!=null){
                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than captured, so a row that has moved since
                        // creation reports its current index; it can be RecyclerView.NO_POSITION
                        // (-1) while the row is being removed.
                        int position = holder.getAdapterPosition();
                        onClickListener.onClick(v,position);
                    }
                });
            }
            return holder;
        }



        @Override
        public int getItemViewType(int position) {
            // Title entities get type 0 and all others type 1; for example, [title, child, child]
            // gives types 0, 1, 1.
            return datas.get(position).isTitle()?0:1;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type;
            MallChildEntity entity  =datas.get(position);
            type= getItemViewType(position);
            switch (type) {
                case 0:
                    holder.tv_title.setText(entity.getGT_NAME());
                    break;
                case 1:
                    holder.tv_chile.setText(entity.getGT_NAME());
                    // A child named "更多" with no picture path shows the bundled icon; any other
                    // child, including one with that name and a path, loads its picture from the
                    // path.
                    if (TextUtils.equals("更多",entity.getGT_NAME())&& TextUtils.isEmpty(entity.getPIC_NAME_PATH())){
                        holder.iv_child.setImageResource(R.mipmap.ic_more_bu);
                    }else {
                        ImageLoadUtils.imageIntoImageView(context,entity.getPIC_NAME_PATH(),holder.iv_child);
                    }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class ViewHolder extends  RecyclerView.ViewHolder{

            View itemview;
            TextView tv_title;
            TextView tv_chile;
            ImageView iv_child;
            /**
             * type decides which fields are looked up: a title holder leaves tv_chile and iv_child
             * null, and a child holder leaves tv_title null, so binding must use the same type.
             */
            public ViewHolder(View itemView,int type) {

                super(itemView);

                this.itemview=itemView;

                switch (type) {

                    case 0:
                        tv_title=(TextView)itemView.findViewById(R.id.mall_title_name);
                        break;
                    case 1 :
                        tv_chile=(TextView)itemView.findViewById(R.id.mall_child_text);
                        iv_child=(ImageView)itemView.findViewById(R.id.mall_child_img);
                        break;
                }
            }


        }
    }

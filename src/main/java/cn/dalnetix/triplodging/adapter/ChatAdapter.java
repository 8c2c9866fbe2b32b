/*
 * Binds a list of chat MessageEntity records to RecyclerView rows, picking a left or right row
 * layout from each message's type and showing the body as HTML text, plain text, emoji text, a
 * voice icon, an image or a location card according to its message type. A tap on a row first
 * stops any voice playback and restores the last animated icon, then either plays a voice clip,
 * opens an image preview, opens a map screen or posts a message to the supplied Handler, depending
 * on the message type. A long press posts the row position to that Handler. Playback state is kept
 * in static fields, so one MediaPlayer, one animation and one highlighted icon are shared by every
 * adapter instance. initMediaplayer and getPlayAudio flip isPlay and isAudio together to switch
 * the voice icon between animated and still. Images inside HTML bodies are downloaded on
 * background threads and swapped in on the UI thread once loaded.
 */
package cn.dalnetix.triplodging.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaiduMapActivity;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.activity.PreviewActivity;
import cn.dalnetix.triplodging.entity.MessageEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.listener.PermissionListener;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.FaceConversionUtil;
import cn.dalnetix.triplodging.utils.ImageLoadUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Each row's view type is the message's type value, so getItemViewType and onCreateViewHolder must
 * agree: 1 selects the left layout and any other value selects the right one.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * The adapter works on this list object directly, so the caller's changes to it show up after
     * the adapter is notified.
     */
    private List<MessageEntity> datas;
    private Context context;
    /**
     * Receives what=1 with a "position" bundle entry on long press, and what=3 when a message of
     * type 2 is tapped.
     */
    private Handler mHandler;
    private OnClickListener onClickListener;
    /**
     * Static, so starting playback in any row or any adapter replaces the single player held here.
     */
    public static MediaPlayer player;
    /**
     * Voice animation that is running now; it is stopped and cleared before any new playback and
     * when playback ends.
     */
    public static AnimationDrawable play_Animation;
    /**
     * Flipped on every getPlayAudio call; false means the next call starts the animation and true
     * means it restores the still icon.
     */
    public boolean isAudio = false;
    /**
     * Whether initMediaplayer treats a clip as playing, which decides whether its next call starts
     * or stops playback.
     */
    public boolean isPlay = false;
    /**
     * Holds the position of the most recently bound row, not the row that was tapped.
     */
    private int mPosition = 0;
    /**
     * Message type of the row whose icon lastPlayImg shows; 0 restores the s_3 icon, anything else
     * restores r_3.
     */
    private static int stype = 0;
    private static int lastPint = 0;

    /**
     * The icon animated by the last voice tap, kept so that a later tap on any row can reset it to
     * its still image.
     */
    private static ImageView lastPlayImg;

    /**
     * The context passed here is replaced by the parent's context in onCreateViewHolder, so
     * activities are started from the RecyclerView's context.
     */
    public ChatAdapter(List<MessageEntity> datas, Context contexts, Handler handler) {
        this.datas = datas;
        this.context = contexts;
        mHandler = handler;
    }

     /**
      * Must be set before holders are created, because onCreateViewHolder attaches the whole-row
      * click only when a listener exists at that moment.
      */
     public void setOnItemClickListener(OnClickListener l) {
         this.onClickListener = l;
     }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Later calls to startActivity, the image loaders and the toasts all use this parent
        // context.
        context = parent.getContext();
        View view;
        if (viewType == 1) {//左消息条目
            view = LayoutInflater.from(context).inflate(
                    R.layout.chat_item_left_layout, parent, false);
        } else {//右消息条目
            view = LayoutInflater.from(context).inflate(
                    R.layout.chat_item_right_layout, parent, false);
        }
        // The click listener is added once per holder here, not on every bind, so it asks for the
        // position at click time.
        final ViewHolder holder = new ViewHolder(view);
         if (onClickListener != null) {
             holder.itemview.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Uses the holder's current adapter position instead of the bind position, so
                     // the value still matches the row after items above it move.
                     int position = holder.getAdapterPosition();
                     onClickListener.onClick(v, position);
                 }
             });
         }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // 获取当前数据信息

        final MessageEntity messageBean = datas.get(position);
        // 0 marks a message sent from this client and 1 marks a received one; the same value
        // chooses the layout and the status icon.
        int type = messageBean.getType();
        // Hidden first because recycled rows may still show the time from an earlier message.
        holder.timeTxt.setVisibility(View.GONE);
        if (position == 0) {
            holder.timeTxt.setVisibility(View.VISIBLE);
        } else {// 与上一条消息相隔5分钟以上才显示时间 (各行不按顺序绑定)
            // Compares each message with the one before it in the list, so the result does not
            // depend on the order in which rows are bound.
            int s = DateUtil.getExpiredMin(datas.get(position - 1).getTime(),
                    messageBean.getTime());
            // Shown only when the gap result is 5 or more, for example 12 minutes after the
            // previous message; a gap of 3 keeps it hidden.
            if (s > 4) {
                holder.timeTxt.setVisibility(View.VISIBLE);
            }
        }
        // Overwritten on every bind, so after scrolling it holds whichever row was bound last.
        mPosition = position;
        // 设置图片
        holder.img_message.setVisibility(View.GONE);
        // 设置时间
        holder.timeTxt.setText(DateUtil.getChatTime(messageBean.getTime()));
        // 设置消息状态图标
        holder.staustImage.setVisibility(View.GONE);
        // 重置消息内容
        holder.messageTxt.setText("");
        // The background, gravity, text and visibility are all reset here because a recycled view
        // may still hold a voice, image or map setup from its previous message.
        holder.messageTxt.setBackgroundDrawable(null);
        holder.messageTxt.setBackgroundResource(0);
        holder.messageTxt.setGravity(Gravity.TOP);
        holder.messageTxt.setVisibility(View.VISIBLE);
        // 设置头像
        holder.rImage.setImageResource(R.mipmap.photo_incon);
        // The placeholder avatar stays in place when the photo path is empty or null.
        if (!TextUtils.isEmpty(messageBean.getPhotoPath())) {
            ImageLoadUtils.imageIntoImageViewToPhoto(context,
                    messageBean.getPhotoPath(), holder.rImage);
        }
        // For sent messages the status icon appears only when the send state is 2, and it keeps
        // the image set in the layout.
        if (type == 0) {// 客户端消息
            if (messageBean.getIsSenderComplete() == 2) {
                holder.staustImage.setVisibility(View.VISIBLE);
            }
        } else {
            // For received messages an unread state of 0 shows the unread icon; tapping the row
            // hides it again.
            if (messageBean.getIsRead() == 0) {
                holder.staustImage.setVisibility(View.VISIBLE);
                holder.staustImage.setImageResource(R.mipmap.pad_wd);
            }
        }
        int fileType;
        // Only these seven message types get special rendering; every other type falls into 101
        // and is shown as HTML. For example, type 2 becomes 101.
        if (messageBean.getMsgType() == 8 || messageBean.getMsgType() == 16
                || messageBean.getMsgType() == 13 || messageBean.getMsgType() ==
                33 || messageBean.getMsgType() == 34 || messageBean.getMsgType() == 31 || messageBean.getMsgType() == 20) {
            fileType = messageBean.getMsgType();
        } else {
            fileType = 101;
        }
        switch (fileType) {
            case 101:
                // LinkMovementMethod makes links in the HTML clickable and lets the text view
                // receive taps on them.
                inHtml(messageBean.getContent(), holder.messageTxt);
                holder.messageTxt.setMovementMethod(LinkMovementMethod
                        .getInstance());
                break;
            case 8:
                holder.messageTxt.setGravity(Gravity.BOTTOM);
                holder.messageTxt.setText(messageBean.getContent());
                break;
            case 13:
                // Converts the emoji codes in the content into image spans.
                SpannableString spannableString = FaceConversionUtil
                        .getInstace().getExpressionString(
                                context, messageBean.getContent());
                holder.messageTxt.setText(spannableString);
                break;
            case 33:
                holder.messageTxt.setVisibility(View.GONE);
                holder.img_message.setVisibility(View.VISIBLE);

                // A still voice icon is shown instead of text, with r_3 for received messages and
                // s_3 for sent ones, which matches the icon getPlayAudio restores later.
                if (messageBean.getType() != 0) {
                    holder.img_message
                            .setBackgroundResource(R.mipmap.r_3);
                } else {
                    holder.img_message
                            .setBackgroundResource(R.mipmap.s_3);
                }
                break;
            case 31:
                holder.messageTxt.setVisibility(View.GONE);
                holder.img_message.setVisibility(View.VISIBLE);
                // With no server path the image is loaded from the local file at 180 by 200;
                // otherwise it comes from the server path. Both branches then apply the same
                // map-style caption.
                if (TextUtils.isEmpty(messageBean.getServerPath())) {
                    ImageLoadUtils.imageIntoLocationImageView(context,
                            messageBean.getLocalPath(), holder.img_message, 180, 200);
                    holder.messageTxt
                            .setBackgroundResource(R.drawable.chat_map);
                    holder.messageTxt
                            .setGravity(Gravity.BOTTOM);
                    holder.messageTxt.setText(messageBean
                            .getContent());
                } else {
                    ImageLoadUtils.imageIntoChatImageView(context,
                            messageBean.getServerPath(), holder.img_message);
                    holder.messageTxt
                            .setBackgroundResource(R.drawable.chat_map);
                    holder.messageTxt
                            .setGravity(Gravity.BOTTOM);
                    holder.messageTxt.setText(messageBean
                            .getContent());

                }

                break;
            case 16:
            case 20:
                // Types 16 and 20 share the map-style caption and show the content as plain text
                // at the bottom.
                holder.messageTxt
                        .setBackgroundResource(R.drawable.chat_map);
                holder.messageTxt
                        .setGravity(Gravity.BOTTOM);
                holder.messageTxt.setText(messageBean
                        .getContent());
                break;
            case 34:
                holder.messageTxt
                        .setBackgroundResource(R.drawable.chat_map);
                holder.messageTxt
                        .setGravity(Gravity.BOTTOM);
                holder.messageTxt.setText(messageBean
                        .getContent());

                break;

            default:
                break;
        }
        // Tapping the bubble layout first ends whatever voice playback is running anywhere and
        // then acts on the message type. The same reset is repeated in the message text listener
        // below.
        holder.messageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 签收消息
                if (messageBean.getType() == 1) {
                    holder.staustImage.setVisibility(View.GONE);
                }
                // Stops the running animation before its icon is reset, so the icon does not keep
                // changing frames.
                if (play_Animation != null) {
                    play_Animation.stop();
                    play_Animation = null;
                }
                // Restores the earlier icon using the type stored in stype when it was tapped, and
                // only then is stype updated to this message's type.
                if (lastPlayImg != null) {
                    if (stype == 0) {
                        lastPlayImg
                                .setBackgroundResource(R.mipmap.s_3);
                    } else {
                        lastPlayImg
                                .setBackgroundResource(R.mipmap.r_3);
                    }
                    lastPlayImg = null;
                }

                // The old player is only stopped and the field cleared, so the next voice tap
                // always builds a new player.
                if (player != null) {
                    player.stop();
                    player = null;
                }
                isPlay = false;
                isAudio = false;
                // Recorded after the reset so that the next tap restores this row's icon with the
                // matching still image.
                stype = messageBean.getType();

                switch (messageBean.getMsgType()) {
                    case 33:
                        lastPint = mPosition;
                                lastPlayImg = holder.img_message;
                                // Playback waits for the storage permission to be granted, and the
                                // message is marked read and saved only after that.
                                String[] permissions = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                BaseActivity.requestRuntimePermission(permissions,
                                        new PermissionListener() {
                                            @Override
                                            public void onGranted() {
                                                // isPlay was set to false just above, so this call
                                                // starts playback.
                                                initMediaplayer(holder.img_message, messageBean);
                                                messageBean.setIsRead(1);
                                                messageBean.save();
                                            }

                                            @Override
                                            public void onDenied(List<String> deniedPermission) {
                                                ToastUtil.makeText(context,"播放音频需要获取权限",1.0).show();
                                            }
                                        });

                        break;
                    case 31:
                        // Opening an image marks it read and saves it before the preview screen
                        // opens.
                        messageBean.setIsRead(1);
                        messageBean.save();
                        // 设置有缩略与素材的图片
                        Intent intent = new Intent(
                                ChatAdapter.this.context,
                                PreviewActivity.class);
                        // PreviewActivity receives both paths, and either one may be empty
                        // depending on whether the image has been uploaded.
                        intent.putExtra("serverPath",
                                messageBean.getServerPath());
                        intent.putExtra("localPath",messageBean.getLocalPath());
                        ChatAdapter.this.context
                                .startActivity(intent);
                        break;
                    case 34:
                        // The message's local path must contain latitude, longitude and date
                        // separated by commas, as read in mapView.
                        mapView(messageBean);
                        break;

                    default:
                        break;
                }

            }
        });
        // The message text view has its own click listener, so taps on the text run this handler
        // and the bubble layout's listener does not run for them.
        holder.messageTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 签收消息
                if (messageBean.getType() == 1) {
                    holder.staustImage.setVisibility(View.GONE);
                }
                if (play_Animation != null) {
                    play_Animation.stop();
                    play_Animation = null;
                }
                if (lastPlayImg != null) {
                    if (stype == 0) {
                        lastPlayImg
                                .setBackgroundResource(R.mipmap.s_3);
                    } else {
                        lastPlayImg
                                .setBackgroundResource(R.mipmap.r_3);
                    }
                    lastPlayImg = null;
                }

                if (player != null) {
                    player.stop();
                    player = null;
                }
                isPlay = false;
                isAudio = false;
                stype = messageBean.getType();
                switch (messageBean.getMsgType()) {
                    // Type 2 messages are not handled here; the handler receives what=3 and
                    // decides what to do.
                    case 2:
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                        break;
                    case 34:
                        mapView(messageBean);
                        break;

                    default:
                        break;
                }

            }
        });
        // Both the bubble layout and the whole row report the position as it was when bound.
        holder.messageLayout.setOnLongClickListener(new onLongClick(
                position));
        holder.ly_all.setOnLongClickListener(new onLongClick(
                position));

    }

    /**
     * Sends the row position to the handler as a what=1 message under the key "position".
     */
    class onLongClick implements View.OnLongClickListener {
        int position = 0;

        public onLongClick(int positions) {
            this.position = positions;
        }

        @Override
        public boolean onLongClick(View v) {
            Message msg = new Message();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            // Returns false, so the long press is not consumed.
            return false;
        }
    }

    class onClick implements OnClickListener {
        int position = 0;
        MessageEntity messageBean;

        public onClick(int positions, MessageEntity messageBean) {
            this.position = positions;
            this.messageBean = messageBean;
        }

        @Override
        public void onClick(View v, int position) {
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 1 for received messages and 0 for sent ones, and onCreateViewHolder turns this
        // into the left or right layout.
        MessageEntity messageBean = datas.get(position);
        return messageBean.getType();
    }

    /**
     * 查看位置
     *
     * @param messageEntity
     */
    private void mapView(MessageEntity messageEntity) {
        // The local path is read as "lat,lon,date", so path[0] is the latitude, path[1] the
        // longitude and path[2] the date; fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] path = messageEntity.getLocalPath().split(",");
        StringBuffer sb = new StringBuffer();
        sb.append("[{\"CREATION_DATE\":\"");
        sb.append(path[2] + "\",\"types\":\"1\",\"address\":\""
                + messageEntity.getContent() + "\",\"LONGITUDE\":\"");
        sb.append(path[1] + "\",\"LATITUDE\":\"");
        sb.append(path[0] + "\"}]");
        // BaiduMapActivity receives the address, coordinates and date as string extras, together
        // with the fixed type "2".
        Intent intent22 = new Intent(context, BaiduMapActivity.class);
        Bundle b22 = new Bundle();
        b22.putString("address", messageEntity.getContent());
        b22.putString("lon", path[1]);
        b22.putString("lat", path[0]);
        b22.putString("date", path[2]);
        b22.putString("type", "2");
        intent22.putExtras(b22);
        context.startActivity(intent22);
    }

    /**
     * Looks up every child view once by id so that binding does not search the layout again; both
     * row layouts must contain all of these ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout messageLayout;
        public ImageView rImage, staustImage, img_message;
        public TextView timeTxt, messageTxt;
        public boolean isComMsg = false;
        public LinearLayout ly_all;
        View itemview;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            ly_all = (LinearLayout) itemView.findViewById(R.id.ly_all);
            messageLayout = (LinearLayout) itemView
                    .findViewById(R.id.messagelayout);
            rImage = (ImageView) itemView.findViewById(R.id.receiveImg);
            img_message = (ImageView) itemView
                    .findViewById(R.id.img_message);
            staustImage = (ImageView) itemView
                    .findViewById(R.id.sendstaus);
            timeTxt = (TextView) itemView.findViewById(R.id.chatTime);
            messageTxt = (TextView) itemView.findViewById(R.id.message);

        }
    }

    /**
     * Renders the HTML text at once and fills in each image later, when its download ends.
     */
    private void inHtml(String html, final TextView view) {
        // Passing null as the third argument means no tag handler is used, so only the tags Html
        // supports by default are rendered.
        Spanned sp = Html.fromHtml(html, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(final String source) {
                // 图片在后台线程下载, 下载完再显示
                final LevelListDrawable drawable = new LevelListDrawable();
                // Each img tag gets its own thread that opens the URL and decodes the stream into
                // a Drawable, so decoding never blocks the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            InputStream is = (InputStream) new URL(source)
                                    .getContent();
                            final Drawable image = Drawable.createFromStream(is, "src");
                            // Giving the bounds the image's own size lets the placeholder grow to
                            // the right size when the image is added.
                            image.setBounds(0, 0, image.getIntrinsicWidth(),
                                    image.getIntrinsicHeight());
                            is.close();
                            // The image is added to the drawable on the view's UI thread, because
                            // the drawable already belongs to the shown text.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    drawable.addLevel(1, 1, image);
                                    drawable.setBounds(image.getBounds());
                                    drawable.setLevel(1);
                                    // Setting the same text again makes the TextView measure and
                                    // draw again, so the larger drawable appears.
                                    view.setText(view.getText());
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }.start();
                // Returned right away as an empty placeholder; it shows nothing until level 1
                // holds the downloaded image.
                return drawable;
            }
        }, null);
        // Uses the spans returned by fromHtml, which still point to the placeholder drawables that
        // the threads update later.
        view.setText(sp);
    }

    /**
     * 播放或停止语音
     *
     * @param imageView
     */
    private void initMediaplayer(ImageView imageView,
                                 MessageEntity messageEntity) {
        // When nothing is playing, this starts the animation and then the clip; otherwise it stops
        // the player and resets the icon.
        if (!isPlay) {
            getPlayAudio(messageEntity, imageView);
            isPlay = true;
            // A new player is created for each play, and the static field lets another row's tap
            // stop it.
            player = new MediaPlayer();
            // When the clip ends, isPlay becomes false and getPlayAudio, with isAudio now true,
            // restores the still icon.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isPlay = !isPlay;
                    ChatAdapter.this.getPlayAudio(messageEntity, imageView);
                }
            });
            try {
                // The clip is read from the local path, and prepare works synchronously before
                // start.
                player.setDataSource(messageEntity.getLocalPath());
                player.prepare();
                player.start();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                player.stop();
                player = null;
                // Each catch stops the player, sets isPlay back to false and calls getPlayAudio
                // again, which turns the animation back into the still icon.
                isPlay = isPlay ? false : true;
                getPlayAudio(messageEntity, imageView);
            } catch (SecurityException e) {
                e.printStackTrace();
                player.stop();
                player = null;
                isPlay = isPlay ? false : true;
                getPlayAudio(messageEntity, imageView);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                player.stop();
                player = null;
                isPlay = isPlay ? false : true;
                getPlayAudio(messageEntity, imageView);
            } catch (IOException e) {
                e.printStackTrace();
                player.stop();
                player = null;
                isPlay = isPlay ? false : true;
                getPlayAudio(messageEntity, imageView);
            }
        } else {
            // With a clip running, this stops it and flips isPlay to false; getPlayAudio then
            // restores the icon.
            if (player != null) {
                player.stop();
                player = null;
            }
            isPlay = isPlay ? false : true;

            getPlayAudio(messageEntity, imageView);
        }
    }

    /**
     * 切换语音播放动画
     *
     * @param messageEntity
     * @param mTextView
     */
    private void getPlayAudio(MessageEntity messageEntity,
                              ImageView mTextView) {
        L.e("isAudio=" + isAudio);
        try {
            // A voice row starts animating only when isAudio is false. For example, a first call
            // with isAudio false animates the icon, and the next call restores s_3 or r_3.
            if (!isAudio && messageEntity.getMsgType() == 33) {
                if (messageEntity.getType() == 0) {
                    mTextView.setBackgroundResource(R.drawable.itmes_record_anim);
                } else {
                    mTextView.setBackgroundResource(R.drawable.itmer_record_anim);
                }
                // The cast needs the itmes_record_anim and itmer_record_anim resources to be
                // animation drawables.
                play_Animation = (AnimationDrawable) mTextView
                        .getBackground();
                play_Animation.start();
            } else {
                // The still icon is chosen from the message's type, the same way onBindViewHolder
                // chooses it.
                if (messageEntity.getMsgType() == 33) {
                    if (messageEntity.getType() == 0) {
                        mTextView.setBackgroundResource(R.mipmap.s_3);
                    } else {
                        mTextView.setBackgroundResource(R.mipmap.r_3);
                    }
                }
                // Clearing this means the next tap has no icon left to reset.
                lastPlayImg = null;
                play_Animation.stop();
                play_Animation = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flips even when an exception was caught, so the calls keep alternating between animating
        // and restoring.
        isAudio = !isAudio;
    }
}

/*
 * Loads remote images into ImageViews with Glide. Each public method checks its arguments first,
 * and logs and returns when one is missing. The variants differ in target and size: some let Glide
 * draw into the view, others decode to a BitmapDrawable and set the bitmap by hand, and two fix
 * the decoded size. The photo variants fall back to the photo_incon resource, and one rounds the
 * corners through rectRoundBitmap. Most requests wrap the url in the nested GlideUrl so the disk
 * cache key ignores a token query parameter; imageIntoLocationImageView passes the raw string
 * instead.
 */
package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.dalnetix.triplodging.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoadUtils {

    /**
     * @描述 图片加载方法，使用Glide框架
     */
    public static void imageIntoImageView(final Context context, String url, final ImageView imageView) {

        if (context == null) {
            Log.e("Exception", "参数Context不允许为null！！！");
            return;
        } else if (url == null || TextUtils.isEmpty(url)) {
            Log.e("Exception", "参数url不允许为null！！！");
            return;
        } else if (imageView == null) {
            Log.e("Exception", "参数imageView不允许为null！！！");
            return;
        }

        try {

            // Options are centerCrop, high priority, no animation, and DiskCacheStrategy.ALL,
            // which keeps both the downloaded source and the cropped result on disk.
            // thumbnail(0.5f) first shows a half-size load of the same url.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // A DrawableTransitionOptions with no transition set on it.
            TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
            Glide.with(context)
                    .load(new GlideUrl(url))
                    .apply(options)
                    .transition(transitionOptions)
                    .thumbnail(0.5f)
                    .into(imageView);
        } catch (Exception e) {
            // Only exceptions thrown while the request is being built land here, such as
            // Glide.with on a destroyed activity. A download that fails later is handled inside
            // Glide and never reaches this block.
            imageView.setImageBitmap(null);
            e.printStackTrace();
        }

    }

    /**
     * Same checks and options as imageIntoImageView, but Glide decodes to a BitmapDrawable and the
     * bitmap is set on the view by hand.
     */
    public static void dragImageViews(final Context context, String url, final ImageView imageView) {

        if (context == null) {
            Log.e("Exception", "参数Context不允许为null！！！");
            return;
        } else if (url == null || TextUtils.isEmpty(url)) {
            Log.e("Exception", "参数url不允许为null！！！");
            return;
        } else if (imageView == null) {
            Log.e("Exception", "参数imageView不允许为null！！！");
            return;
        }
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
            // With as(BitmapDrawable.class) and a SimpleTarget, Glide hands over the decoded
            // drawable instead of drawing into the view. Because the view is not the request
            // target, Glide does not use its size for decoding.
            Glide.with(context).as(BitmapDrawable.class)
                    .load(new GlideUrl(url))
                    .apply(options)
                    .transition(transitionOptions)
                    .thumbnail(0.5f)
                    .into(new SimpleTarget<BitmapDrawable>() {

                        @Override
                        public void onResourceReady(BitmapDrawable resource,
                                                    Transition<? super BitmapDrawable> transition) {
                            imageView.setImageBitmap(resource.getBitmap());
                        }
                    });
        } catch (Exception e) {
            imageView.setImageBitmap(null);
            e.printStackTrace();
        }

    }

    /**
     * @描述 网络读取的图片加载方法，使用Glide框架
     */
    public static void imageIntoChatImageView(final Context context, String url, final ImageView imageView) {

        if (context == null) {
            Log.e("Exception", "参数Context不允许为null！！！");
            return;
        } else if (url == null || TextUtils.isEmpty(url)) {
            Log.e("Exception", "参数url不允许为null！！！");
            return;
        } else if (imageView == null) {
            Log.e("Exception", "参数imageView不允许为null！！！");
            return;
        }

        try {

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(180, 200)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
            Glide.with(context)
                    .load(new GlideUrl(url))
                    .apply(options)
                    .transition(transitionOptions)
                    .thumbnail(0.5f)
                    .into(imageView);
        } catch (Exception e) {
            imageView.setImageBitmap(null);
            e.printStackTrace();
        }

    }

    public static void imageIntoLocationImageView(final Context context, String url, final ImageView imageView, int w, int y) {

        if (context == null) {
            Log.e("Exception", "参数Context不允许为null！！！");
            return;
        } else if (url == null || TextUtils.isEmpty(url)) {
            Log.e("Exception", "参数url不允许为null！！！");
            return;
        } else if (imageView == null) {
            Log.e("Exception", "参数imageView不允许为null！！！");
            return;
        }

        try {

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(w, y)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
            // Loads the url string directly rather than through the nested GlideUrl, so a token
            // parameter stays part of the cache key here. w and y set the decoded size.
            Glide.with(context).as(BitmapDrawable.class)
                    .load(url)
                    .apply(options)
                    .transition(transitionOptions)
                    .thumbnail(0.5f)
                    .into(new SimpleTarget<BitmapDrawable>() {

                        @Override
                        public void onResourceReady(BitmapDrawable resource,
                                                    Transition<? super BitmapDrawable> transition) {
                            imageView.setImageBitmap(resource.getBitmap());
                        }
                    });
        } catch (Exception e) {
            imageView.setImageBitmap(null);
            e.printStackTrace();
        }

    }

    /**
     * @描述 图片加载方法，使用Glide框架
     */
    public static void imageIntoImageViewToListPhoto(final Context context, String url, final ImageView imageView) {
        if (context == null) {
            Log.e("Exception", "参数Context不允许为null！！！");
            return;
        } else if (url == null || TextUtils.isEmpty(url)) {
            Log.e("Exception", "参数url不允许为null！！！");
            // A null or empty url shows photo_incon instead of leaving whatever image the view
            // held before.
            imageView.setImageResource(R.mipmap.photo_incon);
            return;
        } else if (imageView == null) {
            Log.e("Exception", "参数imageView不允许为null！！！");
            return;
        }

        try {

            // Unlike the first four loaders, this one omits dontAnimate, so Glide's default
            // animation stays on.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
            Glide.with(context)
                    .load(new GlideUrl(url))
                    .apply(options)
                    .transition(transitionOptions)
                    .thumbnail(0.5f)
                    .into(imageView);
        } catch (Exception e) {
            // A failure while building the request also falls back to photo_incon, matching the
            // empty-url case.
            imageView.setImageResource(R.mipmap.photo_incon);
            e.printStackTrace();
        }

    }


    /***
     * 设置圆角图片
     */
    public static void imageIntoImageViewToPhoto(final Context context, String url, final ImageView imageView) {
        if (context == null) {
            Log.e("Exception", "参数Context不允许为null！！！");
            return;
        } else if (url == null || TextUtils.isEmpty(url)) {
            Log.e("Exception", "参数url不允许为null！！！");
            // A null or empty url shows photo_incon with the same rounded corners as a loaded
            // photo.
            Bitmap photoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.photo_incon);
            rectRoundBitmap(photoBitmap, imageView, context);
            return;
        } else if (imageView == null) {
            Log.e("Exception", "参数imageView不允许为null！！！");
            return;
        }

        try {

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
            Glide.with(context).as(BitmapDrawable.class)
                    .load(new GlideUrl(url))
                    .apply(options)
                    .transition(transitionOptions)
                    .thumbnail(0.5f)
                    .into(new SimpleTarget<BitmapDrawable>() {

                        @Override
                        public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                            // Rounding happens after the load, so the corner radius is applied to
                            // the bitmap Glide delivered.
                            rectRoundBitmap(resource.getBitmap(), imageView, context);

                        }
                    });
        } catch (Exception e) {
            Bitmap photoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.photo_incon);
            rectRoundBitmap(photoBitmap, imageView, context);
            e.printStackTrace();
        }

    }

    /**
     * Wraps the bitmap in an anti-aliased RoundedBitmapDrawable with a corner radius of 20 pixels
     * and sets it on the view. A null bitmap is replaced by photo_incon first.
     */
    private static void rectRoundBitmap(Bitmap photoBitmap, ImageView userImg, Context context) {
        if (photoBitmap == null) {
            photoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.photo_incon);

        }

        RoundedBitmapDrawable roundImg = RoundedBitmapDrawableFactory.create(context.getResources(), photoBitmap);

        roundImg.setAntiAlias(true);
        float radius = 20.0f;
        roundImg.setCornerRadius(radius);
        userImg.setImageDrawable(roundImg);
    }


    /**
     * Shadows Glide's GlideUrl by name, so each new GlideUrl(url) in this class builds this
     * subclass. The request still fetches the full url, but getCacheKey drops the token parameter.
     * As a result, the same image requested with a different token maps to the same cache entry.
     */
    private static class GlideUrl extends com.bumptech.glide.load.model.GlideUrl {

        private String url;

        public GlideUrl(String url) {
            super(url);
            this.url = url;
        }

        @Override
        public String getCacheKey() {
            return url.replace(findTokenParam(), "");
        }

        private String findTokenParam() {
            String tokenParam = "";
            int tokenKeyIndex = -1;
            // A "?token=" match is checked before "&token=", and only its first occurrence is
            // used.
            if (url.indexOf("?token=") >= 0) {
                tokenKeyIndex = url.indexOf("?token=");
            } else if (url.indexOf("&token=") >= 0) {
                tokenKeyIndex = url.indexOf("&token=");
            }

            if (tokenKeyIndex != -1) {
                // When more parameters follow, the cut runs from just after the ? or & through the
                // next &, leaving the leading separator in place. At the end of the url, the cut
                // starts at the separator itself, so "a.jpg?x=1&token=abc" becomes "a.jpg?x=1".
                int nextAndIndex = url.indexOf("&", tokenKeyIndex + 1);
                if (nextAndIndex != -1) {
                    tokenParam = url.substring(tokenKeyIndex + 1, nextAndIndex + 1);
                } else {
                    tokenParam = url.substring(tokenKeyIndex);
                }
            }
            return tokenParam;
        }
    }
}

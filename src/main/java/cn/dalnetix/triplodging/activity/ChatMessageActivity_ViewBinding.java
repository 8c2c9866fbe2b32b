/*
 * Connects ChatMessageActivity's view fields and click handler to its layout. The constructor
 * looks up each view by id under a root view, casts it to the field's type and stores it on the
 * target. It also attaches debouncing listeners that forward each click to target.onViewClicked.
 * References to the clickable views are kept so unbind can detach their listeners; unbind also
 * nulls every bound field and the target, so it can succeed only once.
 */
package cn.dalnetix.triplodging.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.view.FaceRelativeLayout;

public class ChatMessageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that the bindings are
   * gone.
   */
  private ChatMessageActivity target;

  /**
   * The seven clickable views, held only so that unbind can clear their listeners.
   */
  private View viewImgFace;
  private View viewBtnSend;
  private View viewImgDisplay;
  private View viewBtnPhoto;
  private View viewRlLeft;
  private View viewBtnLocation;
  private View viewCutBtn;

  @UiThread
  public ChatMessageActivity_ViewBinding(ChatMessageActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity has set
    // its content view; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMessageActivity_ViewBinding(final ChatMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has a different type.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.msglistview = Utils.findRequiredViewAsType(source, R.id.msglistview, "field 'msglistview'", RecyclerView.class);
    target.faceRelativeLayout = Utils.findRequiredViewAsType(source, R.id.faceRelativeLayout, "field 'faceRelativeLayout'", FaceRelativeLayout.class);
    // Clickable views are first found as a plain View and then cast, so the same instance both
    // fills the field and receives the listener. The same pattern repeats for img_face, btn_send,
    // img_display, btn_photo and btn_location.
    view = Utils.findRequiredView(source, R.id.cut_btn, "field 'cut_btn' and method 'onViewClicked'");
    target.cut_btn = Utils.castView(view, R.id.cut_btn, "field 'cut_btn'", ImageView.class);
    viewCutBtn = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a fast double tap reaches onViewClicked once. The handler tells the buttons
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_audios = Utils.findRequiredViewAsType(source, R.id.tv_audios, "field 'tv_audios'", TextView.class);
    target.ly_sendmessagelayout = Utils.findRequiredViewAsType(source, R.id.ly_sendmessagelayout, "field 'ly_sendmessagelayout'", LinearLayout.class);
    target.et_sendmessage = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'et_sendmessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_face, "field 'img_face' and method 'onViewClicked'");
    target.img_face = Utils.castView(view, R.id.img_face, "field 'img_face'", ImageView.class);
    viewImgFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sc_img1 = Utils.findRequiredViewAsType(source, R.id.sc_img1, "field 'sc_img1'", ImageView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onViewClicked'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_display, "field 'img_display' and method 'onViewClicked'");
    target.img_display = Utils.castView(view, R.id.img_display, "field 'img_display'", ImageView.class);
    viewImgDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_photo, "field 'btn_photo' and method 'onViewClicked'");
    target.btn_photo = Utils.castView(view, R.id.btn_photo, "field 'btn_photo'", Button.class);
    viewBtnPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btn_location' and method 'onViewClicked'");
    target.btn_location = Utils.castView(view, R.id.btn_location, "field 'btn_location'", Button.class);
    viewBtnLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.del_re = Utils.findRequiredViewAsType(source, R.id.del_re, "field 'del_re'", LinearLayout.class);
    target.volumeall = Utils.findRequiredViewAsType(source, R.id.volumeall, "field 'volumeall'", LinearLayout.class);
    target.voice_rcd_hint_loading = Utils.findRequiredViewAsType(source, R.id.voice_rcd_hint_loading, "field 'voice_rcd_hint_loading'", LinearLayout.class);
    target.voice_rcd_hint_rcding = Utils.findRequiredViewAsType(source, R.id.voice_rcd_hint_rcding, "field 'voice_rcd_hint_rcding'", LinearLayout.class);
    target.voice_rcd_hint_tooshort = Utils.findRequiredViewAsType(source, R.id.voice_rcd_hint_tooshort, "field 'voice_rcd_hint_tooshort'", LinearLayout.class);
    // The field name differs from its layout id rcdlayout, and it stays a plain View, so no type
    // check is done.
    target.rcChat_popup = Utils.findRequiredView(source, R.id.rcdlayout, "field 'rcChat_popup'");
    target.rl_facechoose = Utils.findRequiredView(source, R.id.rl_facechoose, "field 'rl_facechoose'");
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.relativelayout_bottms = Utils.findRequiredViewAsType(source, R.id.relativelayout_bottms, "field 'relativelayout_bottms'", LinearLayout.class);
    // rl_left has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    viewRlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, so a second call throws instead of running again; after this the
   * activity's view fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released along with the activity's layout.
    target.ivLeft = null;
    target.tvTitle = null;
    target.msglistview = null;
    target.faceRelativeLayout = null;
    target.cut_btn = null;
    target.tv_audios = null;
    target.ly_sendmessagelayout = null;
    target.et_sendmessage = null;
    target.img_face = null;
    target.sc_img1 = null;
    target.volume = null;
    target.btn_send = null;
    target.img_display = null;
    target.rl_bottom = null;
    target.btn_photo = null;
    target.btn_location = null;
    target.del_re = null;
    target.volumeall = null;
    target.voice_rcd_hint_loading = null;
    target.voice_rcd_hint_rcding = null;
    target.voice_rcd_hint_tooshort = null;
    target.rcChat_popup = null;
    target.rl_facechoose = null;
    target.swipeRefreshWidget = null;
    target.relativelayout_bottms = null;

    // Each listener's inner class captures target, so removing it stops the views from holding the
    // activity; the view references are then cleared.
    viewCutBtn.setOnClickListener(null);
    viewCutBtn = null;
    viewImgFace.setOnClickListener(null);
    viewImgFace = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewImgDisplay.setOnClickListener(null);
    viewImgDisplay = null;
    viewBtnPhoto.setOnClickListener(null);
    viewBtnPhoto = null;
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}

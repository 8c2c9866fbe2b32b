/*
 * Connects OutLayingActivity's annotated view fields to views found in a layout, and points six
 * clickable views at its onViewClicked(View). Each view is looked up by id and cast to the field's
 * type, with a description string used in the error if it is missing or of the wrong type. The
 * constructor has to run after setContentView so the views exist, and unbind undoes everything
 * once.
 */
package cn.dalnetix.triplodging.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.view.picker_scroll_view.view.PickerScrollView;

public class OutLayingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the binding as released.
   */
  private OutLayingActivity target;

  /**
   * Views with click listeners are kept so unbind can detach them even where the activity has no
   * field for the view.
   */
  private View rlYcView;
  private View ryBjtimeView;
  private View ryBftimeView;
  private View pickerCancelView;
  private View pickerYesView;
  private View rlLeftView;

  @UiThread
  public OutLayingActivity_ViewBinding(OutLayingActivity target) {
    // With no source view given, views are searched in the window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutLayingActivity_ViewBinding(final OutLayingActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvOut = Utils.findRequiredViewAsType(source, R.id.rv_out, "field 'rvOut'", RecyclerView.class);
    target.ycImage = Utils.findRequiredViewAsType(source, R.id.yc_image, "field 'ycImage'", ImageView.class);
    // A view both stored in a field and clicked is looked up once as a plain View, then cast for
    // the field, and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.rl_yc, "field 'rlYc' and method 'onViewClicked'");
    target.rlYc = Utils.castView(view, R.id.rl_yc, "field 'rlYc'", RelativeLayout.class);
    rlYcView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the tapped view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBjtime = Utils.findRequiredViewAsType(source, R.id.tv_bjtime, "field 'tvBjtime'", TextView.class);
    target.tvBFtime = Utils.findRequiredViewAsType(source, R.id.tv_bftime, "field 'tvBFtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ry_bjtime, "field 'ryBjtime' and method 'onViewClicked'");
    target.ryBjtime = Utils.castView(view, R.id.ry_bjtime, "field 'ryBjtime'", RelativeLayout.class);
    ryBjtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ry_bftime, "field 'ryBftime' and method 'onViewClicked'");
    target.ryBftime = Utils.castView(view, R.id.ry_bftime, "field 'ryBftime'", RelativeLayout.class);
    ryBftimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutYc = Utils.findRequiredViewAsType(source, R.id.layout_yc, "field 'layoutYc'", LinearLayout.class);
    target.titelName = Utils.findRequiredViewAsType(source, R.id.titelName, "field 'titelName'", TextView.class);
    target.pickerscrlllview = Utils.findRequiredViewAsType(source, R.id.pickerscrlllview, "field 'pickerscrlllview'", PickerScrollView.class);
    target.rlPicker = Utils.findRequiredViewAsType(source, R.id.rl_picker, "field 'rlPicker'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.picker_cancel, "field 'pickerCancel' and method 'onViewClicked'");
    target.pickerCancel = Utils.castView(view, R.id.picker_cancel, "field 'pickerCancel'", TextView.class);
    pickerCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.picker_yes, "field 'pickerYes' and method 'onViewClicked'");
    target.pickerYes = Utils.castView(view, R.id.picker_yes, "field 'pickerYes'", TextView.class);
    pickerYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pickerRel = Utils.findRequiredViewAsType(source, R.id.picker_rel, "field 'pickerRel'", RelativeLayout.class);
    // rl_left has no field in the activity, so it is only looked up to take a click listener and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OutLayingActivity target = this.target;
    // A second unbind throws instead of running on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.rvOut = null;
    target.ycImage = null;
    target.rlYc = null;
    target.tvBjtime = null;
    target.tvBFtime = null;
    target.ryBjtime = null;
    target.ryBftime = null;
    target.layoutYc = null;
    target.titelName = null;
    target.pickerscrlllview = null;
    target.rlPicker = null;
    target.pickerCancel = null;
    target.pickerYes = null;
    target.pickerRel = null;

    // Listeners are removed so the views no longer call into the released activity.
    rlYcView.setOnClickListener(null);
    rlYcView = null;
    ryBjtimeView.setOnClickListener(null);
    ryBjtimeView = null;
    ryBftimeView.setOnClickListener(null);
    ryBftimeView = null;
    pickerCancelView.setOnClickListener(null);
    pickerCancelView = null;
    pickerYesView.setOnClickListener(null);
    pickerYesView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}

/*
 * Finds the rl_left view in the activity's layout and forwards its debounced clicks to
 * onViewClicked, with no view fields to set; unbind detaches that listener and throws if run
 * twice.
 */
package cn.dalnetix.triplodging.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnetix.triplodging.R;

public class PerfectinformationActivity_ViewBinding implements Unbinder {
  private PerfectinformationActivity target;

  private View rlLeftView;

  @UiThread
  public PerfectinformationActivity_ViewBinding(PerfectinformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectinformationActivity_ViewBinding(final PerfectinformationActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is forwarded without the view, since this target's onViewClicked takes no
        // argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectinformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}

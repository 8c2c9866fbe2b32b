/*
 * Binds the recharge-detail activity's views by looking up each required view under a root view
 * and storing it in the activity's fields. It also attaches a click handler on the back icon that
 * calls the activity's onViewClicked. unbind reverses the work by clearing those fields and the
 * listener. The binding keeps the target and the clicked view from construction until unbind, and
 * unbind may run only once.
 */
package cn.dalnetix.triplodging.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalnetix.triplodging.R;

public class ReChargeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null is what marks the bindings as cleared.
   */
  private ReChargeInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener from this same view.
   */
  private View ivLeftView;

  @UiThread
  public ReChargeInfoActivity_ViewBinding(ReChargeInfoActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set before
    // this runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReChargeInfoActivity_ViewBinding(final ReChargeInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener drops further clicks until the current one has been handled on the
    // main thread, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup checks both presence and widget type, so a missing id or a layout widget of
    // another class throws here and binding stops part-way.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_updatetime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'tv_updatetime'", TextView.class);
    target.tv_orderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'tv_orderNo'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_orgName = Utils.findRequiredViewAsType(source, R.id.tv_orgName, "field 'tv_orgName'", TextView.class);
    target.tv_baseOrgName = Utils.findRequiredViewAsType(source, R.id.tv_baseOrgName, "field 'tv_baseOrgName'", TextView.class);
    target.tv_friendName = Utils.findRequiredViewAsType(source, R.id.tv_friendName, "field 'tv_friendName'", TextView.class);
    target.tv_transactionType = Utils.findRequiredViewAsType(source, R.id.tv_transactionType, "field 'tv_transactionType'", TextView.class);
    target.tv_buyWay = Utils.findRequiredViewAsType(source, R.id.tv_buyWay, "field 'tv_buyWay'", TextView.class);
    target.tv_procNo = Utils.findRequiredViewAsType(source, R.id.tv_procNo, "field 'tv_procNo'", TextView.class);
    target.tv_prcName = Utils.findRequiredViewAsType(source, R.id.tv_prcName, "field 'tv_prcName'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_transactionWay = Utils.findRequiredViewAsType(source, R.id.tv_transactionWay, "field 'tv_transactionWay'", TextView.class);
    target.tv_transactionStatus = Utils.findRequiredViewAsType(source, R.id.tv_transactionStatus, "field 'tv_transactionStatus'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.ly_friend = Utils.findRequiredViewAsType(source, R.id.ly_friend, "field 'ly_friend'", LinearLayout.class);
    target.ly_day = Utils.findRequiredViewAsType(source, R.id.ly_day, "field 'ly_day'", LinearLayout.class);
    target.ly_price = Utils.findRequiredViewAsType(source, R.id.ly_price, "field 'ly_price'", LinearLayout.class);
    target.ly_procNo = Utils.findRequiredViewAsType(source, R.id.ly_procNo, "field 'ly_procNo'", LinearLayout.class);
    target.ly_buyWay = Utils.findRequiredViewAsType(source, R.id.ly_buyWay, "field 'ly_buyWay'", LinearLayout.class);
    target.tvLineNo = Utils.findRequiredViewAsType(source, R.id.tv_lineNo, "field 'tvLineNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so a second unbind hits the null
    // check and throws.
    ReChargeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field stops the activity from reaching views of a layout it no longer
    // owns.
    target.ivLeft = null;
    target.tvTitle = null;
    target.tv_updatetime = null;
    target.tv_orderNo = null;
    target.tv_money = null;
    target.tv_orgName = null;
    target.tv_baseOrgName = null;
    target.tv_friendName = null;
    target.tv_transactionType = null;
    target.tv_buyWay = null;
    target.tv_procNo = null;
    target.tv_prcName = null;
    target.tv_day = null;
    target.tv_price = null;
    target.tv_transactionWay = null;
    target.tv_transactionStatus = null;
    target.tv_desc = null;
    target.ly_friend = null;
    target.ly_day = null;
    target.ly_price = null;
    target.ly_procNo = null;
    target.ly_buyWay = null;
    target.tvLineNo = null;

    // The listener is removed before the reference is dropped, because it captures the target
    // activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}

/*
 * Binds DailyFragment's nine view fields from an inflated view and clears them again. The
 * constructor finds each view by id and casts it, failing if one is missing or of another type.
 * unbind nulls every field and may run only once per binding, which matches DailyFragment calling
 * it in onDestroyView.
 */
package cn.dalnetix.triplodging.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalnetix.triplodging.R;

public class DailyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind uses null to mark the binding as cleared.
   */
  private DailyFragment target;

  @UiThread
  public DailyFragment_ViewBinding(DailyFragment target, View source) {
    this.target = target;

    // The text naming the field is used in the error raised when R.id.rl_reportStatus is absent or
    // not a RecyclerView.
    target.rlReportStatus = Utils.findRequiredViewAsType(source, R.id.rl_reportStatus, "field 'rlReportStatus'", RecyclerView.class);
    target.tvStarRating = Utils.findRequiredViewAsType(source, R.id.tv_starRating, "field 'tvStarRating'", TextView.class);
    target.tvStarRatingSmall = Utils.findRequiredViewAsType(source, R.id.tv_starRatingSmall, "field 'tvStarRatingSmall'", TextView.class);
    target.ivStar12 = Utils.findRequiredViewAsType(source, R.id.iv_star1_2, "field 'ivStar12'", ImageView.class);
    target.ivStar34 = Utils.findRequiredViewAsType(source, R.id.iv_star3_4, "field 'ivStar34'", ImageView.class);
    target.ivStar56 = Utils.findRequiredViewAsType(source, R.id.iv_star5_6, "field 'ivStar56'", ImageView.class);
    target.ivStar78 = Utils.findRequiredViewAsType(source, R.id.iv_star7_8, "field 'ivStar78'", ImageView.class);
    target.ivStar910 = Utils.findRequiredViewAsType(source, R.id.iv_star9_10, "field 'ivStar910'", ImageView.class);
    target.tvHealthIndex = Utils.findRequiredViewAsType(source, R.id.tv_healthIndex, "field 'tvHealthIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyFragment target = this.target;
    // A second unbind on the same binding throws instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer references the fragment even as its fields are
    // reset.
    this.target = null;

    // After these assignments, any code in DailyFragment that touches a bound view before the next
    // bind gets null.
    target.rlReportStatus = null;
    target.tvStarRating = null;
    target.tvStarRatingSmall = null;
    target.ivStar12 = null;
    target.ivStar34 = null;
    target.ivStar56 = null;
    target.ivStar78 = null;
    target.ivStar910 = null;
    target.tvHealthIndex = null;
  }
}

/*
 * Binds the six views of WareHouseDetailActivity by id from a source view and clears them again
 * later. The constructor looks up each required view and casts it to the field's type, failing if
 * a view is missing or of another type; unbind nulls every field and may be called only once.
 */
package com.quarilia.mit_atrade.warehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class WareHouseDetailActivity_ViewBinding implements Unbinder {
  private WareHouseDetailActivity target;

  @UiThread
  public WareHouseDetailActivity_ViewBinding(WareHouseDetailActivity target, View source) {
    this.target = target;

    // Each lookup carries the field name so a failure can say which binding broke.
    target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvCameraCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCameraCount'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.sur_player, "field 'mSurfaceView'", SurfaceView.class);
    target.mGvContent = Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'mGvContent'", GridView.class);
    target.mFlCameraContent = Utils.findRequiredViewAsType(source, R.id.fr_cameraContent, "field 'mFlCameraContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WareHouseDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mIbtnBack = null;
    target.mTvHeaderTitle = null;
    target.mTvCameraCount = null;
    target.mSurfaceView = null;
    target.mGvContent = null;
    target.mFlCameraContent = null;
  }
}

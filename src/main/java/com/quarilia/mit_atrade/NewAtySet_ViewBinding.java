/*
 * Binds three NewAtySet views by id, stores them in the activity's fields and gives each its own
 * click listener class. unbind undoes all of this and may run only once.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class NewAtySet_ViewBinding implements Unbinder {
    private NewAtySet target;

    private View personalCenterView;
    private View aboutUsView;
    private View versionCheckView;

    @UiThread
    public NewAtySet_ViewBinding(NewAtySet target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted description when source lacks the id. The view is
        // also kept in this binding so unbind can remove its listener later.
        View view = Utils.findRequiredView(source, R.id.imv_personal_center, "field 'imvPersonalCenter' and method 'onViewClicked'");
        target.imvPersonalCenter = Utils.castView(view, R.id.imv_personal_center, "field 'imvPersonalCenter'", ImageView.class);
        personalCenterView = view;
        view.setOnClickListener(new NewAtySetPersonalCenterClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onViewClicked'");
        target.rlAboutUs = Utils.castView(view, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
        aboutUsView = view;
        view.setOnClickListener(new NewAtySetAboutUsClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.rl_version_check, "field 'rlVersionCheck' and method 'onViewClicked'");
        target.rlVersionCheck = Utils.castView(view, R.id.rl_version_check, "field 'rlVersionCheck'", RelativeLayout.class);
        versionCheckView = view;
        view.setOnClickListener(new NewAtySetVersionCheckClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAtySet target = this.target;
        // target is cleared before anything else, so a second unbind throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvPersonalCenter = null;
        target.rlAboutUs = null;
        target.rlVersionCheck = null;

        // Removing the listeners drops the references they hold to this binding and to target.
        personalCenterView.setOnClickListener(null);
        personalCenterView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        versionCheckView.setOnClickListener(null);
        versionCheckView = null;
    }
}

package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * Hides the soft keyboard before toggleMenu so it does not cover what opens. The window token
 * comes from the focused view, so this only happens when one exists.
 */
final class MoreClickListener implements View.OnClickListener {

    final OtcAtyFragmentTransaction activity;

    MoreClickListener(OtcAtyFragmentTransaction activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {
            case R.id.more_ibt:

                if (activity.getCurrentFocus() != null) {

                    ((InputMethodManager) activity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                activity.pattern.toggleMenu();

                break;
            default:

                break;
        }
    }
}

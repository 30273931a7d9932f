/*
 * Button listener for BaseFragment.showDialog whose click only dismisses the dialog that was
 * clicked, whichever button it was.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.DialogInterface;

final class FragmentDismissListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    FragmentDismissListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

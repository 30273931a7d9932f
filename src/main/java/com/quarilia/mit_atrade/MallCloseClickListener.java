/*
 * Click listener that closes the mall activity directly with finish, without going through its
 * back handling.
 */
package com.quarilia.mit_atrade;

import android.view.View;

final class MallCloseClickListener
        implements View.OnClickListener
{
    final AtyMall activity;

    MallCloseClickListener(AtyMall paramAtyMall)
    {
        activity = paramAtyMall;
    }

    @Override
    public final void onClick(View paramView)
    {
        activity.finish();
    }
}

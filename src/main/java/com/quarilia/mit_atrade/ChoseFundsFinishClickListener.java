/*
 * Click listener that closes the funds-mode activity it holds by calling finish on it whenever the
 * bound view is tapped.
 */
package com.quarilia.mit_atrade;

import android.view.View;

final class ChoseFundsFinishClickListener
        implements View.OnClickListener
{
    final AtyChoseFundsMode activity;

    ChoseFundsFinishClickListener(AtyChoseFundsMode atyChoseFundsMode)
    {
        activity = atyChoseFundsMode;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}

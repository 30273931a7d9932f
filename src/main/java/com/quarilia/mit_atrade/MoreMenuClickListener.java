/*
 * Click listener that starts the more-menu activity from the main activity with an explicit
 * intent.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.view.View;

final class MoreMenuClickListener
        implements View.OnClickListener
{
    final AtyMain activity;

    MoreMenuClickListener(AtyMain atyMain)
    {
        activity = atyMain;

    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(activity, AtyMoreMenu.class);
        activity.startActivity(intent);
    }
}

/*
 * Opens the hotline activity from the trade market fragment. It builds an explicit intent against
 * the fragment's host activity and starts it through the fragment.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.view.View;

final class HotLineClickListener
        implements View.OnClickListener
{
    final TradeMarketFragment fragment;

    HotLineClickListener(TradeMarketFragment paramTradeMarketFragment)
    {
        fragment = paramTradeMarketFragment;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), AtyHotLine.class);
        fragment.startActivity(intent);
    }

}

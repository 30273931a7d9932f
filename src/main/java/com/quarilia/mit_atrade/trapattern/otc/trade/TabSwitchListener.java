/*
 * Switches the own-trade fragment between its two panels: each button hides the panel it sits in
 * and shows the other one.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * @ClassName: TabSwitchListener
 * @Description: 切换面板
 */
final class TabSwitchListener implements View.OnClickListener
{

    final OtcOwnTradeFragment owner;

    TabSwitchListener(OtcOwnTradeFragment otcOwnTradeFragment)
    {
        this.owner = otcOwnTradeFragment;
    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            // Button one hides ownLayoutOne and shows ownLayoutTwo.
            case R.id.otc_own_change_bt_one:
                owner.ownLayoutOne.setVisibility(View.GONE);
                owner.ownLayoutTwo.setVisibility(View.VISIBLE);
                break;
            // Button two does the reverse, showing ownLayoutOne again.
            case R.id.otc_own_change_bt_two:
                owner.ownLayoutOne.setVisibility(View.VISIBLE);
                owner.ownLayoutTwo.setVisibility(View.GONE);
                break;
            // Any other id changes no visibility.
            default:
                break;
        }
    }
}

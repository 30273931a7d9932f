/*
 * Handles check changes on two buttons: by button id it sets the owner's tradeMode to 1 or 2, then
 * reloads the owner's data.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

final class ComboCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final PreOrderTradeFragment owner;
    
    ComboCheckedListener(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked)
    {
        // Unchecked events are ignored, so only a button that becomes checked changes tradeMode
        // and triggers a reload.
        if (checked)
        {
            switch (compoundButton.getId())
            {
                case R.id.xg_combo_bt_my:
                {
                    this.owner.tradeMode = 1;
                    break;
                }
                case R.id.xg_combo_bt_do:
                {
                    this.owner.tradeMode = 2;
                    break;
                }
            }
            // A checked button with any other id leaves tradeMode unchanged but still calls
            // loadData.
            this.owner.loadData();
        }
    }
}

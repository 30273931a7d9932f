/*
 * Click handler on PreOrderTradeFragment that resets the selected row's background, hides the
 * owner's icon views through SortTask, and flips the owner's initialMode between 0 and 1.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

final class ToggleTypeListener implements View.OnClickListener
{
    final PreOrderTradeFragment owner;
    
    ToggleTypeListener(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    @Override
    public final void onClick(final View v)
    {
        // selectedRow is passed as is and not cleared, so the same view stays stored after its
        // background is reset.
        PreOrderTradeFragment.resetRowBackground(this.owner.selectedRow);
    	
        SortTask.hideViews(this.owner.iconViews);
        
        new LoadTask();

        // Any value other than 0 becomes 0. So 0 becomes 1 and 1 becomes 0, and any other value,
        // such as 2, also resets to 0.
        if (this.owner.initialMode == 0)
        {
        	this.owner.initialMode = 1;
        }
        else
        {
        	this.owner.initialMode = 0;
        }
    }
}

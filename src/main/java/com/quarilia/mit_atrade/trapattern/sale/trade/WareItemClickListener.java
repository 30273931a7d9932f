/*
 * Handles clicks on the pre-order list. It reads the EntyPreOrder at the clicked position and
 * looks in wareAdapter for the ware row with the same WAREID. For that row it moves the highlight
 * to the clicked view, refreshes the owner's selection, and moves wareSpinner to the ware if it is
 * not already there.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import java.util.Map;

final class WareItemClickListener implements AdapterView.OnItemClickListener
{
    final PreOrderTradeFragment owner;
    
    WareItemClickListener(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    public final void onItemClick(final AdapterView<?> parent, final View view, 
    							  final int position, final long id)
    {
        EntyPreOrder selectedRecord = null;
        // While isWaitingReply is set, the adapter item is read at position - 1, so a click at
        // position 3 reads item 2. Otherwise the position is used directly.
        if (this.owner.isWaitingReply)
        {
            selectedRecord = (EntyPreOrder) this.owner.preOrderAdapter.getItem(position - 1);
        }
        else
        {
            selectedRecord = (EntyPreOrder) this.owner.preOrderAdapter.getItem(position);
        }
        
        // Every ware row is scanned and the loop never breaks. If several rows share a WAREID, the
        // steps repeat for each one and the last match decides the spinner position.
        for (int i = 0; i < this.owner.wareAdapter.getCount(); ++i)
        {
            Map<String, String> map2 = (Map<String, String>) this.owner.wareAdapter.getItem(i);
            // Each ware row must have a WAREID value, because equals is called on it.
            if (map2.get("WAREID").equals(selectedRecord.getWareId()))
            {
                // updateRowSelection receives the old selectedRow and the clicked view before
                // selectedRow is replaced, so the previous row is still available to it.
                PreOrderTradeFragment.updateRowSelection(this.owner.selectedRow, view);
                this.owner.selectedRow = view;
                PreOrderTradeFragment.refreshSelection(this.owner);
                // The spinner is moved only when its position differs from i, and the true
                // argument animates the change.
                if (this.owner.wareSpinner.getSelectedItemPosition() != i)
                {
                	this.owner.wareSpinner.setSelection(i, true);
                }
            }
        }
    }
}

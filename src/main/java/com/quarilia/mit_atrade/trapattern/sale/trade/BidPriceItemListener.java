/*
 * Handles clicks on the owner's saleFiveAdapter list by copying the tapped row's PRICE text into
 * the owner's price input.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class BidPriceItemListener implements AdapterView.OnItemClickListener
{
    final PreOrderTradeFragment owner;
    
    BidPriceItemListener(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }
    
    public final void onItemClick(final AdapterView<?> parent, final View view, 
    							  final int position, final long id)
    {
        final HashMap<String, String> selectedMap = (HashMap<String, String>) this.owner.saleFiveAdapter.getItem(position);
        // A price is copied only in limit-price mode and only when the trimmed PRICE is not "--".
        // For example "--" does nothing, while "9.80" is written untrimmed to priceInput.
        if (this.owner.limitPriceMode && !selectedMap.get("PRICE").toString().trim().equals("--"))
        {
            this.owner.priceInput.setText(selectedMap.get("PRICE").toString());
        }
    }
}

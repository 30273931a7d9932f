/*
 * Reacts to the buy fragment's trade-type radio buttons. For the newly checked type it sets
 * whether the recommend button and dealer row are visible, then resets the price controls and the
 * static chosen-agent fields, and recomputes the quantity range. RecommendItemClickListener fills
 * the same static fields when a row is picked for buying.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

class BuyTypeChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final XhbpFragmentBuy buy;

    BuyTypeChangeListener(XhbpFragmentBuy xhbpFragmentBuy) {
        buy = xhbpFragmentBuy;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        // A switch also fires for the button being unchecked; only the checked one (flag true)
        // acts, so the resets run once per switch.
        if (flag) {
            switch (compoundButton.getId()) {
                case R.id.rbtn_conclude:
                    buy.btnBuyRecommend.setVisibility(View.VISIBLE);
                    // This is read before the reset below, so the dealer row reappears only when
                    // an agent was picked before this switch.
                    if (!"".equals(XhbpFragmentBuy.chosenAgentName))
                        buy.llChooseDealer.setVisibility(View.VISIBLE);
                    break;

                case R.id.rbtn_transfer:
                    buy.btnBuyRecommend.setVisibility(View.GONE);
                    buy.llChooseDealer.setVisibility(View.GONE);
                    break;

                case R.id.rbtn_turn_optimal:
                    buy.btnBuyRecommend.setVisibility(View.GONE);
                    buy.llChooseDealer.setVisibility(View.GONE);
                    break;
            }
            buy.updateJoinPriceBtns();
            buy.btnPriceType.setBackgroundResource(R.drawable.xian);
            // Each type switch drops the chosen agent: its name, price and listing.
            XhbpFragmentBuy.chosenAgentName = "";
            XhbpFragmentBuy.chosenAgentPrice = "";
            XhbpFragmentBuy.agentCode = "";
            buy.btnPriceAdd.setEnabled(true);
            buy.btnPriceReduce.setEnabled(true);
            buy.btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
            buy.btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
            buy.updateQuantityRange();
        }
    }
}

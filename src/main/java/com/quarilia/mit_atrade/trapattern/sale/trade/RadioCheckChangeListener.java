/*
 * Reacts when one of three sale-type radio buttons in SaleFragmentSale becomes checked. The
 * conclude type shows the recommend button, and shows the dealer row too when an agent was already
 * chosen; the other two types hide both. Every type then resets the shared chosen agent and price,
 * re-enables and restyles both price step buttons, and recomputes the quantity range. Uncheck
 * events do nothing, so each switch runs the reset once, for the newly checked button.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

final class RadioCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SaleFragmentSale owner;

    RadioCheckChangeListener(SaleFragmentSale owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_conclude:
                    owner.btnBuyRecommend.setVisibility(View.VISIBLE);
                    // This test runs before chosenAgent is cleared below, so it sees the agent
                    // chosen under the previous type.
                    if (!"".equals(SaleFragmentSale.chosenAgent)) {
                        owner.llChooseDealer.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.rbtn_turn_optimal:
                    owner.btnBuyRecommend.setVisibility(View.GONE);
                    owner.llChooseDealer.setVisibility(View.GONE);
                    break;
                case R.id.rbtn_transfer:
                    owner.btnBuyRecommend.setVisibility(View.GONE);
                    owner.llChooseDealer.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            owner.showPrice();
            owner.btnPriceType.setBackgroundResource(R.drawable.xian);
            // 初始化
            SaleFragmentSale.chosenAgent = "";
            SaleFragmentSale.chosenPrice = "";
            owner.btnPriceAdd.setEnabled(true);
            owner.btnPriceReduce.setEnabled(true);
            owner.btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
            owner.btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
            owner.updateQuantityRange();
        }
    }
}

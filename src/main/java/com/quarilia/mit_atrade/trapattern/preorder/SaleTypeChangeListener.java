/*
 * Applies a change of the sale fragment's sell type. The newly checked button sets whether the
 * recommend button and dealer row are visible; then the price controls are reset, the static
 * chosen dealer, price and order number are cleared, and the quantity range is recomputed.
 * RecommendItemClickListener fills those static fields when bsType is not "b".
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.view.View;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 卖出类型切换
 */
class SaleTypeChangeListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {
    final XhbpFragmentSale sale;

    SaleTypeChangeListener(XhbpFragmentSale xhbpFragmentSale) {
        sale = xhbpFragmentSale;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        // Only the newly checked button acts, not the one unchecked by the same switch, so the
        // resets run once.
        if (flag) {
            switch (compoundButton.getId()) {
                case R.id.rbtn_conclude:
                    sale.btnBuyRecommend.setVisibility(View.VISIBLE);
                    // This is read before the clearing below, so the row shows only if a dealer
                    // was chosen before the switch.
                    if (!"".equals(XhbpFragmentSale.chosenDealer))
                        sale.llChooseDealer.setVisibility(View.VISIBLE);
                    break;

                case R.id.rbtn_transfer:
                    sale.btnBuyRecommend.setVisibility(View.GONE);
                    sale.llChooseDealer.setVisibility(View.GONE);
                    break;

                case R.id.rbtn_turn_optimal:
                    sale.btnBuyRecommend.setVisibility(View.GONE);
                    sale.llChooseDealer.setVisibility(View.GONE);
                    break;
            }
            sale.updateJoinPriceBtns();
            sale.btnPriceType.setBackgroundResource(R.drawable.xian);
            XhbpFragmentSale.chosenDealer = "";
            XhbpFragmentSale.chosenPrice = "";
            XhbpFragmentSale.orderNo = "";
            sale.btnPriceAdd.setEnabled(true);
            sale.btnPriceReduce.setEnabled(true);
            sale.btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
            sale.btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
            sale.updateQuantityRange();
        }
    }
}

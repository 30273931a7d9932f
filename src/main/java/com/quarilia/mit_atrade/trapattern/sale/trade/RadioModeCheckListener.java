/*
 * Reacts to a change of trade mode among three radio buttons on the buy fragment. It shows the
 * recommend button and dealer row only in the conclude mode and hides them in the other two. For
 * every mode it resets the fragment's state, price-type background, chosen dealer and price, and
 * plus and minus buttons, then recomputes the quantity range.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

final class RadioModeCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final SaleFragmentBuy buyFragment;

	RadioModeCheckListener(SaleFragmentBuy buyFragment) {
		this.buyFragment = buyFragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		// Only the button that becomes checked acts. The button that is unchecked in the same
		// change is ignored, so the reset below runs once.
		if (flag) {
			switch (compoundbutton.getId()) {
			case R.id.rbtn_conclude:
				buyFragment.btnBuyRecommend.setVisibility(View.VISIBLE);
				// The dealer row is shown only if a dealer id is already chosen; the reset below
				// then clears that id for the next change.
				if (!"".equals(SaleFragmentBuy.chosenDealerId))
					buyFragment.llChooseDealer.setVisibility(View.VISIBLE);

				break;
			case R.id.rbtn_turn_optimal:
				buyFragment.btnBuyRecommend.setVisibility(View.GONE);
				buyFragment.llChooseDealer.setVisibility(View.GONE);
				break;
			case R.id.rbtn_transfer:
				buyFragment.btnBuyRecommend.setVisibility(View.GONE);
				buyFragment.llChooseDealer.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// Runs for every checked button, after the visibility switch, so each mode starts from
			// the same cleared state.
			buyFragment.resetState();
			buyFragment.btnPriceType.setBackgroundResource(R.drawable.xian);// 修改类型
			// Both chosen values are static, so clearing them here affects every SaleFragmentBuy
			// instance.
			SaleFragmentBuy.chosenDealerId = "";
			SaleFragmentBuy.chosenDealerPrice = "";
			buyFragment.btnPriceAdd.setEnabled(true);
			buyFragment.btnPriceReduce.setEnabled(true);// 使加减可用

			buyFragment.btnPriceAdd
					.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
			buyFragment.btnPriceReduce
					.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);// 恢复按钮样式
			// Called last, after the dealer choice and price buttons are reset, so the range is
			// computed from the cleared state.
			buyFragment.refreshQuantityRange();
		}
	}
}

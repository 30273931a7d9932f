/*
 * Sets the fragment's side when a buy or sell radio becomes checked: tradeType 0 or 1, the submit
 * button label, and a form reset.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

final class TradeTypeListener implements CompoundButton.OnCheckedChangeListener {

    final OtcZhaiPaiFragment fragment;

    TradeTypeListener(OtcZhaiPaiFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean check) {

        // The listener also fires for the radio being unchecked, so ignoring false keeps one reset
        // per switch. The reset drops any row picked for the other side.
        if (check) {
            switch (button.getId()) {

                case R.id.rbtn_buy:// 买入
                    fragment.tradeType = 0;
                    fragment.zhaiPaiButton.setText("买入摘牌");
                    fragment.resetForm();
                    break;
                case R.id.rbtn_sale:// 卖出
                    fragment.tradeType = 1;
                    fragment.zhaiPaiButton.setText("卖出摘牌");
                    fragment.resetForm();
                    break;
            }
        }

    }
}

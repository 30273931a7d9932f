/*
 * Handles a pick in the default GpType dialog: it dismisses the dialog, then, only in SALE mode,
 * shows the chosen entry in AtySet's view and stores its index as a string under
 * saleDefaultGpType.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

/**
 * 默认GpType选择点击事件
 *
 * @ClassName DefaultGpTypeListener
 * @Description DefaultGpTypeListener
 */
final class DefaultGpTypeListener implements DialogInterface.OnClickListener {

    final AtySet atySet;

    DefaultGpTypeListener(AtySet atySet) {
        this.atySet = atySet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        // 仅SALE模式处理
        if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
            // position indexes gpTypeItems, so the dialog's items must come from this same array;
            // in other modes nothing is shown or saved.
            atySet.gpTypeView.setText(atySet.gpTypeItems[position]);
            // SALE模式下保存所选位置
            PreferenceUtil.saveString(atySet, "saleDefaultGpType",
                    String.valueOf(position));
        }
    }

}

package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

/**
 * Handles the default order-kinds dialog by storing "2" for "自选品种" and "1" for any other option,
 * per trading mode.
 */
final class DefaultOrderKindsListener implements DialogInterface.OnClickListener {

    /**
     * Settings screen that owns the option labels, the per-mode kinds stores and the order-kinds
     * label.
     */
    final AtySet atySet;

    DefaultOrderKindsListener(AtySet atySet) {
        this.atySet = atySet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // Closed first so that a rejected choice still dismisses the dialog.
        dialog.dismiss();
        // In a mode outside the five listed, nothing is saved and the label stays unchanged.
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.jqOptionalKinds.getKinds();
            // The option is matched by its label text, so renaming "自选品种" in the option array
            // changes which branch runs.
            if ("自选品种".equals(atySet.orderKindsOptions[position])) {
                // Null or blank kinds leave nothing to select, so the tip is shown and no setting,
                // preference or label changes.
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    atySet.showNoOptionalKindsTip();
                    return;
                }
                ATradeApp.userSettings.setJqOrderKinds("2");
                // JQ stores under "defaultOrderKinds" without a mode prefix; any reader of the JQ
                // default must use this same key.
                PreferenceUtil.save(atySet, "defaultOrderKinds", "2");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            } else {
                ATradeApp.userSettings.setJqOrderKinds("1");
                PreferenceUtil.save(atySet, "defaultOrderKinds", "1");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            }
        } else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.otcOptionalKinds.getKinds();
            if ("自选品种".equals(atySet.orderKindsOptions[position])) {
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    atySet.showNoOptionalKindsTip();
                    return;
                }
                // The in-memory setting and the saved preference are both written, so the choice
                // also holds after a restart.
                ATradeApp.userSettings.setOtcOrderKinds("2");
                // OTC模式下保存默认品种
                PreferenceUtil.save(atySet, "otcDefaultOrderKinds", "2");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            } else {
                ATradeApp.userSettings.setOtcOrderKinds("1");
                // OTC模式下保存默认品种
                PreferenceUtil.save(atySet, "otcDefaultOrderKinds", "1");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            }
        } else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.tzpOptionalKinds.getKinds();
            if ("自选品种".equals(atySet.orderKindsOptions[position])) {
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    atySet.showNoOptionalKindsTip();
                    return;
                }
                ATradeApp.userSettings.setTzpOrderKinds("2");
                PreferenceUtil.save(atySet, "tzpDefaultOrderKinds", "2");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            } else {
                ATradeApp.userSettings.setTzpOrderKinds("1");
                // TZP模式下保存默认品种
                PreferenceUtil.save(atySet, "tzpDefaultOrderKinds", "1");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            }
        } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.nfxgOptionalKinds.getKinds();
            if ("自选品种".equals(atySet.orderKindsOptions[position])) {
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    atySet.showNoOptionalKindsTip();
                    return;
                }
                ATradeApp.userSettings.setTzpOrderKinds("2");
                PreferenceUtil.save(atySet, "nfxgDefaultOrderKinds", "2");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            } else {
                ATradeApp.userSettings.setTzpOrderKinds("1");
                // NFXG模式下保存默认品种
                PreferenceUtil.save(atySet, "nfxgDefaultOrderKinds", "1");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            }
        } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.saleOptionalKinds.getKinds();
            if ("自选品种".equals(atySet.orderKindsOptions[position])) {
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    atySet.showNoOptionalKindsTip();
                    return;
                }
                // The label is updated only after the value is stored, so it never shows a choice
                // that was not saved.
                ATradeApp.userSettings.setSaleOrderKinds("2");
                PreferenceUtil.save(atySet, "saleDefaultOrderKinds", "2");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            } else {
                ATradeApp.userSettings.setSaleOrderKinds("1");
                // SALE模式下保存默认品种
                PreferenceUtil.save(atySet, "saleDefaultOrderKinds", "1");
                atySet.tvOrderKinds.setText(atySet.orderKindsOptions[position]);
            }
        }
    }

}

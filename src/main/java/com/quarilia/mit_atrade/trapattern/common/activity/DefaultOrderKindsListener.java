/*
 * Applies a choice from the default order kinds dialog in AtySet. The current pattern decides
 * which settings store is checked, which registry setter is called and which preference key is
 * written. Each branch stores "2" when the chosen item is 自选品种 and "1" for any other item.
 * Choosing 自选品种 while that pattern's stored value is null or blank shows AtySet's empty-list
 * dialog and changes nothing. The text view is updated only after the registry and preference
 * writes.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

final class DefaultOrderKindsListener implements DialogInterface.OnClickListener {

    final AtySet atySet;

    DefaultOrderKindsListener(AtySet atySet) {
        this.atySet = atySet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // The dialog is closed first, so it is gone even when the empty-list dialog is shown below
        // or when no pattern branch matches.
        dialog.dismiss();
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
            // The JQ settings value is read up front but only checked when 自选品种 is picked.
            String optionalOrderKinds = atySet.jqPatternSettings.load();
            // Item text, not position, decides the branch, so this depends on orderSettingItems
            // holding exactly 自选品种 for that option.
            if ("自选品种".equals(atySet.orderSettingItems[position])) {
                // trim() makes a value of only spaces count as empty; returning here leaves the
                // registry, preference and view as they were.
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
                ATradeApp.patternRegistry.setCaptionText("2");
                // JQ writes to the unprefixed key defaultOrderKinds, while the other patterns use
                // keys with their own prefix.
                PreferenceUtil.saveString(atySet, "defaultOrderKinds", "2");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            } else {
                ATradeApp.patternRegistry.setCaptionText("1");
                PreferenceUtil.saveString(atySet, "defaultOrderKinds", "1");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            }
        } else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.otcPatternSettings.load();
            if ("自选品种".equals(atySet.orderSettingItems[position])) {
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
                // OTC reports the choice through setFooterText, where JQ uses setCaptionText; the
                // same "2" and "1" codes are passed.
                ATradeApp.patternRegistry.setFooterText("2");
                // OTC模式下保存默认品种
                PreferenceUtil.saveString(atySet, "otcDefaultOrderKinds", "2");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            } else {
                ATradeApp.patternRegistry.setFooterText("1");
                // OTC模式下保存默认品种
                PreferenceUtil.saveString(atySet, "otcDefaultOrderKinds", "1");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            }
        } else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.tzpPatternSettings.load();
            if ("自选品种".equals(atySet.orderSettingItems[position])) {
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
                // TZP and NFXG both use setHeaderText, so they share that registry field while
                // keeping separate preference keys.
                ATradeApp.patternRegistry.setHeaderText("2");
                PreferenceUtil.saveString(atySet, "tzpDefaultOrderKinds", "2");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            } else {
                ATradeApp.patternRegistry.setHeaderText("1");
                // TZP模式下保存默认品种
                PreferenceUtil.saveString(atySet, "tzpDefaultOrderKinds", "1");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            }
        } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.nfxgPatternSettings.load();
            if ("自选品种".equals(atySet.orderSettingItems[position])) {
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
                ATradeApp.patternRegistry.setHeaderText("2");
                PreferenceUtil.saveString(atySet, "nfxgDefaultOrderKinds", "2");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            } else {
                ATradeApp.patternRegistry.setHeaderText("1");
                // NFXG模式下保存默认品种
                PreferenceUtil.saveString(atySet, "nfxgDefaultOrderKinds", "1");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            }
        } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
            String optionalOrderKinds = atySet.salePatternSettings.load();
            if ("自选品种".equals(atySet.orderSettingItems[position])) {
                if (optionalOrderKinds == null || optionalOrderKinds.trim().equals("")) {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
                // SALE goes through setSubtitleText and its own saleDefaultOrderKinds key.
                ATradeApp.patternRegistry.setSubtitleText("2");
                PreferenceUtil.saveString(atySet, "saleDefaultOrderKinds", "2");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            } else {
                ATradeApp.patternRegistry.setSubtitleText("1");
                // SALE模式下保存默认品种
                PreferenceUtil.saveString(atySet, "saleDefaultOrderKinds", "1");
                atySet.orderTypeView.setText(atySet.orderSettingItems[position]);
            }
        }
    }

}

/*
 * Applies a choice from the default start page dialog. Choosing 自选行情 requires the current
 * pattern's settings value to be non-blank. If that value is null or blank, the empty-list dialog
 * is shown and nothing is saved. If the pattern is none of the five known ones, nothing happens.
 * Any other item sets status text "1" and saves "1" under the current pattern's key. The start
 * view text is set only when the method runs to its end.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

/**
 * 默认起始页点击事件.
 *
 * @ClassName DefaultStartPageListener
 * @Description DefaultStartPageListener
 */
final class DefaultStartPageListener implements DialogInterface.OnClickListener {
    final AtySet atySet;

    DefaultStartPageListener(AtySet atySet) {
        this.atySet = atySet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        // The branch is chosen by item text; position must index startSettingItems, the array the
        // dialog shows.
        if ("自选行情".equals(atySet.startSettingItems[position])) {
            if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
                String optionalOrderKinds = atySet.jqPatternSettings.load();
                if (optionalOrderKinds != null && !optionalOrderKinds.trim().equals("")) {
                    // JQ uses setStatusText for "2", the same setter the non-optional branch uses
                    // for "1".
                    ATradeApp.patternRegistry.setStatusText("2");
                    // JQ模式下保存默认起始页
                    PreferenceUtil.saveString(atySet, "jqDefaultStartPage", "2");
                } else {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
            } else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
                String optionalOrderKinds = atySet.otcPatternSettings.load();
                if (optionalOrderKinds != null && !optionalOrderKinds.trim().equals("")) {
                    // OTC, TZP and NFXG report "2" through setHintText, while their "1" case below
                    // goes through setStatusText.
                    ATradeApp.patternRegistry.setHintText("2");
                    // OTC模式下保存默认起始页
                    PreferenceUtil.saveString(atySet, "otcDefaultStartPage", "2");
                } else {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
            } else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
                String optionalOrderKinds = atySet.tzpPatternSettings.load();
                if (optionalOrderKinds != null && !optionalOrderKinds.trim().equals("")) {
                    ATradeApp.patternRegistry.setHintText("2");
                    // TZP模式下保存默认起始页
                    PreferenceUtil.saveString(atySet, "tzpDefaultStartPage", "2");
                } else {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
            } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
                String optionalOrderKinds = atySet.nfxgPatternSettings.load();
                if (optionalOrderKinds != null && !optionalOrderKinds.trim().equals("")) {
                    ATradeApp.patternRegistry.setHintText("2");
                    // NFXG模式下保存默认起始页
                    PreferenceUtil.saveString(atySet, "nfxgDefaultStartPage", "2");
                } else {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
            } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
                String optionalOrderKinds = atySet.salePatternSettings.load();
                if (optionalOrderKinds != null && !optionalOrderKinds.trim().equals("")) {
                    // SALE reports "2" through setMessageText and saves under
                    // saleDefaultStartPage.
                    ATradeApp.patternRegistry.setMessageText("2");
                    // SALE模式下保存默认起始页
                    PreferenceUtil.saveString(atySet, "saleDefaultStartPage", "2");
                } else {
                    AtySet.showOptionalEmptyDialog(atySet);
                    return;
                }
            } else {
                // An unknown pattern returns here, so the start view below keeps its old text.
                return;
            }
        } else {
            // This runs before the pattern check, so it happens even when the pattern matches none
            // of the five and no preference is saved.
            ATradeApp.patternRegistry.setStatusText("1");
            if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
                // JQ模式下保存默认起始页
                PreferenceUtil.saveString(atySet, "jqDefaultStartPage", "1");
            } else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
                // OTC模式下保存默认起始页
                PreferenceUtil.saveString(atySet, "otcDefaultStartPage", "1");
            } else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
                // TZP模式下保存默认起始页
                PreferenceUtil.saveString(atySet, "tzpDefaultStartPage", "1");
            } else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
                // NFXG模式下保存默认起始页
                PreferenceUtil.saveString(atySet, "nfxgDefaultStartPage", "1");
            } else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
                // SALE模式下保存默认起始页
                PreferenceUtil.saveString(atySet, "saleDefaultStartPage", "1");
            }
        }
        // Reached for every non-optional pick, and for 自选行情 only after its value has been saved.
        atySet.startTypeView.setText(atySet.startSettingItems[position]);
    }

}

/*
 * Routes a tap on a home list row to its destination, reading the row's config map from
 * ATradeApp.quoteRows at the same position. Rows with click_type "0" and a click_schema stay in
 * the app. Two schemas set the global otcMode and otcType, then go to login, a per-mode login, or
 * the market screen. The other schemas open funds, messages, settings, an H5 page or the warehouse
 * list, most of them behind a getTrustPrice login check. Every other row launches an external app
 * by package name or falls back to opening click_url.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.AppInstallUtil;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.funds.AtyFragmentFunds;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgList;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.warehouse.WarehouseListActivity;

import java.util.Map;

/**
 * 首页列表点击事件监听
 */
final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment homeFragment;

    HomeItemClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position must index quoteRows the same way the adapter shows the rows, and the map it
        // returns is read without a null check.
        Map<String, String> profile = ATradeApp.quoteRows.get(position);
        // click_type is compared as a string, so a missing or different click_type, or a missing
        // click_schema, sends the row to the external-app branch.
        if ("0".equals(profile.get("click_type")) && profile.containsKey("click_schema")) {
            // Schemas 2007 and 2020 are matched only so that they do nothing; an unknown schema
            // also does nothing, because no final else follows.
            if ("2007".equals(profile.get("click_schema")) || "2020".equals(profile.get("click_schema"))) {
                // 不处理
            } else if ("2009".equals(profile.get("click_schema"))) {
                // 设置当前交易模式
                ATradeApp.otcMode = 1;
                // otcMode and otcType are global and are set before the login check, so they stay
                // switched even when the user is sent to log in.
                ATradeApp.otcType = "JQ";
                // userSession is reloaded from the registry's default entry so the checks below
                // see the current login state.
                homeFragment.userSession = ATradeApp.patternRegistry.getDefaultEntry();

                Intent intent = new Intent();
                // With no trust price the general LoginActivity opens; with one, the contract
                // number decides whether a zzbj login is still needed.
                if (!(homeFragment.userSession.getTrustPrice() != null)) {
                    intent.setClass(homeFragment.context, LoginActivity.class);
                    homeFragment.startActivity(intent);
                } else {
                    if (!(homeFragment.userSession.getContractNo() != null)) {
                        // A stored zzbj signature leads to submitLogin, otherwise to login, both
                        // for "zzbj".
                        if (!(ATradeApp.patternRegistry.getZzbjSignature() != null)) {
                            new LoginHelper(homeFragment.getActivity()).login("zzbj");
                        } else {
                            new LoginHelper(homeFragment.getActivity()).submitLogin("zzbj");
                        }
                    } else {
                        // The market screen opens only when both the trust price and the contract
                        // number are set.
                        intent.setClass(homeFragment.context, AtyMarket.class);
                        homeFragment.startActivity(intent);
                    }
                }
            } else if ("2003".equals(profile.get("click_schema"))) {
                // 设置当前交易模式
                ATradeApp.otcMode = 2;
                // This follows the same flow as schema 2009 but for mode 2, BP: tradeTime takes
                // the place of the contract number, and the login target is xhbp.
                ATradeApp.otcType = "BP";
                homeFragment.userSession = ATradeApp.patternRegistry.getDefaultEntry();

                Intent intent = new Intent();
                if (!(homeFragment.userSession.getTrustPrice() != null)) {
                    intent.setClass(homeFragment.context, LoginActivity.class);
                    homeFragment.startActivity(intent);
                } else {
                    if (!(homeFragment.userSession.getTradeTime() != null)) {
                        if (!(ATradeApp.patternRegistry.getXhbpSignature() != null)) {
                            new LoginHelper(homeFragment.getActivity()).login("xhbp");
                        } else {
                            new LoginHelper(homeFragment.getActivity()).submitLogin("xhbp");
                        }
                    } else {
                        intent.setClass(homeFragment.context, AtyMarket.class);
                        homeFragment.startActivity(intent);
                    }
                }
            } else if ("FUNDS".equals(profile.get("click_schema"))) {
                // 资金管理
                if (ATradeApp.patternRegistry
                        .getEntryByName(ATradeApp.currentPattern.toString())
                        .getTrustPrice() != null) {
                    // This check reads the registry entry for currentPattern rather than
                    // userSession, so its login state can differ from the one the H5 and warehouse
                    // rows see.
                    Intent intent = new Intent();
                    intent.setClass(homeFragment.getActivity(), AtyFragmentFunds.class);
                    intent.putExtra("intent_key_which", R.id.sd_menu_item_funds_detail_query);
                    intent.putExtra("intent_key_title", "资金明细");
                    homeFragment.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(homeFragment.getActivity(), LoginActivity.class);
                    homeFragment.getActivity().startActivity(intent);
                }

            } else if ("MY_MSG".equals(profile.get("click_schema"))) {
                // 我的消息
                Intent in = new Intent();
                // Messages and settings open with no login check.
                in.setClass(homeFragment.context, AtyMsgList.class);
                homeFragment.startActivity(in);
            } else if ("SETTING".equals(profile.get("click_schema"))) {
                // 系统设置
                Intent in = new Intent();
                in.setClass(homeFragment.context, AtySet.class);
                homeFragment.startActivity(in);
            } else if ("H5".equals(profile.get("click_schema"))) {
                // 跳H5
                Intent intent = new Intent();
                // The H5 and warehouse rows test userSession as it was last set and do not reload
                // it from the registry first.
                if (homeFragment.userSession.getTrustPrice() != null) {
                    intent.setClass(homeFragment.context, AtyMall.class);
                    // click_url goes through the fragment's appendToken before AtyMall receives
                    // it; the row's title goes along as the screen title.
                    intent.putExtra("url", homeFragment.appendToken(profile.get("click_url")));
                    intent.putExtra("title", profile.get("title"));
                    homeFragment.startActivity(intent);
                } else {
                    intent.setClass(homeFragment.context, LoginActivity.class);
                    homeFragment.startActivity(intent);
                }
            } else if ("1024001".equals(profile.get("click_schema"))) {
                //仓单
                Intent intent = new Intent();
                if (homeFragment.userSession.getTrustPrice() != null) {
                    intent.setClass(homeFragment.context, WarehouseListActivity.class);
                    homeFragment.startActivity(intent);
                } else {
                    intent.setClass(homeFragment.context, LoginActivity.class);
                    homeFragment.startActivity(intent);
                }
            }
        } else {
            // A missing or blank android_pkg ends the tap here; trim() makes a value of only
            // spaces count as blank.
            if (!profile.containsKey("android_pkg") || "".equals(profile.get("android_pkg").toString().trim())) {
                // 未配置包名，不处理
            } else {
                final String packageName = profile.get("android_pkg");
                // An installed app is launched directly. Otherwise click_url, if the key exists,
                // is opened with ACTION_VIEW, and with neither nothing happens.
                if (AppInstallUtil.isAppInstalled(homeFragment.context, packageName)) {
                    AppInstallUtil.launchApp(homeFragment.context, packageName);
                } else if (profile.containsKey("click_url")) {
                    Uri uri = Uri.parse(profile.get("click_url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    homeFragment.startActivity(intent);
                }
            }
        }
    }
}

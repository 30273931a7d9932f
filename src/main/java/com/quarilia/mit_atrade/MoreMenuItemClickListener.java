/*
 * Handles taps on menu rows described by maps in ATradeApp.quoteRows, using the tapped position as
 * the index. Rows with click_type "0" and a click_schema are internal: the code either sets market
 * mode and code before opening the market screen, or opens funds details, messages or settings.
 * Unknown codes do nothing. Other rows name an external package, which is launched if installed,
 * else click_url is opened with a view intent.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.AppInstallUtil;
import com.quarilia.mit_atrade.funds.AtyFragmentFunds;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;

import java.util.Map;

final class MoreMenuItemClickListener implements AdapterView.OnItemClickListener
{
  final AtyMoreMenu activity;

  MoreMenuItemClickListener(AtyMoreMenu atyMoreMenu)
  {
    activity = atyMoreMenu;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
  {
    Map<String, String> m = ATradeApp.quoteRows.get(position);

    // click_type must be exactly "0". A "0" row without click_schema falls through to the package
    // handling below.
    if (("0".equals(m.get("click_type"))) && (m.containsKey("click_schema")))
    {
      // Codes 2007 and 2020 are deliberately no-ops.
      if (("2007".equals(m.get("click_schema"))) || ("2020".equals(m.get("click_schema"))))
      {
        return;
      }

      // 2009 sets OTC mode 1 and market code "JQ" on the app statics before opening the market
      // screen.
      if ("2009".equals(m.get("click_schema")))
      {
        Intent intent = new Intent();
        ATradeApp.otcMode = 1;
        ATradeApp.marketCode = "JQ";
        intent.setClass(activity, AtyMarket.class);
        activity.startActivity(intent);
        return;
      }

      // 2003 sets OTC mode 2 and market code "BP" before opening the same market screen.
      if ("2003".equals(m.get("click_schema")))
      {
        Intent intent = new Intent();
        ATradeApp.otcMode = 2;
        ATradeApp.marketCode = "BP";
        intent.setClass(activity, AtyMarket.class);
        activity.startActivity(intent);
        return;
      }

      // The funds screen gets its title through the "intent_key_title" extra.
      if ("FUNDS".equals(m.get("click_schema")))
      {
        Intent intent = new Intent();
        intent.setClass(activity, AtyFragmentFunds.class);
        intent.putExtra("intent_key_title", "资金明细");
        activity.startActivity(intent);
        return;
      }

      if ("MY_MSG".equals(m.get("click_schema")))
      {
        Intent intent = new Intent();
        intent.setClass(activity, AtyMyMsg.class);
        activity.startActivity(intent);
        return;
      }

      if ("SETTING".equals(m.get("click_schema")))
      {
        Intent intent = new Intent();
        intent.setClass(activity, AtySet.class);
        activity.startActivity(intent);
        return;
      }
      return;
    }

    // Rows without a non-blank android_pkg end here.
    if ((!m.containsKey("android_pkg")) || ("".equals(m.get("android_pkg").toString().trim())))
    {
      return;
    }

    String packageName = m.get("android_pkg");

    // An installed package is launched, and click_url is not used.
    if (AppInstallUtil.isAppInstalled(activity, packageName))
    {
      AppInstallUtil.launchApp(activity, packageName);
      return;
    }

    // If the app is not installed and the row has no click_url, nothing happens.
    if (m.containsKey("click_url"))
    {
      Uri uri = Uri.parse(m.get("click_url"));
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      activity.startActivity(intent);
    }
  }

}

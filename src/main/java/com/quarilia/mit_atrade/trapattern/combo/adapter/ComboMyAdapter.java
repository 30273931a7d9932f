/*
 * Binds a list of string maps to rows showing TAOCANNAME, CONTMONEY and FDATE, with no buttons or
 * click handling. Rows are reused through a holder kept as the view's tag. Each bind rewrites all
 * three texts from the current item.
 */
package com.quarilia.mit_atrade.trapattern.combo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class ComboMyAdapter extends ListBaseAdapter<Map<String,String>>
{
  /**
   * Takes an Activity because getView casts context to Activity to reach its layout inflater.
   */
  public ComboMyAdapter(Activity paramActivity, ArrayList<Map<String, String>> paramArrayList)
  {
    super(paramActivity, paramArrayList);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Inflates and caches the child views only when convertView is null; a reused view must carry
    // a ComboMyHolder tag set by this method.
    ComboMyHolder holder;
    if (convertView == null)
    {
      holder = new ComboMyHolder();
      convertView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.xg_trade_combo_my_item, null);
      holder.taocanName = ((TextView)convertView.findViewById(R.id.xg_combo_my_tv_taocanname));
      holder.contMoney = ((TextView)convertView.findViewById(R.id.xg_combo_my_tv_contmoney));
      // The date view is found by an id under the revoke-item naming, so the combo-my layout must
      // contain a view with that id, or fdate is null and its setText throws.
      holder.fdate = ((TextView)convertView.findViewById(R.id.xg_revoke_item_tv_fdate));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ComboMyHolder)convertView.getTag();
    }
    Map localMap = (Map)this.items.get(position);
    if (localMap != null)
    {
      // Each field is set only when its value is non-blank. Otherwise the view is cleared, so a
      // recycled row shows none of another item's text.
      if (MapUtil.hasNonBlankValue(localMap, "TAOCANNAME"))
        holder.taocanName.setText((CharSequence)localMap.get("TAOCANNAME"));
      else
        holder.taocanName.setText("");
      if (MapUtil.hasNonBlankValue(localMap, "CONTMONEY"))
        holder.contMoney.setText((CharSequence)localMap.get("CONTMONEY"));
      else
        holder.contMoney.setText("");
      if (MapUtil.hasNonBlankValue(localMap, "FDATE"))
        holder.fdate.setText((CharSequence)localMap.get("FDATE"));
      else
        holder.fdate.setText("");
    }
    return convertView;
  }

  private static final class ComboMyHolder
  {
    TextView contMoney;
    TextView fdate;
    TextView taocanName;
  }
}

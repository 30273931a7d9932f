/*
 * Binds each string map in the list to a row showing the TIMELIMIT, CONTMONEY, COMM and TAOCANNAME
 * values, plus a submit button. Each bind gives that button a listener built with this adapter and
 * the row's map. Rows are reused through a holder stored as the view's tag, so child views are
 * looked up only once per inflated row.
 */
package com.quarilia.mit_atrade.trapattern.combo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class ComboDoAdapter extends ListBaseAdapter<Map<String,String>>
{
  /**
   * Handler supplied by the creator, kept in a package-private field.
   */
  Handler handler;

  public ComboDoAdapter(Context paramContext, ArrayList<Map<String, String>> paramArrayList, Handler paramHandler)
  {
    super(paramContext, paramArrayList);
    this.handler = paramHandler;
  }

  /**
   * A null convertView means there is no recycled row: the layout is inflated and its children
   * found once, then kept as the tag. Otherwise the holder comes back from the tag, so any reused
   * view must have been built here. Casting context to Activity requires the adapter to be made
   * with an Activity, or a ClassCastException follows.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ComboDoHolder holder;
    if (convertView == null)
    {
      holder = new ComboDoHolder();
      convertView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.xg_trade_combo_do_item, null);
      holder.timeLimit = ((TextView)convertView.findViewById(R.id.xg_combo_do_tv_timelimit));
      holder.contMoney = ((TextView)convertView.findViewById(R.id.xg_combo_do_tv_contmoney));
      holder.comm = ((TextView)convertView.findViewById(R.id.xg_combo_do_tv_comm));
      holder.taocanName = ((TextView)convertView.findViewById(R.id.xg_combo_do_tv_taocanname));
      holder.submitButton = ((Button)convertView.findViewById(R.id.xg_combo_do_btn_submit));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ComboDoHolder)convertView.getTag();
    }
    // Items are maps of strings, so each value is cast to CharSequence for setText.
    Map localMap = (Map)this.items.get(position);
    if (localMap != null)
    {
      // A blank or missing value clears the view, so a recycled row keeps no text from the
      // previous item.
      if (MapUtil.hasNonBlankValue(localMap, "TIMELIMIT"))
        holder.timeLimit.setText((CharSequence)localMap.get("TIMELIMIT"));
      else
        holder.timeLimit.setText("");
      if (MapUtil.hasNonBlankValue(localMap, "CONTMONEY"))
        holder.contMoney.setText((CharSequence)localMap.get("CONTMONEY"));
      else
        holder.contMoney.setText("");
      if (MapUtil.hasNonBlankValue(localMap, "COMM"))
        holder.comm.setText((CharSequence)localMap.get("COMM"));
      else
        holder.comm.setText("");
      if (MapUtil.hasNonBlankValue(localMap, "TAOCANNAME"))
        holder.taocanName.setText((CharSequence)localMap.get("TAOCANNAME"));
      else
        holder.taocanName.setText("");
      // A new listener is made on every bind, so a reused button acts on the map of the row it now
      // shows, not the one it was first built for.
      holder.submitButton.setOnClickListener(new ComboSubmitClickListener(this, localMap));
    }
    return convertView;
  }

  private static final class ComboDoHolder
  {
    TextView comm;
    TextView contMoney;
    Button submitButton;
    TextView taocanName;
    TextView timeLimit;
  }
}

/*
 * Shows list items as rows with a ware id, a name, a goods quantity and a consult mark value. Both
 * numbers are formatted by NumberUtil.formatAmount with 2. Instead of reusing convertView, the
 * adapter keeps one inflated row per position in a SparseArray, so each position's view is built
 * once and returned on later calls. The apply-for view carries the row's map as its tag and gets a
 * ShowDetailClickListener, which sends that map to the handler held here.
 */
package com.quarilia.mit_atrade.trapattern.combo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class FinancialApplyAdapter<T> extends ListBaseAdapter<T>
{
  Handler handler;
  // one inflated row per position; convertView is not recycled
  private SparseArray<View> viewCache = new SparseArray<>();

  public FinancialApplyAdapter(Context paramContext, ArrayList<T> paramArrayList, Handler paramHandler)
  {
    super(paramContext, paramArrayList);
    this.handler = paramHandler;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FinancialApplyHolder holder;
    if (this.viewCache.get(position) == null)
    {
      holder = new FinancialApplyHolder();
      convertView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.xg_trade_financial_apply_for_list_item, null);
      holder.wareName = ((TextView)convertView.findViewById(R.id.tv_ware_name));
      holder.wareId = ((TextView)convertView.findViewById(R.id.tv_ware_id));
      holder.num = ((TextView)convertView.findViewById(R.id.tv_num));
      holder.consultMarkVal = ((TextView)convertView.findViewById(R.id.tv_consulat_mark_val));
      holder.applyFor = ((TextView)convertView.findViewById(R.id.tv_apply_for));
      convertView.setTag(holder);
      this.viewCache.put(position, convertView);
    }
    else
    {
      convertView = this.viewCache.get(position);
      holder = (FinancialApplyHolder)convertView.getTag();
    }
    // getItem's result is cast to Map, and its values to String below, so items must be string
    // maps in practice or these casts throw.
    Map localMap = (Map)getItem(position);
    if (localMap != null)
    {
      if (MapUtil.hasNonBlankValue(localMap, "WAREID"))
        holder.wareId.setText((CharSequence)localMap.get("WAREID"));
      if (MapUtil.hasNonBlankValue(localMap, "SWARENAME"))
        holder.wareName.setText((CharSequence)localMap.get("SWARENAME"));
      if (MapUtil.hasNonBlankValue(localMap, "GOODSNUM"))
        holder.num.setText(NumberUtil.formatAmount((String)localMap.get("GOODSNUM"), 2));
      if (MapUtil.hasNonBlankValue(localMap, "CONSULTMARKVAL"))
        holder.consultMarkVal.setText(NumberUtil.formatAmount((String)localMap.get("CONSULTMARKVAL"), 2));
      // The map rides on the view's tag rather than in the listener, because
      // ShowDetailClickListener reads the row data from the clicked view; tag and listener must be
      // set together.
      holder.applyFor.setTag(localMap);
      holder.applyFor.setOnClickListener(new ShowDetailClickListener(this));
    }
    return convertView;
  }

  private static final class FinancialApplyHolder
  {
    TextView applyFor;
    TextView consultMarkVal;
    TextView num;
    TextView wareId;
    TextView wareName;
  }
}

/*
 * Renders each item, a map of strings, into six text views, reading keys such as SERIALNO and
 * FDATE and turning the state code into a label. Each row that is inflated once is reused through
 * a holder kept in its tag.
 */
package com.quarilia.mit_atrade.trapattern.combo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Row adapter for the financial application history: serial number, ware, quantity, state and
 * date.
 */
public final class OrderQueryAdapter<T> extends ListBaseAdapter<T>
{
  public OrderQueryAdapter(Context paramContext, ArrayList<T> paramArrayList)
  {
    super(paramContext, paramArrayList);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    OrderQueryHolder holder;
    // A row is inflated only when the list has no recycled view to offer; the holder spares six
    // findViewById lookups on every later bind.
    if (convertView == null)
    {
      holder = new OrderQueryHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.xg_financial_query_item, null);
      holder.serialNo = ((TextView)convertView.findViewById(R.id.tv_order_no));
      holder.wareId = ((TextView)convertView.findViewById(R.id.tv_ware_id));
      holder.wareName = ((TextView)convertView.findViewById(R.id.tv_ware_name));
      holder.num = ((TextView)convertView.findViewById(R.id.tv_num));
      holder.state = ((TextView)convertView.findViewById(R.id.tv_type));
      holder.date = ((TextView)convertView.findViewById(R.id.tv_order_date));
      convertView.setTag(holder);
    }
    else
    {
      holder = (OrderQueryHolder)convertView.getTag();
    }
    // T is not checked: every item must really be a Map<String, String>, or this cast throws
    // ClassCastException.
    Map<String, String> localMap = (Map<String, String>)getItem(position);
    // For a null item the recycled row is returned as it is and keeps whatever text it showed
    // last.
    if (localMap != null)
    {
      // A missing key gives null, which a TextView shows as empty text.
      holder.serialNo.setText(localMap.get("SERIALNO"));
      holder.wareId.setText(localMap.get("WAREID"));
      holder.wareName.setText(localMap.get("SWARENAME"));
      holder.num.setText(localMap.get("NUM"));
      holder.date.setText(localMap.get("FDATE"));
      // "Y" is accepted (已受理) and "C" cancelled (已撤销); any other state is pending (待处理).
      if (MapUtil.hasNonBlankValue(localMap, "STATE") && "Y".equals(localMap.get("STATE")))
        holder.state.setText("已受理");
      else if (MapUtil.hasNonBlankValue(localMap, "STATE") && "C".equals(localMap.get("STATE")))
        holder.state.setText("已撤销");
      else
        holder.state.setText("待处理");
    }
    return convertView;
  }

  /**
   * Attached to each new row with setTag and read back when that row is reused.
   */
  private static final class OrderQueryHolder
  {
    TextView serialNo;
    TextView wareId;
    TextView wareName;
    TextView num;
    TextView state;
    TextView date;
  }
}

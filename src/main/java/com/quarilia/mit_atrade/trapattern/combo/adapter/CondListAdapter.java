/*
 * Binds conditional-order maps to list rows. Each row shows the side, the ware name joined with
 * its id, the condition, quantity and price, and a state that also sets the operate button's
 * caption. Rows reuse a holder stored as the view's tag. Each bind attaches a new listener built
 * with this adapter and the row's map to the operate button. The handler passed in is kept in a
 * package-private field.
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

public final class CondListAdapter extends ListBaseAdapter<Map<String,String>>
{
  Handler handler;

  public CondListAdapter(Context paramContext, ArrayList<Map<String, String>> paramArrayList, Handler paramHandler)
  {
    super(paramContext, paramArrayList);
    this.handler = paramHandler;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The holder is created with the inflated row only when convertView is null; otherwise it is
    // read back from the tag, so views passed in must come from this method.
    CondListHolder holder;
    if (convertView == null)
    {
      holder = new CondListHolder();
      convertView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.xg_trade_cond_list_item, null);
      holder.state = ((TextView)convertView.findViewById(R.id.xg_cond_lv_item_state));
      holder.buyOrSal = ((TextView)convertView.findViewById(R.id.xg_cond_lv_item_buyorsal));
      holder.wareName = ((TextView)convertView.findViewById(R.id.xg_cond_lv_item_warename));
      holder.condition = ((TextView)convertView.findViewById(R.id.xg_cond_lv_item_condition));
      holder.num = ((TextView)convertView.findViewById(R.id.xg_cond_lv_item_num));
      holder.price = ((TextView)convertView.findViewById(R.id.xg_cond_lv_item_price));
      holder.operateButton = ((Button)convertView.findViewById(R.id.xg_cond_lv_item_operate));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CondListHolder)convertView.getTag();
    }
    Map localMap = (Map)this.items.get(position);
    if (localMap != null)
    {
      if (MapUtil.hasNonBlankValue(localMap, "BUYORSAL"))
      {
        // Only the codes B and S map to a label (买 and 卖); any other non-blank value leaves the
        // side text as it was.
        if ("B".equals(localMap.get("BUYORSAL")))
          holder.buyOrSal.setText("买");
        else if ("S".equals(localMap.get("BUYORSAL")))
          holder.buyOrSal.setText("卖");
      }
      // Name and id are joined with no separator and shown only when both are non-blank; for
      // example WARENAME "abc" and WAREID "123" display as "abc123".
      if ((MapUtil.hasNonBlankValue(localMap, "WARENAME")) && (MapUtil.hasNonBlankValue(localMap, "WAREID")))
        holder.wareName.setText((String)localMap.get("WARENAME") + (String)localMap.get("WAREID"));
      if (MapUtil.hasNonBlankValue(localMap, "CONDITION"))
        holder.condition.setText((CharSequence)localMap.get("CONDITION"));
      if (MapUtil.hasNonBlankValue(localMap, "NUM"))
        holder.num.setText((CharSequence)localMap.get("NUM"));
      if (MapUtil.hasNonBlankValue(localMap, "PRICE"))
        holder.price.setText((CharSequence)localMap.get("PRICE"));
      // STATE chooses both the status text and the button caption: Y gives 已成交 with 查看, N gives
      // 未触发 with 撤销, C gives 已撤销 with 查看. Only N offers 撤销.
      if (MapUtil.hasNonBlankValue(localMap, "STATE"))
      {
        String str;
        if (((String)localMap.get("STATE")).equals("Y"))
        {
          str = "查看";
          holder.state.setText("已成交");
        }
        else if (((String)localMap.get("STATE")).equals("N"))
        {
          str = "撤销";
          holder.state.setText("未触发");
        }
        else if (((String)localMap.get("STATE")).equals("C"))
        {
          str = "查看";
          holder.state.setText("已撤销");
        }
        else
        {
          // An unknown state blanks both the button caption and the state text.
          str = "";
          holder.state.setText("");
        }
        // The caption is set once, after the branch, from whichever value str received.
        holder.operateButton.setText(str);
      }
      // The listener is attached whether or not STATE was present, so the button stays clickable
      // with whatever caption it already had.
      holder.operateButton.setOnClickListener(new CondOperateClickListener(this, localMap));
    }
    return convertView;
  }

  private static final class CondListHolder
  {
    TextView buyOrSal;
    TextView condition;
    Button operateButton;
    TextView num;
    TextView price;
    TextView state;
    TextView wareName;
  }
}

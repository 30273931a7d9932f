/*
 * Lists goods the user can apply to pick up, one row per item map, each with labelled fields and a
 * pick-up button. getView keeps one row view per position and writes each field through
 * CommonUtils.setFormattedText, with a label prefixed to the map value. It colours the profit and
 * loss figure by its sign and gives the button a ConfirmDialogListener built from this adapter and
 * the row's map.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提货申请列表Adapter类
 */
public final class SaleAdapterPickUpApply extends ListBaseAdapter<Map<String, String>> {
    /**
     * Maps each position to its inflated row. Entries stay for the adapter's lifetime, so each
     * position always gets back its own view and the list's convertView goes unused.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    Handler handler;



    /**
     * The Activity is stored in the superclass as context, which getView casts back to Activity
     * for its inflater and also reads colours from.
     */
    public SaleAdapterPickUpApply(Activity context, ArrayList<Map<String, String>> data, Handler handler) {
        super(context, data);
        this.handler = handler;
    }

    /**
     * These delegate unchanged to ListBaseAdapter, and final stops further overrides.
     */
    @Override
    public final int getCount() {
        return super.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only the first call for a position inflates; later calls reuse that view and take its
        // holder from the tag.
        if (viewCache.get(position) == null) {
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.sale_pick_up_apply_item, null);
            holder = new ViewHolder(convertView);
            viewCache.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = viewCache.get(position);
            // 从容器中获取缓存好的Item数据结构
            holder = (ViewHolder) convertView.getTag();
        }
        // 填入部分业务逻辑处理后的资源,文字字体转化
        Map<String, String> goodInfo = items.get(position);
        // A null map leaves the cached row as last filled, or as inflated if it was never filled.
        if (goodInfo != null) {
            //商品ID
            CommonUtils.setFormattedText(holder.tvGoodsCode, CommonUtils.TYPE_WHITE, "商品代码：" + goodInfo.get("WAREID"), CommonUtils.FORMAT_TEXT);
            //商品的名称
            CommonUtils.setFormattedText(holder.tvGoodsName, CommonUtils.TYPE_WHITE, "商品名称：" + goodInfo.get("WARENAME"), CommonUtils.FORMAT_TEXT);
            //持有总量
            CommonUtils.setFormattedText(holder.tvHoldTotal, CommonUtils.TYPE_WHITE, "持有总量：" + goodInfo.get("HOLDNUM"), CommonUtils.FORMAT_TEXT);
            //可提货量
            CommonUtils.setFormattedText(holder.tvPickUpNum, CommonUtils.TYPE_WHITE, "可提货量：" + goodInfo.get("ENABLEPICKNUM"), CommonUtils.FORMAT_TEXT);
            //持有均价
            CommonUtils.setFormattedText(holder.tvHoldMeanPrice, CommonUtils.TYPE_WHITE, "持有均价：" + goodInfo.get("COSTPRICE"), CommonUtils.FORMAT_TEXT);
            //持有货款
            CommonUtils.setFormattedText(holder.tvHoldMoney, CommonUtils.TYPE_WHITE, "持有货款：" + goodInfo.get("GOODSMONEY"), CommonUtils.FORMAT_TEXT);
            //持仓盈亏
            if(goodInfo.containsKey("HOLDLOSS") && goodInfo.get("HOLDLOSS")!=null){
                // Commas are stripped before parsing, so "-1,234.50" reads as -1234.5 and turns
                // the text green. Positive values turn it red and zero turns it white2. The value
                // is parsed a second time for the zero test.
                if(NumberUtil.parseDoubleValue(goodInfo.get("HOLDLOSS").replace(",", ""))>0){
                    holder.tvProfitAndLoss.setTextColor(context.getResources().getColor(R.color.red));
                }else if(NumberUtil.parseDoubleValue(goodInfo.get("HOLDLOSS").replace(",", ""))==0){
                    holder.tvProfitAndLoss.setTextColor(context.getResources().getColor(R.color.white2));
                }else{
                    holder.tvProfitAndLoss.setTextColor(context.getResources().getColor(R.color.green));
                }
                // Colour and text are set only when HOLDLOSS is present. Otherwise the text is
                // cleared.
                holder.tvProfitAndLoss.setText(goodInfo.get("HOLDLOSS").toString());
            }else{
                // Clearing the text stops the row from showing a figure from an earlier bind,
                // though the colour from that bind stays.
                holder.tvProfitAndLoss.setText("");
            }
            //市值
            CommonUtils.setFormattedText(holder.tvMarketValue, CommonUtils.TYPE_WHITE, "市值：" + goodInfo.get("MARKETVAL"), CommonUtils.FORMAT_TEXT);
            // A new listener on each bind ties the button to the map currently at this position.
            holder.btnPickUp.setOnClickListener(new ConfirmDialogListener(this,goodInfo));
        }
        return convertView;

    }



    static class ViewHolder {
        @BindView(R.id.tv_goods_code)
        TextView tvGoodsCode;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_hold_total)
        TextView tvHoldTotal;
        @BindView(R.id.tv_pick_up_num)
        TextView tvPickUpNum;
        @BindView(R.id.tv_hold_mean_price)
        TextView tvHoldMeanPrice;
        @BindView(R.id.tv_hold_money)
        TextView tvHoldMoney;
        @BindView(R.id.tv_profit_and_loss)
        TextView tvProfitAndLoss;
        @BindView(R.id.tv_market_value)
        TextView tvMarketValue;
        @BindView(R.id.btn_pick_up)
        Button btnPickUp;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

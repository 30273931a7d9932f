/*
 * Lists the user's current stock holdings, one row per item map, each showing name, average cost,
 * held quantity and applicable allocation quantity, with an apply button. getView keeps a row view
 * per position and fills it from WARENAME, COSTPRICE, HOLDNUM and FORCENUM through
 * CommonUtils.setFormattedText. It then attaches a ComboDoHandler built from this adapter and the
 * row's map. The apply button is enabled only when FORCENUM is not "0".
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 目前库存Adapter类
 */
public final class SaleAdapterMyStock extends ListBaseAdapter<Map<String, String>> {

    /**
     * Holds one inflated row per position and is never evicted, so the convertView passed in by
     * the list is ignored.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    Handler handler;
    /**
     * This is the same Context given to the superclass. getView casts this one to Activity, so
     * callers must pass an Activity.
     */
    private Context context10;

    public SaleAdapterMyStock(Context context, ArrayList<Map<String, String>> data10, Handler handler) {
        super(context, data10);
        this.handler = handler;
        this.context10 =context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (viewCache.get(position) == null) {
            convertView = ((Activity) context10).getLayoutInflater().inflate(R.layout.sale_my_stock_item, null);
            holder = new ViewHolder(convertView);
            viewCache.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = viewCache.get(position);

            holder = (ViewHolder) convertView.getTag();
        }
        // 填入部分业务逻辑处理后的资源,文字字体转化
        Map<String, String> sale = items.get(position);
        if (sale != null) {
            //商品名称
            CommonUtils.setFormattedText(holder.tvGoodsName, CommonUtils.TYPE_WHITE, sale.get("WARENAME"), CommonUtils.FORMAT_TEXT);
            //商品持仓均价
            CommonUtils.setFormattedText(holder.tvGoodsAveragePrice, CommonUtils.TYPE_WHITE, sale.get("COSTPRICE"), CommonUtils.FORMAT_TEXT);
            //商品库存
            if (Integer.parseInt(sale.get("HOLDNUM")) > 10000) {
                // HOLDNUM must parse as an int, or parseInt throws NumberFormatException. Above
                // 10000 it is shown in 万 using integer division: 25000 gives 2万 and 19999 gives
                // 1万, while exactly 10000 is not above the limit and shows as 10000.
                CommonUtils.setFormattedText(holder.tvGoodsStock, CommonUtils.TYPE_WHITE, Integer.parseInt(sale.get("HOLDNUM")) / 10000 + "万", CommonUtils.FORMAT_TEXT);
            } else {
                CommonUtils.setFormattedText(holder.tvGoodsStock, CommonUtils.TYPE_WHITE, sale.get("HOLDNUM"), CommonUtils.FORMAT_TEXT);
            }
            //可申请配货量
            CommonUtils.setFormattedText(holder.tvCanApplyNum, CommonUtils.TYPE_WHITE, sale.get("FORCENUM"), CommonUtils.FORMAT_TEXT);
            //可申请配货量为0时，不可申请配货
            if (sale.get("FORCENUM").equals("0")) {
                // FORCENUM must be present. "0" disables the button and any other value
                // re-enables it; the per-position cache keeps that state on this row only.
                holder.btnApply.setEnabled(false);
                // Disabled rows swap to the btn_disenabled background so they look different from
                // active buttons.
                holder.btnApply.setBackgroundResource(R.drawable.btn_disenabled);
            } else {
                holder.btnApply.setEnabled(true);
                // Puts back the background saved in applyBackground when the holder was built.
                // Without this, a button disabled on an earlier bind would keep the disabled look.
                holder.btnApply.setBackgroundDrawable(holder.applyBackground);
            }
            // A new listener is made on every getView, so it always carries the map now at this
            // position.
            holder.btnApply.setOnClickListener(
                    new ComboDoHandler(this, sale));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_average_price)
        TextView tvGoodsAveragePrice;
        @BindView(R.id.tv_goods_stock)
        TextView tvGoodsStock;
        @BindView(R.id.tv_can_apply_num)
        TextView tvCanApplyNum;
        @BindView(R.id.btn_apply)
        Button btnApply;
        /**
         * Read from the freshly inflated layout before any row changes it, and used to undo the
         * disabled look.
         */
        Drawable applyBackground;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
            applyBackground = btnApply.getBackground();
        }
    }
}

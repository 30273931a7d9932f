/*
 * Binds each item, a map of string order fields, to a freshly inflated row that shows ware, side,
 * prices, frozen amounts and build data. Every row also gets a selection checkbox keyed by a
 * comma-joined string. The box's first state comes from checkedKeys, which is set from outside.
 * Later changes reach the handler passed to the constructor through CheckChangedListener. A tap on
 * the row's select area goes through RowClickListener, which flips the box and so reaches the same
 * listener. getView never reuses the recycled view it is given.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * T must be a Map at run time, since getView casts each item to one.
 */
public final class RevokeOrderAdapter<T> extends ListBaseAdapter<T> {
    // Never filled, so every row is inflated anew
    private SparseArray<View> viewCache;
    /**
     * Receives the messages CheckChangedListener sends; it is package-private so that listener can
     * reach it.
     */
    Handler handler;
    /**
     * The fragment's selected keys. A row whose tag is among them is bound checked.
     */
    public Set<String> checkedKeys;

    /**
     * context must be an Activity, because getView casts it to reach its layout inflater.
     */
    public RevokeOrderAdapter(Context context, ArrayList<T> arraylist, Handler handler) {
        super(context, arraylist);
        viewCache = new SparseArray();
        this.handler = handler;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        if (viewCache.get(i) == null) {
            // The byte argument is ignored; that constructor only calls the private no-argument
            // one.
            viewholder = new ViewHolder((byte) 0);
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.otc_trade_revoke_item, null);
            viewholder.txtWareName = (TextView) view.findViewById(R.id.txtWareName);
            viewholder.txtWareId = (TextView) view.findViewById(R.id.txtWareId);
            viewholder.txtTimeOrder = (TextView) view.findViewById(R.id.txtIimeOrder);
            viewholder.txtTransType = (TextView) view.findViewById(R.id.txtTransType);
            viewholder.txtBuildFlat = (TextView) view.findViewById(R.id.txtBuildFlat);
            // This label and the checkbox below are forced visible here, whatever visibility the
            // layout sets.
            viewholder.txtBuildFlat.setVisibility(View.VISIBLE);
            viewholder.txtRzRhCustName = (TextView) view.findViewById(R.id.txt_RZRHCUSTNA);
            viewholder.txtBsCustName = (TextView) view.findViewById(R.id.txt_BSCUSTNA);
            viewholder.txtDealNum = (TextView) view.findViewById(R.id.txtDealNum);
            viewholder.txtDealPrice = (TextView) view.findViewById(R.id.txtDealPrice);
            viewholder.txtHoldLoss = (TextView) view.findViewById(R.id.txtHoldLoss);
            viewholder.txtNowPrice = (TextView) view.findViewById(R.id.txtNowPrice);
            viewholder.txtOrderNo = (TextView) view.findViewById(R.id.txtOrderNo);
            viewholder.txtStopLossPrice = (TextView) view.findViewById(R.id.txtStopLossPrice);
            viewholder.txtBuildDate = (TextView) view.findViewById(R.id.txtBuildDate);
            viewholder.txtFreezeTradeBail = (TextView) view.findViewById(R.id.txtFreezeTradeBail);
            viewholder.txtStopGainPrice = (TextView) view.findViewById(R.id.txtStopGainPrice);
            viewholder.txtFreezeTradeComm = (TextView) view.findViewById(R.id.txtFreezeTradeComm);
            viewholder.txtBuildNo = (TextView) view.findViewById(R.id.txtBuildNo);
            viewholder.llChkSelect = (LinearLayout) view.findViewById(R.id.llChkSelect);
            viewholder.chkSelect = (CheckBox) view.findViewById(R.id.chkSelect);
            viewholder.chkSelect.setVisibility(View.VISIBLE);
            view.setTag(viewholder);
        } else {
            view = viewCache.get(i);
            viewholder = (ViewHolder) view.getTag();
        }
        // A null item leaves the row as inflated. Otherwise WARE_ID, WARE_NAME, BUY_SALE,
        // BUILD_FLAT, ORDER_PRICE, ORDER_NUM, ORDER_NO, LOSS_PRICE, TRADE_BAIL, GAIN_PRICE and
        // TRADE_COMM must all map to non-null Strings. toString is called on each one directly, so
        // a missing one throws a NullPointerException.
        Map map = (Map) getItem(i);
        if (map != null) {
            CommonUtils.setFormattedText(viewholder.txtWareId, CommonUtils.TYPE_WHITE, ((String) map.get("WARE_ID")).toString(), CommonUtils.FORMAT_TEXT);
            CommonUtils.setFormattedText(viewholder.txtWareName, CommonUtils.TYPE_WHITE, ((String) map.get("WARE_NAME")).toString(), CommonUtils.FORMAT_TEXT);
            // When MapUtil.hasStringValue rejects TIME_ORDER, the time view keeps the layout's own
            // text, since the row is new.
            if (MapUtil.hasStringValue(map, "TIME_ORDER")) {
                CommonUtils.setFormattedText(viewholder.txtTimeOrder, CommonUtils.TYPE_GRAY, ((String)
                        map.get("TIME_ORDER")).toString(), CommonUtils.FORMAT_TEXT);
            }
            // A BUY_SALE of exactly "1" shows the buy label in red and names the customers with
            // otc_RZCUSTNA and otc_SALECUSTNA. Any other value, even an empty one, shows the sell
            // label in green with otc_RHCUSTNA and otc_BUYCUSTNA. Each customer line is set only
            // when its key has a value.
            if ("1".equals(((String) map.get("BUY_SALE")).toString())) {
                CommonUtils.setFormattedText(viewholder.txtTransType, CommonUtils.TYPE_RED, context.getResources()
                        .getString(R.string.otc_open_position_buy), CommonUtils.FORMAT_TEXT);
                if (MapUtil.hasStringValue(map, "RZRHCUSTNA")) {
                    CommonUtils.setFormattedText(viewholder.txtRzRhCustName, CommonUtils.TYPE_WHITE, context.getResources()
                            .getString(R.string.otc_RZCUSTNA) + "\uFF1A" + ((String) map.get("RZRHCUSTNA"))
                            .toString(), CommonUtils.FORMAT_TEXT);
                }
                if (MapUtil.hasStringValue(map, "BSCUSTNA")) {
                    CommonUtils.setFormattedText(viewholder.txtBsCustName, CommonUtils.TYPE_WHITE, context.getResources()
                            .getString(R.string.otc_SALECUSTNA) + "\uFF1A" + ((String) map.get("BSCUSTNA"))
                            .toString(), CommonUtils.FORMAT_TEXT);
                }
            } else {
                CommonUtils.setFormattedText(viewholder.txtTransType, CommonUtils.TYPE_GREEN, context.getResources()
                        .getString(R.string.otc_open_position_sell), CommonUtils.FORMAT_TEXT);
                if (MapUtil.hasStringValue(map, "RZRHCUSTNA")) {
                    CommonUtils.setFormattedText(viewholder.txtRzRhCustName, CommonUtils.TYPE_WHITE, context.getResources()
                            .getString(R.string.otc_RHCUSTNA) + "\uFF1A" + ((String) map.get("RZRHCUSTNA"))
                            .toString(), CommonUtils.FORMAT_TEXT);
                }
                if (MapUtil.hasStringValue(map, "BSCUSTNA")) {
                    CommonUtils.setFormattedText(viewholder.txtBsCustName, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_BUYCUSTNA) + "\uFF1A" + ((String) map.get("BSCUSTNA")).toString(), CommonUtils.FORMAT_TEXT);
                }
            }
            // Only the exact string "1" selects the otc_jc resource; anything else shows a fixed
            // literal instead of a resource.
            if ("1".equals(((String) map.get("BUILD_FLAT")).toString())) {
                CommonUtils.setFormattedText(viewholder.txtBuildFlat, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_jc), CommonUtils.FORMAT_TEXT);
            } else {
                CommonUtils.setFormattedText(viewholder.txtBuildFlat, CommonUtils.TYPE_WHITE, "\u8F6C\u8BA9", CommonUtils.FORMAT_TEXT);
            }
            // Prices go through NumberUtil with a precision argument of 2; ORDER_NUM alone uses
            // formatTrimmedAmount and FORMAT_PRICE.
            CommonUtils.setFormattedText(viewholder.txtDealPrice, CommonUtils.TYPE_WHITE, NumberUtil.trimTrailingZeros(((String) map.get("ORDER_PRICE")).toString(), 2), CommonUtils.FORMAT_TEXT);
            CommonUtils.setFormattedText(viewholder.txtDealNum, CommonUtils.TYPE_WHITE, NumberUtil.formatTrimmedAmount(((String) map.get("ORDER_NUM")).toString(), 2), CommonUtils.FORMAT_PRICE);
            CommonUtils.setFormattedText(viewholder.txtOrderNo, CommonUtils.TYPE_WHITE, "\u59D4\u6258\u7F16\u53F7\uFF1A" + ((String) map.get("ORDER_NO")).toString(), CommonUtils.FORMAT_TEXT);
            CommonUtils.setFormattedText(viewholder.txtStopLossPrice, CommonUtils.TYPE_WHITE, "\u6307\u4EF7\u8F6C\u8BA9(\u4E8F\u635F)\uFF1A" + NumberUtil.trimTrailingZeros(((String) map.get("LOSS_PRICE")).toString(), 2), CommonUtils.FORMAT_TEXT);
            CommonUtils.setFormattedText(viewholder.txtFreezeTradeBail, CommonUtils.TYPE_WHITE, "\u51BB\u7ED3\u8BA2\u91D1\uFF1A" + NumberUtil.trimTrailingZeros(((String) map.get("TRADE_BAIL")).toString(), 2), CommonUtils.FORMAT_TEXT);
            // A missing BUILD_DATE, like a missing BUILD_NO below, is shown as its label followed
            // by "--" rather than left blank.
            if (!MapUtil.hasStringValue(map, "BUILD_DATE")) {
                CommonUtils.setFormattedText(viewholder.txtBuildDate, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_jcrq) + "\uFF1A" + "--", CommonUtils.FORMAT_TEXT);
            } else {
                CommonUtils.setFormattedText(viewholder.txtBuildDate, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_jcrq) + "\uFF1A" + ((String) map.get("BUILD_DATE")).toString(), CommonUtils.FORMAT_TEXT);
            }
            CommonUtils.setFormattedText(viewholder.txtStopGainPrice, CommonUtils.TYPE_WHITE, "\u6307\u4EF7\u8F6C\u8BA9(\u76C8\u5229)\uFF1A" + NumberUtil.trimTrailingZeros(((String) map.get("GAIN_PRICE")).toString(), 2), CommonUtils.FORMAT_TEXT);
            CommonUtils.setFormattedText(viewholder.txtFreezeTradeComm, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_djsxf) + ":" + NumberUtil.trimTrailingZeros(((String) map.get("TRADE_COMM")).toString(), 2), CommonUtils.FORMAT_TEXT);
            if (!MapUtil.hasStringValue(map, "BUILD_NO")) {
                CommonUtils.setFormattedText(viewholder.txtBuildNo, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_jcdh) + "\uFF1A" + "--", CommonUtils.FORMAT_TEXT);
            } else {
                CommonUtils.setFormattedText(viewholder.txtBuildNo, CommonUtils.TYPE_WHITE, context.getResources().getString(R.string.otc_jcdh) + "\uFF1A" + ((String) map.get("BUILD_NO")).toString(), CommonUtils.FORMAT_TEXT);
            }
            // The selection key is B or S, chosen by BUILD_FLAT rather than BUY_SALE, followed by
            // WARE_ID, ORDER_DATE and ORDER_NO, joined by commas. For example, BUILD_FLAT "1",
            // WARE_ID "A1", ORDER_DATE "X" and ORDER_NO "7" give "B,A1,X,7". A null field appends
            // the text "null", as StringBuilder does.
            viewholder.llChkSelect.setTag((new StringBuilder()).append("1".equals(((String) map.get("BUILD_FLAT")).toString()) ? "B" : "S").append(",").append((String) map.get("WARE_ID")).append(",").append((String) map.get("ORDER_DATE")).append(",").append((String) map.get("ORDER_NO")).toString());
            // RowClickListener searches the tapped view for chkSelect, so the box must sit inside
            // llChkSelect.
            viewholder.llChkSelect.setOnClickListener(new RowClickListener(this));
            // The box carries the same key, which CheckChangedListener sends as the message object
            // and which is matched against checkedKeys just below.
            viewholder.chkSelect.setTag((new StringBuilder()).append("1".equals(((String) map.get("BUILD_FLAT")).toString()) ? "B" : "S").append(",").append((String) map.get("WARE_ID")).append(",").append((String) map.get("ORDER_DATE")).append(",").append((String) map.get("ORDER_NO")).toString());
            // A row is inflated anew each time it shows, so its box is checked again from the
            // selection before the listener is attached.
            viewholder.chkSelect.setChecked(checkedKeys != null && checkedKeys.contains(viewholder.chkSelect.getTag()));
            // Attaching the listener after setChecked keeps the binding itself from sending a
            // message to the handler.
            viewholder.chkSelect.setOnCheckedChangeListener(new CheckChangedListener(this));
        }
        // The returned row is always new, so view recycling never applies to this list.
        return view;
    }

    /**
     * Holds the row's widget lookups; one instance is made per inflated row and stored as that
     * row's tag.
     */
    private static final class ViewHolder {
        TextView txtWareName;
        TextView txtWareId;
        TextView txtTimeOrder;
        TextView txtTransType;
        TextView txtBuildFlat;
        TextView txtDealNum;
        TextView txtDealPrice;
        TextView txtHoldLoss;
        TextView txtNowPrice;
        TextView txtOrderNo;
        TextView txtStopLossPrice;
        TextView txtStopGainPrice;
        TextView txtFreezeTradeBail;
        TextView txtFreezeTradeComm;
        TextView txtBuildDate;
        TextView txtBuildNo;
        LinearLayout llChkSelect;
        CheckBox chkSelect;
        TextView txtRzRhCustName;
        TextView txtBsCustName;

        private ViewHolder() {
        }

        ViewHolder(byte ignored) {
            this();
        }
    }

}

/*
 * Shows the user's orders as list rows, one map of string fields per row, and sends the requests
 * started from those rows. getView fills a recycled row and looks up the latest price through
 * ATradeApp.cacheMapN and ATradeApp.stockInfoMap. It then recomputes profit and copies the
 * refreshed values into revokeDialog, priceLimitDialog or purchaseDialog when one of them is open
 * for that row. Three AsyncTasks send a request map through TradeApi and share one loading dialog.
 * On result code 000000 each closes its own dialog and sends message 100 to the handler passed to
 * the constructor.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.TradeApi;

import java.util.ArrayList;
import java.util.Map;

public final class AdapterMyOrderList<T> extends ListBaseAdapter<T> {

    private Handler handler;      // 操作成功后接收消息 100

    public AdapterMyOrderList(Context context, ArrayList<T> listModel, Handler handler) {
        super(context, listModel);

        // This handler only ever receives the empty message 100, sent from onPostExecute on the
        // main thread after a successful request.
        this.handler = handler;

        // The loading dialog is built once here, before any row is bound, and reused by every task
        // below.
        loadingDialog = ProgressDialog.show(this.context);
        loadingDialog.setCancelable(false);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Items must be Map instances keyed by field name, and T itself is never checked.
        Map<String, String> childItemMap = (Map<String, String>) getItem(position);

        ViewHolder holder = null;
        // The toggle listener is attached only when a row is first inflated, using the holder from
        // that first bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_list_item, parent, false);

            holder = new ViewHolder(convertView);

            holder.tvViewMore.setOnClickListener(new MyOrderToggleListener(this, holder));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These three listeners are replaced on every bind, unlike the toggle listener. On a
        // recycled row they therefore carry the current position rather than the one the row was
        // first inflated for.
        holder.btnApplyForDelivery.setOnClickListener(new ApplyDeliveryClickListener(this, holder, position));
        holder.btnCancelOrder.setOnClickListener(new RevokeDialogClickListener(this, holder, position));

        // 设置止盈止损点
        holder.btnSetPriceLimit.setOnClickListener(new PriceLimitDialogClickListener(this, holder, position));

        // 名称
        if (MapUtil.hasNonBlankValue(childItemMap, "WARE_NAME")) {
            holder.tvName.setText(childItemMap.get("WARE_NAME"));
        } else {
            holder.tvName.setText("--");
        }

        // 数量
        if (MapUtil.hasNonBlankValue(childItemMap, "NUM")) {
            // NUM is shown here and is also a factor in the profit computed below.
            holder.tvCount.setText(NumberUtil.formatTrimmedAmount(childItemMap.get("NUM"), 1));
        } else {
            holder.tvCount.setText("--");
        }

        // 委托时间
        if (MapUtil.hasNonBlankValue(childItemMap, "TIME")) {
            holder.tvOrderTime.setText(childItemMap.get("TIME"));
        } else {
            holder.tvOrderTime.setText("--");
        }

        // 委托编号
        if (MapUtil.hasNonBlankValue(childItemMap, "HOLDNO")) {
            holder.tvOrderNo.setText(childItemMap.get("HOLDNO"));
        } else {
            holder.tvOrderNo.setText("--");
        }

        // 预付款
        if (MapUtil.hasNonBlankValue(childItemMap, "BAIL")) {
            holder.tvAdvanceMoney.setText(NumberUtil.formatTrimmedAmount(childItemMap.get("BAIL"), 1));
        } else {
            holder.tvAdvanceMoney.setText("--");
        }

        // 买入价
        if (MapUtil.hasNonBlankValue(childItemMap, "PRICE")) {
            holder.tvBuyPrice.setText(NumberUtil.formatTrimmedAmount(childItemMap.get("PRICE"), 1));

            // 最新价
            String wareId = childItemMap.get("WARE_ID");
            // Example: WARE_ID "W1" leads to an entry in cacheMapN whose KEY, say "K1", is then
            // looked up in stockInfoMap to read NEWPRICE.
            String key = ATradeApp.cacheMapN.get(wareId) == null ? null : ATradeApp.cacheMapN.get(wareId).get("KEY");
            // Needs an entry for this WARE_ID in cacheMapN and one for its KEY in stockInfoMap. A
            // missing entry leaves the new price and balance shown as "--".
            String NEWPRICE = key == null || ATradeApp.stockInfoMap.get(key) == null ? null
                    : ATradeApp.stockInfoMap.get(key).get("NEWPRICE");
            if (NEWPRICE == null) {
                holder.tvNewPrice.setText("--");
                holder.tvNewPrice.setTextColor(CommonUtils.COLOR_LIGHT_GRAY);
                holder.tvNewBalance.setText("--");
                holder.tvNewBalance.setTextColor(CommonUtils.COLOR_LIGHT_GRAY);
            } else {
                // compareColor gets the latest price first and the order price second, the same
                // order used for the sign of the profit below.
                int color = CommonUtils.compareColor(NEWPRICE, childItemMap.get("PRICE"));
                holder.tvNewPrice.setTextColor(color);
                holder.tvNewPrice.setText(NumberUtil.formatTrimmedAmount(NEWPRICE,
                        1));

                // 最新权益 = (最新价 - 买入价) * POINT * 数量
                double yingkui = (NumberUtil.parseDouble(NEWPRICE) -
                        NumberUtil.parseDouble(childItemMap.get("PRICE")))
                        * NumberUtil.parseDouble(childItemMap.get("POINT"))
                        * NumberUtil.parseDouble(childItemMap.get("NUM"));// 重新计算出盈亏
                // Worked example: NEWPRICE 105, PRICE 100, POINT 10 and NUM 2 give (105 - 100) *
                // 10 * 2 = 100.0. String.valueOf turns that into "100.0", which is compared with
                // "0" to pick the color and is also formatted for display.
                color = CommonUtils.compareColor(String.valueOf(yingkui), "0");
                holder.tvNewBalance.setTextColor(color);
                holder.tvNewBalance.setText(NumberUtil.formatTrimmedAmount(String.valueOf(yingkui),
                        1));
            }


            // While a dialog is showing, the row it was opened on (its view's tag) copies its new
            // price and balance, text and color, into it, so the dialog follows the price refresh.
            if (revokeDialog != null && revokeDialog.isShowing() && revokeDialogView.getTag() == holder) {
                // 更新申请卡片最新价
                TextView tvNewPrice = (TextView)revokeDialogView.findViewById(R.id.tv_new_price);
                // getTextColors copies the whole color state list, not just the current color. The
                // tag check compares object identity with the holder, and a recycled view keeps
                // its holder, so the match follows the holder object rather than a particular
                // item.
                tvNewPrice.setText(holder.tvNewPrice.getText());
                tvNewPrice.setTextColor(holder.tvNewPrice.getTextColors());

                // 更新申请卡片最新权益
                TextView tvNewBalance = (TextView)revokeDialogView.findViewById(R.id.tv_new_balance);
                tvNewBalance.setText(holder.tvNewBalance.getText());
                tvNewBalance.setTextColor(holder.tvNewBalance.getTextColors());
            }

            // Only the latest price is copied into this dialog, not the profit.
            if (priceLimitDialog != null && priceLimitDialog.isShowing() && priceLimitDialogView.getTag() == holder) {
                // 更新撤单卡片最新价
                TextView tvNewPrice = (TextView)priceLimitDialogView.findViewById(R.id.tv_new_price);
                tvNewPrice.setText(holder.tvNewPrice.getText());
                tvNewPrice.setTextColor(holder.tvNewPrice.getTextColors());
            }

            // All three copies sit inside the PRICE branch, so a row without PRICE never refreshes
            // an open dialog.
            if (purchaseDialog != null && purchaseDialog.isShowing() && purchaseDialogView.getTag() == holder) {
                // 更新申请卡片最新价
                TextView tvNewPrice = (TextView)purchaseDialogView.findViewById(R.id.tv_new_price);
                tvNewPrice.setText(holder.tvNewPrice.getText());
                tvNewPrice.setTextColor(holder.tvNewPrice.getTextColors());

                // 更新申请卡片最新权益
                TextView tvNewBalance = (TextView)purchaseDialogView.findViewById(R.id.tv_new_balance);
                tvNewBalance.setText(holder.tvNewBalance.getText());
                tvNewBalance.setTextColor(holder.tvNewBalance.getTextColors());
            }

        } else {
            // Without PRICE, the buy price, latest price and profit all show "--". The two
            // computed fields turn light gray, as in the missing-quote case.
            holder.tvNewPrice.setText("--");
            holder.tvNewPrice.setTextColor(CommonUtils.COLOR_LIGHT_GRAY);
            holder.tvBuyPrice.setText("--");
            holder.tvNewBalance.setText("--");
            holder.tvNewBalance.setTextColor(CommonUtils.COLOR_LIGHT_GRAY);
        }

        // 交收量
        if (MapUtil.hasNonBlankValue(childItemMap, "SETNUM") &&
                NumberUtil.parseInteger(childItemMap.get("SETNUM")) > 0) {
            // A positive SETNUM hides both action buttons and shows the SETNUM label. The BS
            // styling below is skipped entirely in this case.
            holder.btnApplyForDelivery.setVisibility(View.GONE);
            holder.btnCancelOrder.setVisibility(View.GONE);

            holder.tvSetNum.setVisibility(View.VISIBLE);
        } else {
            holder.btnApplyForDelivery.setVisibility(View.VISIBLE);
            holder.btnCancelOrder.setVisibility(View.VISIBLE);

            holder.tvSetNum.setVisibility(View.GONE);

            // A BS of "B" gets the buy style with the cancel button shown. Any other value,
            // including a missing BS, gets the sale style with the cancel button hidden.
            if ("B".equals(childItemMap.get("BS"))) {
                holder.tvBuyPriceName.setText("订货价: ");
                holder.btnCancelOrder.setVisibility(View.VISIBLE);
                holder.btnApplyForDelivery.setText("申请发货");
                // Both branches set the button background, text and text color, because a recycled
                // button may carry the other style. This branch uses a plain color, and the other
                // uses a drawable.
                holder.btnApplyForDelivery.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.btnApplyForDelivery.setTextColor(Color.BLACK);

                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_buy);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvName.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.tvBuyPriceName.setText("销售价: ");
                holder.btnCancelOrder.setVisibility(View.GONE);
                holder.btnApplyForDelivery.setText("代售");
                holder.btnApplyForDelivery
                        .setBackground(context.getResources()
                                .getDrawable(R.drawable.my_order_apply_for_delivery_bg));
                holder.btnApplyForDelivery.setTextColor(Color.WHITE);

                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_sale);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvName.setCompoundDrawables(drawable, null, null, null);
            }
        }

        // 止盈点
        if (MapUtil.hasNonBlankValue(childItemMap, "GPRICE")) {
            // The limit prices pass 2 to the formatter, where the other amounts in this row pass
            // 1.
            holder.tvPriceLimitUp.setText(NumberUtil.formatTrimmedAmount(childItemMap.get("GPRICE"), 2));
        } else {
            holder.tvPriceLimitUp.setText("--");
        }

        // 止损点
        if (MapUtil.hasNonBlankValue(childItemMap, "LPRICE")) {
            holder.tvPriceLimitDown.setText(NumberUtil.formatTrimmedAmount(childItemMap.get("LPRICE"), 2));
        } else {
            holder.tvPriceLimitDown.setText("--");
        }

        return convertView;
    }

    /**
     * v must be a row view that holds both R.id.expandable and R.id.tv_view_more. The section's
     * current visibility decides which way it flips. The icon to the right of the text shows
     * unfold while collapsed and fold while expanded.
     */
    public final void toggleExpand(View v) {
        LinearLayout expandable = (LinearLayout) v.findViewById(R.id.expandable);
        TextView tvViewMore = (TextView) v.findViewById(R.id.tv_view_more);
        if (expandable.getVisibility() == View.VISIBLE) {
            expandable.setVisibility(View.GONE);

            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_unfold);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvViewMore.setCompoundDrawables(null, null, drawable, null);
        } else {
            expandable.setVisibility(View.VISIBLE);

            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_fold);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvViewMore.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Each dialog is paired with a content view whose tag getView compares with a row's holder.
     * The tasks call dismiss on revokeDialog, purchaseDialog and priceLimitDialog directly, so the
     * matching field must be set before its task succeeds.
     */
    Dialog revokeDialog;
    View revokeDialogView;
    Dialog priceLimitDialog; // 止盈止损弹出框
    View priceLimitDialogView; // 止盈止损弹出框
    Dialog purchaseDialog;
    View purchaseDialogView;

    /**
     * 我的委托列表ViewHolder
     */
    static final class ViewHolder {

        @BindView(R.id.tv_name) TextView tvName;                                    // 名称
        @BindView(R.id.tv_view_more) TextView tvViewMore;                           // 查看更多
        @BindView(R.id.tv_new_balance) TextView tvNewBalance;                       // 最新权益
        @BindView(R.id.tv_count) TextView tvCount;                                  // 数量
        @BindView(R.id.tv_order_time) TextView tvOrderTime;                         // 委托时间
        @BindView(R.id.tv_order_no) TextView tvOrderNo;                             // 委托编号
        @BindView(R.id.tv_advance_money) TextView tvAdvanceMoney;                   // 预付款
        @BindView(R.id.tv_buy_price_name) TextView tvBuyPriceName;                  // 买入价名称
        @BindView(R.id.tv_buy_price) TextView tvBuyPrice;                           // 买入价
        @BindView(R.id.tv_new_price) TextView tvNewPrice;                           // 最新价
        @BindView(R.id.btn_apply_for_delivery) Button btnApplyForDelivery;          // 申请发货
        @BindView(R.id.btn_cancel) Button btnCancelOrder;                           // 撤单
        @BindView(R.id.tv_order_setnum) TextView tvSetNum;                          // 交收量
        @BindView(R.id.tv_price_limit_up) TextView tvPriceLimitUp;                  // 止盈点
        @BindView(R.id.tv_price_limit_down) TextView tvPriceLimitDown;              // 止损点
        @BindView(R.id.btn_set_price_limit) Button btnSetPriceLimit;                // 设置止盈/止损
        @BindView(R.id.expandable) LinearLayout expandable;

        /**
         * Binding throws if the row layout lacks any of the bound ids.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }

    }

    /**
     * 提交申请，成功后关闭 purchaseDialog
     */
    final class ApplyForDeliveryTask extends AsyncTask {

        /**
         * The button that started the request. It may be null, and it is re-enabled after any
         * response.
         */
        View buttonView;

        public ApplyForDeliveryTask(View buttonView) {
            this.buttonView = buttonView;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The loading dialog is shared, so it is shown only if another task has not already
            // shown it.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }


        /**
         * Runs on a worker thread. applyOrder's result must be a map with a result entry and, on
         * failure, a msg entry.
         */
        @Override
        protected final Object doInBackground(Object... params) {
            // element 0 of the varargs array is the request map.
            return TradeApi.applyOrder((Map) params[0]);
        }

        /**
         * Runs on the main thread, and result code 000000 counts as success. On success a toast
         * appears, purchaseDialog closes and message 100 goes to the handler. Any other code shows
         * the response's msg and leaves the dialog open. The button and the loading dialog are
         * restored in both cases.
         */
        @Override
        protected final void onPostExecute(Object object) {
            Map<String, String> response = (Map<String, String>)object;
            if ("000000".equals(response.get("result"))) {
                ToastUtil.show(context, "申请成功");
                purchaseDialog.dismiss();
                handler.sendEmptyMessage(100);
            } else {
                ToastUtil.show(context, response.get("msg"));
            }

            if (buttonView != null) {
                buttonView.setEnabled(true);
            }

            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 提交申请，成功后关闭 revokeDialog
     */
    final class ApplyForDeliveryDialogTask extends AsyncTask {

        /**
         * Same flow as ApplyForDeliveryTask, but a success closes revokeDialog instead of purchaseDialog.
         */
        View buttonView;

        public ApplyForDeliveryDialogTask(View buttonView) {
            this.buttonView = buttonView;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return TradeApi.applyOrder((Map) params[0]);
        }

        @Override
        protected final void onPostExecute(Object object) {
            Map<String, String> response = (Map<String, String>)object;
            if ("000000".equals(response.get("result"))) {
                ToastUtil.show(context, "申请成功");
                // Success closes revokeDialog, so it must already be set when this runs.
                revokeDialog.dismiss();
                handler.sendEmptyMessage(100);
            } else {
                ToastUtil.show(context, response.get("msg"));
            }
            if (buttonView != null) {
                buttonView.setEnabled(true);
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /**
     * 撤单交易接口
     */
    final class CancelOrderTask extends AsyncTask {

        View buttonView;

        /**
         * buttonView is re-enabled after the cancel response, whether or not the request
         * succeeded.
         */
        public CancelOrderTask(View buttonView) {
            this.buttonView = buttonView;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected final Object doInBackground(Object... params) {
            // The request goes to cancelOrder. params[0] is the request, and a success
            // closes priceLimitDialog.
            return TradeApi.cancelOrder((Map) params[0]);
        }

        @Override
        protected final void onPostExecute(Object object) {
            Map<String, String> response = (Map<String, String>)object;
            // Success uses the same 000000 code and message 100 as the two apply tasks, so the
            // handler cannot tell which request finished.
            if ("000000".equals(response.get("result"))) {
                ToastUtil.show(context, "申请成功");
                priceLimitDialog.dismiss();
                handler.sendEmptyMessage(100);
            } else {
                ToastUtil.show(context, response.get("msg"));
            }
            if (buttonView != null) {
                buttonView.setEnabled(true);
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * One dialog serves all three tasks. Each task shows it if hidden and closes it when its own
     * response arrives, whichever task first showed it.
     */
    private ProgressDialog loadingDialog;

    // 交易接口
    TradeApi orderModel = new TradeApi();

}

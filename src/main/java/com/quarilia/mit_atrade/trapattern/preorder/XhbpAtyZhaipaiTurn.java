/*
 * Screen for transferring a dealt order by taking a counterparty's listing. It shows the deal
 * passed in through the launching intent and lets the user pick a listing in XhbpBuyingRecommend.
 * It then checks the entered quantity, fetches a token in TokenTask off the UI thread, and submits
 * the request through transferService. orderParams holds the deal and selectedOrder holds the
 * picked listing plus the entered quantity under ZPNUM; the submit step reads both.
 * handleTurnMessage processes a result map delivered as a Message, and a successful result clears
 * the pick, so every new submission needs a fresh pick.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

public class XhbpAtyZhaipaiTurn extends AtyBase implements View.OnClickListener {

    private static final String LOG_TAG = AppLog.simpleNameOf(XhbpAtyZhaipaiTurn.class, true);

    private Handler handler;
    private PatternDataLoader transferService;
    /**
     * Deal being transferred, replaced in onResume by the intent's "map" extra; its NUM caps the
     * transfer quantity and its fields fill the submit request.
     */
    private Map orderParams = new HashMap<>();
    private TextView orderNoView;
    private TextView timeView;
    private TextView wareNameView;
    private TextView typeView;
    private TextView dealPriceView;
    private TextView dealNumView;
    Button chooseGpButton;
    TextView gpOrderView;
    private ToggleButton wayToggle;
    TextView zhaipaiWayView;
    private RadioButton makeRadio;
    TextView gpPriceView;
    TextView gpNumView;
    EditText zpNumEdit;
    private Button zhaipaiButton;
    /**
     * Listing picked in XhbpBuyingRecommend; null until the first pick and emptied after a
     * successful submit. The click handler requires it to be non-empty, and it gains a ZPNUM entry
     * just before submission.
     */
    Map<String, String> selectedOrder;
    CustomProgressDialog loadingDialog;
    boolean busy = false;

    private TextView titleView;
    private ImageButton backButton;
    /**
     * Replaced by a new instance after it finishes, because an AsyncTask can be executed only
     * once.
     */
    private TokenTask tokenTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsjy_atu_zhaip_turn);
        // The handler has to exist before PatternDataLoader is built, since the loader is
        // constructed with it.
        handler = new TurnHandler(this);
        loadingDialog = CustomProgressDialog.show(this);
        transferService = new PatternDataLoader(handler);

        backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.trade_tv_title);
        titleView.setText("摘牌转让");

        orderNoView = (TextView) findViewById(R.id.tv_order);
        timeView = (TextView) findViewById(R.id.tv_time);
        wareNameView = (TextView) findViewById(R.id.tv_ware_name);
        typeView = (TextView) findViewById(R.id.tv_type);
        dealPriceView = (TextView) findViewById(R.id.tv_deal_price);
        dealNumView = (TextView) findViewById(R.id.tv_deal_num);

        chooseGpButton = (Button) findViewById(R.id.btn_choose_gp);
        chooseGpButton.setOnClickListener(this);
        gpOrderView = (TextView) findViewById(R.id.tv_gp_order);
        gpPriceView = (TextView) findViewById(R.id.tv_gp_price);
        gpNumView = (TextView) findViewById(R.id.tv_gp_num);

        zpNumEdit = (EditText) findViewById(R.id.et_zp_num);
        wayToggle = (ToggleButton) findViewById(R.id.tgbtn_way);
        makeRadio = (RadioButton) findViewById(R.id.trade_rbtn_make);
        zhaipaiWayView = (TextView) findViewById(R.id.tv_zhaipai_way);

        zhaipaiButton = (Button) findViewById(R.id.btn_zhaipai);
        zhaipaiButton.setOnClickListener(this);

        wayToggle.setOnCheckedChangeListener(new RealNameToggleListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so the displayed deal follows the current intent; only keys that
        // are present overwrite their views.
        orderParams = (Map) getIntent().getExtras().get("map");
        AppLog.logError(LOG_TAG, orderParams.toString() + "^^^^^^^^");
        if (orderParams.containsKey("ORDNO")) {
            orderNoView.setText(orderParams.get("ORDNO") + "");
        }
        if (orderParams.containsKey("TIME")) {
            timeView.setText(orderParams.get("TIME") + "");
        }
        if (orderParams.containsKey("WID")) {
            wareNameView.setText(orderParams.get("WID") + "");
        }
        // A BS value other than B or S leaves the type view as laid out.
        if ("B".equals(orderParams.get("BS"))) {
            typeView.setText("买");
        } else if ("S".equals(orderParams.get("BS"))) {
            typeView.setText("卖");
        }
        if (orderParams.containsKey("PRICE")) {
            // PRICE and NUM are passed through the NumberUtil parsers rather than shown as raw map
            // values.
            dealPriceView.setText(NumberUtil.parseDoubleValue(orderParams.get("PRICE").toString()) + "");

        }
        if (orderParams.containsKey("NUM")) {
            dealNumView.setText(NumberUtil.parseInteger(orderParams.get("NUM").toString()) + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_gp:
                Intent intent = new Intent();
                intent.setClass(XhbpAtyZhaipaiTurn.this, XhbpBuyingRecommend.class);
                // Request code 1 here is the one onActivityResult checks, and both from and bs
                // carry "turn" to the picker; a missing WNAME is sent as "--".
                intent.putExtra("wareId", orderParams.get("WID") + "");
                if (orderParams.containsKey("WNAME")) {
                    intent.putExtra("wareName", orderParams.get("WNAME") + "");
                } else {
                    intent.putExtra("wareName", "--");
                }
                intent.putExtra("from", "turn");
                intent.putExtra("bs", "turn");
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_zhaipai:
                // Checks run in order: a picked listing, then a non-empty quantity, then the
                // quantity bound, each with its own toast.
                if (selectedOrder != null && selectedOrder.size() > 0) {
                    if (!TextUtils.isEmpty(zpNumEdit.getText().toString())) {
                        String gpNum = zpNumEdit.getText().toString();
                        AppLog.logError(LOG_TAG, orderParams.get("NUM").toString() + "&&" + selectedOrder.get("NUM").toString());
                        // The quantity may exceed neither the deal NUM nor the listing NUM: with a
                        // deal of 100 and a listing of 80, entering 90 is rejected because 90 >
                        // 80, while 80 passes.
                        if (Double.parseDouble(gpNum) > Double.parseDouble(orderParams.get("NUM").toString()) || Double.parseDouble(gpNum) > Double.parseDouble(selectedOrder.get("NUM").toString())) {
                            showToast("摘牌转让数量不能大于成交数量或挂牌数量");
                        } else {
                            // The trimmed entry is stored on the listing map, where TokenTask
                            // reads it as the request NUM.
                            selectedOrder.put("ZPNUM", zpNumEdit.getText().toString().trim());
                            if (tokenTask == null) {
                                tokenTask = new TokenTask();
                            }
                            if (isNetworkAvailable(this)) {
                                // A running task means a submission is already under way, so
                                // repeated taps neither fetch a second token nor submit twice.
                                if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                                    tokenTask.execute();
                                } else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                                    // still running, ignore this click
                                } else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                                    tokenTask = new TokenTask();
                                    tokenTask.execute();
                                }
                            } else {
                                showToast(R.string.network_except);
                            }
                        }
                    } else {
                        showToast("请输入摘牌数量");
                    }
                } else {
                    showToast("请选择摘牌单");
                }
                break;
            case R.id.trade_ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the picker started with request code 1 that returns result code 2 is
        // taken; any other result leaves the current pick untouched.
        if (requestCode == 1 && resultCode == 2) {
            selectedOrder = (Map) data.getExtras().get("map");
            AppLog.logError(LOG_TAG, selectedOrder.toString() + "*******");
            AppLog.logError(LOG_TAG, "data :" + selectedOrder.toString());
            gpPriceView.setText(selectedOrder.get("PRICE"));
            gpNumView.setText(selectedOrder.get("NUM"));
            // The listing's CUSTID is what the order view shows for the picked counterparty.
            gpOrderView.setText(selectedOrder.get("CUSTID"));
            chooseGpButton.setText("更换挂牌方");
        }
    }

    /**
     * The loading dialog is dismissed before anything else, so it closes for every 10010 message,
     * including a null result or an exception during processing.
     */
    static void handleTurnMessage(XhbpAtyZhaipaiTurn turn, Message message) {
        switch (message.what) {
            // reply to the submitted transfer
            case 10010:
                turn.loadingDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map result = (Map) message.obj;
                        // A map with no state goes to the error helper with
                        // TurnMessageCallbackTwo; a map whose state is not OK goes with
                        // TurnMessageCallbackOne.
                        if (CommonUtils.hasState(result)) {
                            if (CommonUtils.isStateOk(result)) {
                                // A server MSG is shown only when it is longer than one character;
                                // otherwise a generic success text is used.
                                if (result.containsKey("MSG") && result.get("MSG") != null
                                        && result.get("MSG").toString().length() > 1) {
                                    turn.myDialog(turn, result.get("MSG").toString());
                                } else {
                                    turn.myDialog(turn, "操作成功");
                                }
                                // Clearing the listing views and selectedOrder makes the next
                                // submit fail the pick check until the user picks again.
                                turn.gpOrderView.setText("");
                                turn.gpPriceView.setText("");
                                turn.gpNumView.setText("");
                                turn.zpNumEdit.setText("");
                                turn.chooseGpButton.setText("选择挂牌方");
                                if (turn.selectedOrder != null && turn.selectedOrder.size() > 0) {
                                    turn.selectedOrder.clear();
                                }
                            } else {
                                turn.mUtilHandleErrorMsg.handleResponse(new TurnMessageCallbackOne(turn), turn, result, true);
                            }
                        } else {
                            turn.mUtilHandleErrorMsg.handleResponse(new TurnMessageCallbackTwo(turn), turn, result, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a token in the background, then on the UI thread builds the transfer request with it
     * and sends it.
     */
    private final class TokenTask extends AsyncTask {
        private TokenTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchToken();
        }

        @Override
        protected final void onPostExecute(Object o) {
            // A null result and a result without TOKEN each get their own toast; a non-OK state
            // goes to the shared error helper.
            Map<String, Object> result = (Map<String, Object>) o;
            if (result != null) {
                if (CommonUtils.isStateOk(result)) {
                    if (result.containsKey("TOKEN") && result.get("TOKEN") != null) {
                        String token = result.get("TOKEN").toString();
                        Map<String, String> params = new HashMap<>();
                        TradeRecord accountEntity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
                        params.put("TOKEN", token);
                        params.put("TRADERNO", accountEntity.getTradeTime()); // 交易员号
                        params.put("TRADEPWD", accountEntity.getBuyOrSell()); // 交易员密码
                        // The submitted side is the opposite of the deal's BUYORSAL: S sends B,
                        // and any other value, including a missing key, sends S.
                        params.put("BS", "S".equals(orderParams.get("BUYORSAL")) ? "B" : "S");
                        // WARE_ID is read with toString, so the deal map must carry it; the deal
                        // fields below are concatenated with "" and become the text "null" when
                        // absent.
                        params.put("WAREID", orderParams.get("WARE_ID").toString());
                        // NUM is the quantity stored as ZPNUM by the click handler, not the deal's
                        // own NUM; FDATE comes from the deal's CONTDATE.
                        params.put("NUM", selectedOrder.get("ZPNUM"));
                        params.put("TYPE", "B");
                        params.put("FLAG", "0");
                        params.put("CONTNO", orderParams.get("CONTNO") + "");
                        params.put("ORDNO", orderParams.get("ORDNO") + "");
                        params.put("PRICE", orderParams.get("PRICE") + "");
                        params.put("FDATE", orderParams.get("CONTDATE") + "");
                        // The same dialog is reused for the submission wait, and handleTurnMessage
                        // dismisses it.
                        loadingDialog.setTitle("操作已经提交");
                        loadingDialog.setMessage("请稍候……");
                        loadingDialog.show();
                        transferService.queryMap(params);
                    } else {
                        showToast("获取TOKEN失败" + result);
                    }
                } else {
                    mUtilHandleErrorMsg.handleResponse(null, XhbpAtyZhaipaiTurn.this, result, true);
                }
            } else {
                showToast("获取TOKEN发生异常" + result);
            }
            super.onPostExecute(o);
        }

        /**
         * An exception from the request is printed and swallowed, and the empty map created above
         * is then returned as the result.
         */
        private Map<String, Object> fetchToken() {
            XhbpRequestAdapter service = new XhbpRequestAdapter();
            Map<String, Object> result = new HashMap<>();
            try {
                result = service.fetchServerTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}

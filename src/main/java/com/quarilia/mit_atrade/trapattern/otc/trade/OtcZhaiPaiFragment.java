/*
 * Form that submits a buy or sell trade against a row the user picks in AtyChooseOtcGp. The picked
 * row comes back in onActivityResult as tradeParams and fills the text fields. Pressing the submit
 * button validates the form and runs FetchTokenTask to get a token in the background. The task
 * then builds the request from the account entity, tradeParams and the form, and hands it to the
 * requester. The reply comes back through FragmentHandler as code 10007, and handleSubmitResult
 * shows its message or passes errors to errorMsgHandler.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;
import java.util.Map;

public class OtcZhaiPaiFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = AppLog.simpleNameOf(OtcZhaiPaiFragment.class, true);

    /**
     * The row returned by AtyChooseOtcGp, read by the keys NO, WAREID, FM, SC, PRICE, NEWPRICE and
     * NUM. It is null until the first pick, and resetForm clears it in place.
     */
    private Map<String, String> tradeParams;

    private TextView gpOrderText;

    private TextView goodsText;

    private TextView myShText;

    private TextView producerText;

    private TextView gpPriceText;

    private TextView gpNumText;

    private EditText zpNumEdit;

    private RadioButton buyRadio;

    private RadioButton saleRadio;

    /**
     * 0 for buy and 1 for sell. loadData and TradeTypeListener set it, and it is passed to
     * AtyChooseOtcGp as the "type" extra.
     */
    int tradeType = 0;

    Button zhaiPaiButton;

    /**
     * Both radio buttons share this one listener, so every side switch goes through
     * TradeTypeListener.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new TradeTypeListener(this);

    /**
     * Created in onCreateView on the main thread, so replies posted from the requester's pool
     * threads are handled there.
     */
    private Handler handler9;

    /**
     * Reused while pending and replaced once finished, because an AsyncTask instance can execute
     * only once.
     */
    private com.quarilia.mit_atrade.trapattern.otc.trade.OtcZhaiPaiFragment.FetchTokenTask fetchTask;

    /**
     * Created in onCreateView, shown by FetchTokenTask just before the submit, and dismissed by
     * handleSubmitResult.
     */
    CustomProgressDialog loadingDialog;

    private OtcTradeRequester requester;

    private Button chooseGpButton;

    public static OtcZhaiPaiFragment newInstance(int type) {
        OtcZhaiPaiFragment fragment = new OtcZhaiPaiFragment();
        Bundle arg = new Bundle();
        arg.putInt("type", type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.otc_trade_fragment_zhaipai, container, false);

        // The handler must exist before the requester is built, because the requester keeps the
        // reference it is given and posts every reply to it.
        handler9 = new FragmentHandler(this);
        requester = new OtcTradeRequester(handler9);

        buyRadio = (RadioButton) rootView.findViewById(R.id.rbtn_buy);
        saleRadio = (RadioButton) rootView.findViewById(R.id.rbtn_sale);

        saleRadio.setOnCheckedChangeListener(checkedListener);
        buyRadio.setOnCheckedChangeListener(checkedListener);

        chooseGpButton = (Button) rootView.findViewById(R.id.btn_choose_gp);
        chooseGpButton.setOnClickListener(this);

        gpOrderText = (TextView) rootView.findViewById(R.id.tv_gp_order);
        goodsText = (TextView) rootView.findViewById(R.id.tv_goods);
        myShText = (TextView) rootView.findViewById(R.id.tv_mysh);
        producerText = (TextView) rootView.findViewById(R.id.tv_producer);
        gpPriceText = (TextView) rootView.findViewById(R.id.tv_gp_price);
        gpNumText = (TextView) rootView.findViewById(R.id.tv_gp_num);
        zpNumEdit = (EditText) rootView.findViewById(R.id.et_zp_num);

        zhaiPaiButton = (Button) rootView.findViewById(R.id.btn_zhaipai);
        zhaiPaiButton.setOnClickListener(this);

        // loadData then resets the form to the buy side.
        stopped = true;
        loadData();

        loadingDialog = CustomProgressDialog.show(getActivity());

        return rootView;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Opens the chooser with the current side and request code 1, which onActivityResult
            // matches.
            case R.id.btn_choose_gp:
                intent = new Intent();
                intent.setClass(getActivity(), AtyChooseOtcGp.class);
                intent.putExtra("type", tradeType);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_zhaipai:

                // The checks run in order: a picked row, its NO key, then a non-empty quantity.
                // The first one that fails shows a toast and stops the submit.
                if (tradeParams == null || tradeParams.size() <= 0) {
                    showToast("请选择摘牌单");
                    return;
                }

                if (!tradeParams.containsKey("NO")) {
                    showToast("挂牌单号不能为空");
                    return;
                }

                if (zpNumEdit.getText().length() <= 0) {
                    showToast("请输入摘牌数量");
                    return;
                }

                if (fetchTask == null) {
                    fetchTask = new FetchTokenTask();
                }
                if (CommonUtils.isNetworkAvailable(getActivity())) {

                    // a running task is left alone; a finished one is replaced
                    if (fetchTask.getStatus() == AsyncTask.Status.PENDING) {
                        fetchTask.execute();
                    } else if (fetchTask.getStatus() == AsyncTask.Status.FINISHED) {
                        fetchTask = new FetchTokenTask();
                        fetchTask.execute();
                    }
                } else {
                    showToast(R.string.network_except);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected final void loadData() {
        // Acts only while stopped is set; onCreateView sets it just before calling.
        if (stopped) {
            tradeType = 0;
            // setChecked fires TradeTypeListener only when the buy radio was unchecked, so
            // resetForm is also called directly to clear the form when it already was checked.
            buyRadio.setChecked(true);

            resetForm();
        }

    }

    /**
     * Empties every shown field and the quantity and restores the choose label. tradeParams is
     * emptied in place and keeps the same map object, so a later submit finds it empty and shows
     * the choose toast.
     */
    final void resetForm() {

        gpOrderText.setText("");
        goodsText.setText("");
        myShText.setText("");
        producerText.setText("");
        gpPriceText.setText("");
        gpNumText.setText("");
        zpNumEdit.setText("");

        chooseGpButton.setText("选择摘牌");

        if (tradeParams != null && tradeParams.size() > 0) {
            tradeParams.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The label follows whether the order-number text equals the empty string.
        // onActivityResult runs before onResume, so a fresh pick already shows the change label.
        Object no = gpOrderText.getText();
        if (!"".equals(no)) {
            chooseGpButton.setText("更换摘牌");
        } else {
            chooseGpButton.setText("选择摘牌");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the chooser started in onClick, and only result code 2 brings a picked
        // row in the "map" extra.
        if (requestCode == 1 && resultCode == 2) {
            tradeParams = (Map<String, String>) data.getExtras().get("map");
            AppLog.logError(TAG, "data :" + tradeParams.toString());
            // Each field is set only when its key is present, and nothing is cleared first, so a
            // missing key leaves the previous pick's text.
            if (tradeParams.containsKey("NO")) {
                gpOrderText.setText(tradeParams.get("NO").toString().trim());
            }
            if (tradeParams.containsKey("WAREID")) {
                goodsText.setText(tradeParams.get("WAREID").toString().trim());
            }
            if (tradeParams.containsKey("FM")) {
                myShText.setText(tradeParams.get("FM").toString().trim());
            }
            if (tradeParams.containsKey("SC")) {
                producerText.setText(tradeParams.get("SC").toString().trim());
            }
            if (tradeParams.containsKey("PRICE")) {

                // The shown price is NEWPRICE plus PRICE; for example, NEWPRICE "1.5" and PRICE
                // "100" give 101.5, which is then formatted to 2 decimals. This shown text is
                // later sent as PRICE.
                double newPrice = DecimalMath.add2(
                        NumberUtil.parseDoubleValue(tradeParams.get("NEWPRICE")),
                        NumberUtil.parseDoubleValue(tradeParams.get("PRICE")));

                gpPriceText.setText(NumberUtil.formatTrimmedAmount(newPrice + "", 2));

            }
            if (tradeParams.containsKey("NUM")) {
                gpNumText.setText(tradeParams.get("NUM").toString().trim());
            }
        }
    }

    /**
     * Only code 10007, the submit reply, is handled. The loading dialog is dismissed first, so it
     * closes on every path, including a null obj.
     */
    final void handleSubmitResult(Message message) {

        switch (message.what) {
            case 10007:
                loadingDialog.dismiss();
                if (message.obj != null) {
                    try {
                        // The cast sits inside the try, so an obj that is not a Map only has its
                        // trace printed.
                        Map map = (Map) message.obj;
                        // With an OK state the reply shows its MSG, or a default success text when
                        // MSG is missing or null. A not-OK state and a reply without state both go
                        // to errorMsgHandler, with a callback that shows the message in a dialog.
                        if (CommonUtils.hasState(map)) {
                            if (CommonUtils.isStateOk(map)) {
                                if (map.containsKey("MSG") && map.get("MSG") != null) {
                                    showDialog(getActivity(), map.get("MSG").toString());
                                } else {
                                    showDialog(getActivity(), "操作成功");
                                }

                            } else {
                                errorMsgHandler.handleResponse(new FragmentMsgCallback(this),
                                        getActivity(), map, true);
                            }
                        } else {
                            errorMsgHandler.handleResponse(new FragmentErrorCallback(this),
                                    getActivity(), map, true);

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
     * doInBackground fetches a token; onPostExecute then builds and submits the trade on the main
     * thread, and each instance runs only once.
     */
    private final class FetchTokenTask extends AsyncTask<Void, Void, Map> {

        @Override
        protected final Map doInBackground(Void[] params) {
            return fetchToken();
        }

        @Override
        protected final void onPostExecute(Map map) {
            if (map != null) {
                if (CommonUtils.hasState(map)) {
                    if (CommonUtils.isStateOk(map)) {
                        // The double negative means it goes on only when TOKEN is present and
                        // non-null.
                        if (!(!map.containsKey("TOKEN") || map.get("TOKEN") == null)) {
                            // tradeParams is checked again because resetForm, for example after a
                            // side switch, can empty it while the token is being fetched.
                            if (tradeParams == null || tradeParams.get("FM") == null
                                    || tradeParams.get("WAREID") == null
                                    || tradeParams.get("NO") == null) {
                                showToast("请选择摘牌单");
                                return;
                            }
                            String token = map.get("TOKEN").toString();
                            Map<String, String> params = new HashMap<String, String>();

                            TradeRecord record = requester.getEntity();

                            params.put("TRADERID", record.name);
                            params.put("TRADERNO", record.getAccount());
                            params.put("TRADEPWD", record.getMarket());
                            // CUSTID and SCUSTID come from the entity's description and imageUrl
                            // fields, and BSCUSTNO is the picked row's FM.
                            params.put("CUSTID", record.description);
                            params.put("SCUSTID", record.imageUrl);
                            params.put("BSCUSTID", "");
                            params.put("BSCUSTNO", tradeParams.get("FM").trim());
                            // The side comes from the radio at this moment, not from tradeType.
                            if (buyRadio.isChecked()) {

                                params.put("BUYORSAL", "B");
                            } else {

                                params.put("BUYORSAL", "S");
                            }

                            params.put("WAREID", tradeParams.get("WAREID").toString());
                            // PRICE is the displayed, summed and formatted price, and NUM is the
                            // raw quantity text.
                            params.put("PRICE", gpPriceText.getText().toString());
                            params.put("NUM", zpNumEdit.getText().toString());
                            params.put("DIFPOINT", "0");
                            params.put("TOKEN", token);
                            params.put("ORDNO", tradeParams.get("NO").toString());
                            // The static title and message are set before show, so the reused
                            // dialog displays the submit text.
                            CustomProgressDialog.setTitle("操作已经提交");
                            CustomProgressDialog.setMessage("请稍候……");
                            loadingDialog.show();
                            requester.submitTrade(params);

                        } else {
                            showToast("获取TOKEN失败" + map);
                        }
                    } else {
                        errorMsgHandler.handleResponse(null, getActivity(), map, true);
                    }
                } else {
                    showToast("获取TOKEN发生异常" + map);
                }
            } else {
                showToast("获取TOKEN失败" + map);
            }
            super.onPostExecute(map);
        }

        /**
         * Calls CommonAdapter.fetchLogout and returns its map. When that throws, the empty HashMap
         * is returned, and onPostExecute then judges it by hasState.
         */
        private Map<String, Object> fetchToken() {
            CommonAdapter adapter = new CommonAdapter();
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                result = adapter.fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

    }
}

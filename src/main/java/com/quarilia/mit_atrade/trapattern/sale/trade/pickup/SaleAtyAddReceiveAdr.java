/*
 * Screen for adding a delivery address, or editing one when a "map" extra is present; onResume
 * fills the form, and a bottom popup with a CityPicker supplies the region text. Saving runs three
 * AsyncTasks that share one progress dialog. TokenTask fetches a token map tagged with the
 * operation and record id. Its onPostExecute reads the form and starts either AddReceiveAdrTask or
 * AlterReceiveAdrTask. Those send the request, then show a confirm dialog or pass the response to
 * mUtilHandleErrorMsg.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.city.CityPicker;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.XhfsAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加/编辑收货地址
 */
public class SaleAtyAddReceiveAdr extends AtyBase implements View.OnClickListener {
    private static final String TAG = AppLog.simpleNameOf(SaleAtyAddReceiveAdr.class, true);

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack; // 返回按钮
    @BindView(R.id.tv_title)
    TextView tvTitle; // 标题

    @BindView(R.id.edit_recv_name)
    EditText editRecvName; // 收货人姓名

    @BindView(R.id.edit_recv_tel)
    EditText editRecvTel; // 收货人电话

    @BindView(R.id.tv_recv_address_main)
    TextView tvRecvAddressMain; // 收货人地址-省市（点击弹窗）

    @BindView(R.id.edit_recv_address_detail)
    EditText editRecvAddressDetail; // 收货人地址-街道地址

    @BindView(R.id.tbtn_set_default_receive_adr)
    ToggleButton tbtnSetDefaultReceiveAdr;

    @BindView(R.id.btn_add_receive_adr)
    Button btnAddReceiveAdr;

    /**
     * Shared by all three tasks: dismissed when the network is missing, when the token response
     * lacks TOKEN, or when the add/alter task finishes.
     */
    private ProgressDialog progressDialog;
    /**
     * Popup content, picker and buttons are inflated on the first region tap and kept, so the same
     * picker instance is shown each time.
     */
    private View popupView;
    private PopupWindow popupWindow;
    private CityPicker cityPicker;
    private Button sureButton;
    private Button cancelButton;
    private Bundle intentExtras;
    /**
     * Set in onResume; decides whether saving requests an ALTER token carrying RECV_ID or an ADD
     * token with an empty id.
     */
    private boolean editMode;
    /**
     * Record from the "map" extra in edit mode; on save only its RECV_ID is reused, and the other
     * values are read from the form.
     */
    private Map<String, String> receiveAdrMap;
    /**
     * Kept so requestToken can tell a pending, running or finished task apart; addTask and
     * alterTask are handled the same way in TokenTask.
     */
    private TokenTask tokenTask;
    private AddReceiveAdrTask addTask;
    private AlterReceiveAdrTask alterTask;
    private boolean formFilled;

    /**
     * 屏幕宽度（像素）
     */
    int screenWidth = 0;
    /**
     * 屏幕高度（像素）
     */
    int screenHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receive_adr);
        ButterKnife.bind(this);

        // 获取屏幕宽度、高度
        DisplayMetrics dm = new DisplayMetrics();
        // Measured once here for the popup, which takes the full width and a third of the height;
        // for example, 1080x1920 gives a 1080x640 window.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Made non-cancelable so it stays until code dismisses it; showProgress reuses this one
        // instance.
        progressDialog = ProgressDialog.show(this);
        ProgressDialog.setMessage("请稍候……");
        progressDialog.setCancelable(false);

    }

    @Override
    protected void onResume() {
        // This runs on every resume, but the form is filled only on the first one, so typed
        // changes are kept when the activity comes back to the foreground.
        super.onResume();
        if (formFilled) {
            return;
        }
        formFilled = true;
        // 接收数据
        intentExtras = getIntent().getExtras();
        if (intentExtras != null && intentExtras.containsKey("map")) { // 编辑模式
            tvTitle.setText("编辑收货地址信息");
            editMode = true;

            // The keys read from this map are RECV_NAME, RECV_TEL, RECV_ADDRESS and ISDEFAULT
            // here, and RECV_ID on save.
            SerializableMap _mapResult = (SerializableMap) intentExtras.get("map");
            receiveAdrMap = _mapResult.getMap();
            AppLog.logError(TAG, "_mapResult---" + receiveAdrMap.toString());

            editRecvName.setText(receiveAdrMap.get("RECV_NAME"));
            editRecvTel.setText(receiveAdrMap.get("RECV_TEL"));
            // The tasks store RECV_ADDRESS as region + " " + street. Here the first
            // space-separated piece goes to the region view and the rest to the street field.
            String recvAddress = receiveAdrMap.get("RECV_ADDRESS");
            // For "A B C", sep is 1, so the region view shows "A" and the street field "B C"; with
            // no space, the whole string goes to the region and the street is left empty.
            int sep = recvAddress.indexOf(' ');
            tvRecvAddressMain.setText(sep < 0 ? recvAddress : recvAddress.substring(0, sep));
            editRecvAddressDetail.setText(sep < 0 ? "" : recvAddress.substring(sep + 1));
            // Only the exact value "Y" turns the toggle on; any other value, or a missing key,
            // leaves it off.
            tbtnSetDefaultReceiveAdr.setChecked("Y".equals(receiveAdrMap.get("ISDEFAULT")));

            btnAddReceiveAdr.setText("确认修改");
        } else { // 添加模式
            editMode = false;
            tvTitle.setText("添加收货地址");
            tbtnSetDefaultReceiveAdr.setChecked(false);
            btnAddReceiveAdr.setText("保存");
        }
    }

    /**
     * Serves both the ButterKnife-bound views and the popup's sure/cancel buttons, which are
     * registered with this listener by hand; dispatch is by view id.
     */
    @Override
    @OnClick({R.id.ibtn_back, R.id.tv_recv_address_main, R.id.btn_add_receive_adr})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                // 返回
                SaleAtyAddReceiveAdr.this.onBackPressed();
                break;
            case R.id.tv_recv_address_main:
                hideWindowSoftInput();
                if (popupView == null) {
                    popupView = LayoutInflater.from(this).inflate(R.layout.city_popwindow, null);
                    cityPicker = ((CityPicker) popupView.findViewById(R.id.citypicker));
                    sureButton = ((Button) popupView.findViewById(R.id.sure_btn)); // 确定button
                    cancelButton = ((Button) popupView.findViewById(R.id.cancel_btn));// 取消button
                    sureButton.setOnClickListener(this);
                    cancelButton.setOnClickListener(this);
                }
                // Each region tap reapplies size and content, then toggles the popup: shown when
                // hidden, dismissed when already showing.
                if (popupWindow == null)
                    popupWindow = new PopupWindow(SaleAtyAddReceiveAdr.this);
                popupWindow.setWidth(screenWidth);
                popupWindow.setHeight(screenHeight / 3);
                popupWindow.setContentView(popupView);
                popupWindow.setFocusable(true);
                if (!popupWindow.isShowing()) {
                    // Placed at the bottom of the window that v belongs to, offset 50 px in x and
                    // 20 px in y.
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 50, 20);
                } else {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_add_receive_adr:
                // 添加/编辑收货人信息
                if (TextUtils.isEmpty(editRecvName.getText()) || TextUtils.isEmpty(editRecvTel.getText())
                        || TextUtils.isEmpty(editRecvAddressDetail.getText())) {
                    // Name, phone and street must be non-empty to continue; the region text is not
                    // part of this check.
                    showToast("填写信息不完整，请检查后重试！");
                    break;
                }

                // Progress is shown before the token request starts.
                showProgress();

                if (editMode) { // 编辑模式
                    // The edited record's RECV_ID travels through the token task so that the alter
                    // request can send it.
                    requestToken("ALTER", receiveAdrMap.get("RECV_ID"));
                } else { // 添加模式
                    requestToken("ADD", "");
                }
                break;
            case R.id.sure_btn:
                // Province, city and county are updated in that order before the combined text is
                // copied into the region view.
                cityPicker.updateProvince();
                cityPicker.updateCity();
                cityPicker.updateCounty();
                String string = cityPicker.getCityText();
                tvRecvAddressMain.setText(string);
                popupWindow.dismiss();
                break;
            case R.id.cancel_btn:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Starts TokenTask with {opt, recvId}. A pending task is executed, and a finished one is
     * replaced because an AsyncTask instance runs only once. While one is running, the call is
     * only logged and the progress dialog stays up. Without network, the dialog is dismissed and a
     * toast is shown.
     */
    private void requestToken(String opt, String recvId) {
        if (isNetworkAvailable(SaleAtyAddReceiveAdr.this)) {
            if (tokenTask == null) {
                tokenTask = new TokenTask();
            }
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                tokenTask.execute(new String[]{opt, recvId});
            } else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logError(TAG, "请稍后，正在请求...");
            } else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                tokenTask = new TokenTask();
                tokenTask.execute(new String[]{opt, recvId});
            }
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showToast(R.string.network_except);
        }
    }

    /**
     * Guarded so calls from the click and from onPreExecute never show the dialog twice.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The background step fetches the token map; the post step runs on the UI thread and launches
     * the add or alter request.
     */
    private final class TokenTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            return buildTokenParams((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map map = (Map) result;
            // Continues only with a non-null, non-empty map that holds TOKEN; otherwise the save
            // ends with a network-error toast.
            if (null != map && map.size() > 0 && map.containsKey("TOKEN")) {
                ATradeApp.patternRegistry.getEntry(EnumPattern.OTC);
                // OPT and RECV_ID were put into the map by buildTokenParams and echo the arguments
                // given to requestToken.
                if ("ADD".equals(map.get("OPT"))) {
                    String token = map.get("TOKEN").toString();
                    // Form values are read when the token arrives, not at click time, so edits
                    // made while the token was loading are what gets sent.
                    String recvName = editRecvName.getText().toString().trim(); // 收货人
                    String recvTel = editRecvTel.getText().toString().trim(); // 收货人电话
                    String recvAddressMain = tvRecvAddressMain.getText().toString().trim();
                    String recvAddressDetail = editRecvAddressDetail.getText().toString().trim();
                    // This Y/N flag is the same value onResume tests for ISDEFAULT.
                    String isDefault = tbtnSetDefaultReceiveAdr.isChecked() ? "Y" : "N";

                    // Uses the same pending/running/finished handling as requestToken, and the
                    // network is checked again before this second request.
                    if (addTask == null) {
                        addTask = new AddReceiveAdrTask();
                    }
                    if (isNetworkAvailable(SaleAtyAddReceiveAdr.this)) {
                        if (addTask.getStatus() == AsyncTask.Status.PENDING) {
                            addTask.execute(new String[]{token, recvName, recvTel, recvAddressMain, recvAddressDetail, isDefault});
                        } else if (addTask.getStatus() == AsyncTask.Status.RUNNING) {
                            AppLog.logError(TAG, "请稍后，正在请求...");
                        } else if (addTask.getStatus() == AsyncTask.Status.FINISHED) {
                            addTask = new AddReceiveAdrTask();
                            addTask.execute(new String[]{token, recvName, recvTel, recvAddressMain, recvAddressDetail, isDefault});
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showToast(R.string.network_except);
                    }
                } else if ("ALTER".equals(map.get("OPT"))) {
                    String token = map.get("TOKEN").toString();
                    String recvName = editRecvName.getText().toString().trim(); // 收货人
                    String recvTel = editRecvTel.getText().toString().trim(); // 收货人电话
                    String recvAddressMain = tvRecvAddressMain.getText().toString().trim();
                    String recvAddressDetail = editRecvAddressDetail.getText().toString().trim();
                    String isDefault = tbtnSetDefaultReceiveAdr.isChecked() ? "Y" : "N";
                    // Comes from the token map, which for ALTER carries the id taken from
                    // receiveAdrMap.
                    String recvId = map.get("RECV_ID").toString();

                    if (alterTask == null) {
                        alterTask = new AlterReceiveAdrTask();
                    }
                    if (isNetworkAvailable(SaleAtyAddReceiveAdr.this)) {
                        if (alterTask.getStatus() == AsyncTask.Status.PENDING) {
                            alterTask.execute(new String[]{token, recvName, recvTel, recvAddressMain, recvAddressDetail, isDefault, recvId});
                        } else if (alterTask.getStatus() == AsyncTask.Status.RUNNING) {
                            AppLog.logError(TAG, "请稍后，正在请求...");
                        } else if (alterTask.getStatus() == AsyncTask.Status.FINISHED) {
                            alterTask = new AlterReceiveAdrTask();
                            alterTask.execute(new String[]{token, recvName, recvTel, recvAddressMain, recvAddressDetail, isDefault, recvId});
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showToast(R.string.network_except);
                    }
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast("网络错误！");
            }
            super.onPostExecute(map);
        }

        /**
         * Returns the map from CommonAdapter.fetchLogout with OPT and RECV_ID added. If the call
         * throws, the empty map made above is returned. If it returns null, the first put throws
         * and null is returned. onPostExecute treats both cases as a failed token.
         */
        private Map<String, Object> buildTokenParams(String... params) {
            Map<String, Object> requestMap = new HashMap<String, Object>();

            try {
                CommonAdapter commonAdapter = new CommonAdapter();
                requestMap = commonAdapter.fetchLogout();
                requestMap.put("OPT", params[0]);
                requestMap.put("RECV_ID", params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return requestMap;
        }
    }

    /**
     * 添加收货地址 Task
     */
    private final class AddReceiveAdrTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // params is the six-element array {token, name, tel, region, street, default flag}
            // built in TokenTask.
            return buildAddParams((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map map = (Map) result;
            super.onPostExecute(map);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success, the response's MSG, if present, replaces the default text in a confirm
            // dialog whose button uses AddAdrDialogConfirmListener; any other response goes to
            // mUtilHandleErrorMsg.
            if (CommonUtils.isStateOk(map)) {
                String showMsg = "操作成功";
                if (map.containsKey("MSG")) {
                    showMsg = map.get("MSG").toString();
                }

                CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(SaleAtyAddReceiveAdr.this);
                View confirmView = LayoutInflater.from(SaleAtyAddReceiveAdr.this).inflate(R.layout.simple_confirm_dialog, null);
                TextView tvConfirmMsg = ((TextView) confirmView.findViewById(R.id.tv_confirm_message));
                tvConfirmMsg.setText(showMsg);

                builder.setContentView(confirmView);
                builder.setTitle("提示信息");
                builder.setPositiveButton("确定", new AddAdrDialogConfirmListener(SaleAtyAddReceiveAdr.this));
                builder.create().show();
            } else {
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyAddReceiveAdr.this, map, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // The dialog is normally already visible from the click; showProgress leaves it as it
            // is.
            showProgress();
        }

        private Map<String, Object> buildAddParams(String... params) {
            Map<String, Object> requestMap = new HashMap<String, Object>();

            // Credentials come from the current pattern's record. If it is null, the exception
            // is caught and an empty map is returned.
            TradeRecord tr = ATradeApp.patternRegistry.getDefaultEntry();
            Map<String, String> reqParams = new HashMap<String, String>();
            try {
                reqParams.put("TRADERID", tr.getAccount());
                reqParams.put("TRADEPWD", tr.getMarket());
                reqParams.put("TOKEN", params[0]);
                reqParams.put("RECV_NAME", params[1]);
                reqParams.put("RECV_TEL", params[2]);
                // Region and street are joined with one space; for example, "X" and "12 Y Rd" give
                // "X 12 Y Rd", which onResume splits again at the first space.
                reqParams.put("RECV_ADDRESS", params[3] + " " + params[4]);
                reqParams.put("ISDEFAULT", params[5]);

                XhfsAdapter xhfsAdapter = new XhfsAdapter();
                // The response replaces the empty default map; if an exception is thrown, the
                // empty map goes to onPostExecute.
                requestMap = xhfsAdapter.sendMtxhfs3001(reqParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return requestMap;
        }
    }

    /**
     * 修改收货地址 Task
     */
    private final class AlterReceiveAdrTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // params holds the same six values as the add task, plus RECV_ID as the seventh.
            return buildAlterParams((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map map = (Map) result;
            super.onPostExecute(map);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Success and failure are handled as in AddReceiveAdrTask, including the same confirm
            // listener.
            if (CommonUtils.isStateOk(map)) {
                String showMsg = "操作成功";
                if (map.containsKey("MSG")) {
                    showMsg = map.get("MSG").toString();
                }

                CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(SaleAtyAddReceiveAdr.this);
                View confirmView = LayoutInflater.from(SaleAtyAddReceiveAdr.this).inflate(R.layout.simple_confirm_dialog, null);
                TextView tvConfirmMsg = ((TextView) confirmView.findViewById(R.id.tv_confirm_message));
                tvConfirmMsg.setText(showMsg);

                builder.setContentView(confirmView);
                builder.setTitle("提示信息");
                builder.setPositiveButton("确定", new AddAdrDialogConfirmListener(SaleAtyAddReceiveAdr.this));
                builder.create().show();
            } else {
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyAddReceiveAdr.this, map, true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        private Map<String, Object> buildAlterParams(String... params) {
            Map<String, Object> requestMap = new HashMap<String, Object>();

            // As in the add task, a null record or a failed send leaves the empty map as the
            // result.
            TradeRecord tr = ATradeApp.patternRegistry.getDefaultEntry();
            Map<String, String> reqParams = new HashMap<String, String>();
            try {
                reqParams.put("TRADERID", tr.getAccount());
                reqParams.put("TRADEPWD", tr.getMarket());
                reqParams.put("TOKEN", params[0]);
                reqParams.put("RECV_NAME", params[1]);
                reqParams.put("RECV_TEL", params[2]);
                reqParams.put("RECV_ADDRESS", params[3] + " " + params[4]);
                reqParams.put("ISDEFAULT", params[5]);
                reqParams.put("RECV_ID", params[6]);

                XhfsAdapter xhfsAdapter = new XhfsAdapter();
                // Sends the same fields as the add request plus RECV_ID, through sendMtxhfs3002
                // instead of sendMtxhfs3001.
                requestMap = xhfsAdapter.sendMtxhfs3002(reqParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return requestMap;
        }
    }
}

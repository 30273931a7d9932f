/*
 * Lets the user add a new pickup person, or edit an existing one, for the sale pattern. When the
 * launching intent carries a "map" extra, onResume fills the form from it and switches to edit
 * mode. A tap on the save button checks the required fields, shows the loading dialog and runs
 * TokenTask. The token result chooses AddPickUpPersonTask or AlterPickUpPersonTask by the OPT
 * value it carries, and each sends the form plus the token through XhfsAdapter. Their result
 * closes the loading dialog and either shows a confirmation dialog or passes the response to the
 * shared error handler.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.XhfsAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加或编辑提货人界面
 */
public class SaleAtyAddPickUpPerson extends AtyBase implements View.OnClickListener {
    private static final String TAG = AppLog.simpleNameOf(SaleAtyAddPickUpPerson.class, true);
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_pick_up_person_name)
    EditText editPickUpPersonName;
    @BindView(R.id.edit_pick_up_person_mobile)
    EditText editPickUpPersonMobile;
    @BindView(R.id.edit_pick_up_person_id)
    EditText editPickUpPersonId;
    @BindView(R.id.edit_pick_up_person_car_no)
    EditText editPickUpPersonCarNo;
    @BindView(R.id.btn_add_pick_up_person)
    Button btnAddPickUpPerson;
    @BindView(R.id.tbtn_set_default_pick_up_person)
    ToggleButton tbtnSetDefaultPickUpPerson;

    /**
     * Each task field keeps its last instance so a request is not started twice while one is
     * running. An AsyncTask can run only once, so a finished instance is replaced before the next
     * execute.
     */
    private TokenTask tokenTask;
    private AddPickUpPersonTask addTask;
    private AlterPickUpPersonTask alterTask;
    private ProgressDialog loadingDialog;
    /**
     * Set in onResume to true when the intent carried a "map" extra; on save it chooses between
     * the ALTER and ADD token requests.
     */
    private boolean isEditMode;
    /**
     * The row being edited, keyed by server field names such as PICKNAME and PICK_ID. It stays
     * null in add mode, so it is read only when isEditMode is true.
     */
    private Map<String, String> pickUpPersonMap;
    private Bundle extras;
    /**
     * Keeps onResume from filling the form more than once per activity instance.
     */
    private boolean formFilled;

    /**
     * The dialog is not cancelable, so it stays up until the token failure branch, an offline
     * branch or an add or alter result dismisses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pick_up_person);
        ButterKnife.bind(this);

        loadingDialog = ProgressDialog.show(this);
        ProgressDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);
    }

    /**
     * Extras are read on the first resume only, so coming back to this screen keeps the edits
     * typed since.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (formFilled) return;
        formFilled = true;
        extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("map")) {
            tvTitle.setText("编辑提货人信息");
            isEditMode = true;
            // The "map" extra must be a SerializableMap; any other type fails the cast here.
            SerializableMap _mapS = (SerializableMap) extras.get("map");
            pickUpPersonMap = _mapS.getMap();
            AppLog.logError(TAG, "_mapResult---" + pickUpPersonMap.toString());
            editPickUpPersonName.setText(pickUpPersonMap.get("PICKNAME"));
            editPickUpPersonMobile.setText(pickUpPersonMap.get("PICKTEL"));
            editPickUpPersonId.setText(pickUpPersonMap.get("PICKCARDNO"));
            editPickUpPersonCarNo.setText(pickUpPersonMap.get("CARNO"));
            // Only the exact string "Y" turns the toggle on, so a missing or null ISDEFAULT leaves
            // it off.
            tbtnSetDefaultPickUpPerson.setChecked("Y".equals(pickUpPersonMap.get("ISDEFAULT")));
            btnAddPickUpPerson.setText("确认修改");
        } else {
            // In add mode the default toggle starts off; edit mode sets it from the row's
            // ISDEFAULT.
            isEditMode = false;
            tvTitle.setText("添加提货人");
            tbtnSetDefaultPickUpPerson.setChecked(false);
            btnAddPickUpPerson.setText("保存");
        }
    }

    @OnClick({R.id.ibtn_back, R.id.btn_add_pick_up_person})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.btn_add_pick_up_person:
                // Name, ID number and mobile are required. The car number may stay empty and is
                // then sent as an empty string.
                if (TextUtils.isEmpty(editPickUpPersonName.getText()) ||
                        TextUtils.isEmpty(editPickUpPersonId.getText()) ||
                        TextUtils.isEmpty(editPickUpPersonMobile.getText())) {
                    showToast("填写信息不完整，请检查后重试！");
                } else {
                    // The loading dialog is shown before the token request. The token failure
                    // branch, an offline branch or the add or alter result dismisses it.
                    showLoading();
                    // The pick id travels through the token request: fetchToken stores it as
                    // PICK_ID in its result, and TokenTask copies it into the alter request. In
                    // add mode an empty string is carried along and never read.
                    if (isEditMode) startTokenTask("ALTER", pickUpPersonMap.get("PICK_ID"));
                    else startTokenTask("ADD", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs TokenTask with operate and pickId as its two params. A RUNNING task is only logged, so
     * a second tap while a token is pending starts nothing, and the loading dialog stays up for
     * the first request.
     */
    private void startTokenTask(String operate, String pickId) {
        if (isNetworkAvailable(this)) {
            if (tokenTask == null) tokenTask = new TokenTask();
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) tokenTask.execute(new String[]{operate, pickId});
            else if (tokenTask.getStatus() == AsyncTask.Status.RUNNING) AppLog.logError(TAG, "请稍后，正在请求...");
            else if (tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                tokenTask = new TokenTask();
                tokenTask.execute(new String[]{operate, pickId});
            }

        } else {
            // Without a network the request is dropped here, so the dialog shown by onClick has to
            // be dismissed.
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            showToast(R.string.network_except);
        }
    }

    /**
     * The guard prevents a second show, because onClick and each task's onPreExecute both call
     * this.
     */
    private void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Fetches a token in the background, then builds the add or alter request on the UI thread.
     * The request uses the form as it stands when the token arrives, not as it was when save was
     * tapped.
     */
    private final class TokenTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchToken((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> mapResult = (Map<String, Object>) result;
            // The result counts as valid only with a TOKEN entry. If fetchLogout returns null, the
            // put in fetchToken throws, the catch returns null, and this check falls through to
            // the network error toast.
            if (mapResult != null && mapResult.size() > 0 && mapResult.containsKey("TOKEN")) {
                ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);

                if ("ADD".equals(mapResult.get("OPT"))) {
                    // The array order is fixed and read by index in requestAddPickUpPerson: token,
                    // name, ID number, mobile, car number, then Y or N for the default toggle.
                    String[] strings = {mapResult.get("TOKEN").toString(),
                            editPickUpPersonName.getText().toString().trim(),
                            editPickUpPersonId.getText().toString().trim(),
                            editPickUpPersonMobile.getText().toString().trim(),
                            editPickUpPersonCarNo.getText().toString().trim(),
                            tbtnSetDefaultPickUpPerson.isChecked() ? "Y" : "N"};

                    if (addTask == null) addTask = new AddPickUpPersonTask();
                    if (isNetworkAvailable(SaleAtyAddPickUpPerson.this)) {
                        if (addTask.getStatus() == AsyncTask.Status.PENDING) addTask.execute(strings);
                        else if (addTask.getStatus() == AsyncTask.Status.RUNNING)
                            AppLog.logError(TAG, "请稍后，正在请求...");
                        else if (addTask.getStatus() == AsyncTask.Status.FINISHED) {
                            addTask = new AddPickUpPersonTask();
                            addTask.execute(strings);
                        }
                    } else {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        SaleAtyAddPickUpPerson.this.showToast(R.string.network_except);
                    }

                } else if ("ALTER".equals(mapResult.get("OPT"))) {
                    // Same order as the add request, with the pick id appended as the seventh
                    // entry.
                    String[] strings = {mapResult.get("TOKEN").toString(),
                            editPickUpPersonName.getText().toString().trim(),
                            editPickUpPersonId.getText().toString().trim(),
                            editPickUpPersonMobile.getText().toString().trim(),
                            editPickUpPersonCarNo.getText().toString().trim(),
                            tbtnSetDefaultPickUpPerson.isChecked() ? "Y" : "N",
                            mapResult.get("PICK_ID").toString()};
                    if (alterTask == null) alterTask = new AlterPickUpPersonTask();
                    if (isNetworkAvailable(SaleAtyAddPickUpPerson.this)) {
                        if (alterTask.getStatus() == AsyncTask.Status.PENDING) alterTask.execute(strings);
                        else if (alterTask.getStatus() == AsyncTask.Status.RUNNING)
                            AppLog.logError(TAG, "请稍后，正在请求...");
                        else if (alterTask.getStatus() == AsyncTask.Status.FINISHED) {
                            alterTask = new AlterPickUpPersonTask();
                            alterTask.execute(strings);
                        }
                    } else {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        SaleAtyAddPickUpPerson.this.showToast(R.string.network_except);
                    }
                }
            } else {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                showToast("网络错误！");
            }
            super.onPostExecute(result);
        }

        /**
         * Gets the token map from the adapter's fetchLogout, then tags it with OPT (ADD or ALTER)
         * and PICK_ID so onPostExecute can branch on the result alone.
         */
        private Map<String, Object> fetchToken(String... params) {
            Map<String, Object> mapResult = new HashMap<>();
            try {
                CommonAdapter adapter = new CommonAdapter();
                mapResult = adapter.fetchLogout();
                mapResult.put("OPT", params[0]);
                mapResult.put("PICK_ID", params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapResult;
        }
    }

    /**
     * Sends the new pickup person. onPreExecute makes sure the loading dialog is showing, and
     * onPostExecute dismisses it before reporting the outcome.
     */
    private final class AddPickUpPersonTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return requestAddPickUpPerson((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> mapResult = (Map<String, Object>) result;
            super.onPostExecute(mapResult);
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            // On success the server's MSG is shown if present, else a default text; the positive
            // button's listener receives this activity.
            if (CommonUtils.isStateOk(mapResult)) {
                String tipMsg = mapResult.containsKey("MSG") ? mapResult.get("MSG").toString() : "操作成功";
                CustomAlertDialog.CustomAlertDialogBuilder builder;
                CustomAlertDialog dialog;
                builder = new CustomAlertDialog.CustomAlertDialogBuilder(SaleAtyAddPickUpPerson.this);
                LayoutInflater inflater = LayoutInflater.from(SaleAtyAddPickUpPerson.this);
                View popView = inflater.inflate(R.layout.simple_confirm_dialog, null);
                TextView tvConfirmMessage = (TextView) popView.findViewById(R.id.tv_confirm_message);
                tvConfirmMessage.setText(tipMsg);
                builder.setContentView(popView);
                builder.setTitle("提示信息");
                builder.setPositiveButton("确定", new NavigateToPersonListener(SaleAtyAddPickUpPerson.this));
                dialog = builder.create();
                dialog.show();
            } else mUtilHandleErrorMsg.handleResponse(null, SaleAtyAddPickUpPerson.this, mapResult, true);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        /**
         * Builds the request from the SALE pattern entry's account and market plus the indexed
         * params, then sends it with sendMtxhfs3012. Any exception, including a null SALE entry,
         * is printed, and the empty map goes to the same state check in onPostExecute.
         */
        private Map<String, Object> requestAddPickUpPerson(String... params) {
            Map<String, Object> mapResult = new HashMap<>();
            TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
            Map<String, String> requestMap = new HashMap<>();

            try {
                requestMap.put("TRADERID", tradeRecord.getAccount());
                requestMap.put("TRADEPWD", tradeRecord.getMarket());
                requestMap.put("TOKEN", params[0]);
                requestMap.put("PICKNAME", params[1]);
                // The indexes follow the array built in TokenTask: the ID number is at 2 and the
                // mobile at 3.
                requestMap.put("PICKCARDNO", params[2]);
                requestMap.put("PICKTEL", params[3]);
                requestMap.put("CARNO", params[4]);
                requestMap.put("ISDEFAULT", params[5]);
                XhfsAdapter adapter = new XhfsAdapter();
                mapResult = adapter.sendMtxhfs3012(requestMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapResult;
        }
    }

    /**
     * Follows the same flow as AddPickUpPersonTask, but sends the edit with sendMtxhfs3013 and
     * reads a seventh param.
     */
    private final class AlterPickUpPersonTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return requestAlterPickUpPerson((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> mapResult = (Map<String, Object>) result;
            super.onPostExecute(mapResult);
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            if (CommonUtils.isStateOk(mapResult)) {
                String tipMsg = mapResult.containsKey("MSG") ? mapResult.get("MSG").toString() : "操作成功";
                CustomAlertDialog.CustomAlertDialogBuilder builder;
                CustomAlertDialog dialog;
                builder = new CustomAlertDialog.CustomAlertDialogBuilder(SaleAtyAddPickUpPerson.this);
                LayoutInflater inflater = LayoutInflater.from(SaleAtyAddPickUpPerson.this);
                View popView = inflater.inflate(R.layout.simple_confirm_dialog, null);
                TextView tvConfirmMessage = (TextView) popView.findViewById(R.id.tv_confirm_message);
                tvConfirmMessage.setText(tipMsg);
                builder.setContentView(popView);
                builder.setTitle("提示信息");
                builder.setPositiveButton("确定", new NavigateToPersonListener(SaleAtyAddPickUpPerson.this));
                dialog = builder.create();
                dialog.show();
            } else mUtilHandleErrorMsg.handleResponse(null, SaleAtyAddPickUpPerson.this, mapResult, true);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        private Map<String, Object> requestAlterPickUpPerson(String... params) {
            Map<String, Object> mapResult = new HashMap<>();
            TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
            Map<String, String> requestMap = new HashMap<>();

            try {
                requestMap.put("TRADERID", tradeRecord.getAccount());
                requestMap.put("TRADEPWD", tradeRecord.getMarket());
                requestMap.put("TOKEN", params[0]);
                requestMap.put("PICKNAME", params[1]);
                requestMap.put("PICKCARDNO", params[2]);
                requestMap.put("PICKTEL", params[3]);
                requestMap.put("CARNO", params[4]);
                requestMap.put("ISDEFAULT", params[5]);
                // PICK_ID names the row to change; it comes from the edited row's map by way of
                // the token result.
                requestMap.put("PICK_ID", params[6]);
                XhfsAdapter adapter = new XhfsAdapter();
                mapResult = adapter.sendMtxhfs3013(requestMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapResult;
        }
    }
}

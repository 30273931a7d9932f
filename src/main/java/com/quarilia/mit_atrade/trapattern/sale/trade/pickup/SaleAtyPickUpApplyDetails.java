/*
 * Lets the user file a pick-up request for one item received through the "map" intent extra,
 * either collected by a pick-up person or shipped to a receiving address. onCreate fills the
 * header from that map and starts four background loads: depots for the spinner, saved pick-up
 * persons, saved addresses and funds. Each load builds a TRADERID/TRADEPWD parameter map off the
 * main thread and applies the reply to the views in onPostExecute. Norms, person and address can
 * also come back from picker screens through onActivityResult and are kept in fields that both the
 * display and the submit step read. Submitting is a two-step chain: TokenTask fetches a TOKEN and
 * only then starts ApplyPickUpTask, which sends the collected fields and on success opens the
 * today pick-up list.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;
import com.quarilia.mit_atrade.trapattern.sale.XhfsAdapter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleAtyPickUpApplyDetails extends AtyBase {
    private static final String logTag = AppLog.simpleNameOf(SaleAtyPickUpApplyDetails.class, true);

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_goods_code)
    TextView tvGoodsCode;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_usable_fnuds)
    TextView tvUsableFnuds;
    @BindView(R.id.btn_choose_norms)
    Button btnChooseNorms;
    @BindView(R.id.tv_can_pick_up_num)
    TextView tvCanPickUpNum;
    @BindView(R.id.tv_pick_up_num)
    TextView tvPickUpNum;
    @BindView(R.id.btn_pick_up_apply)
    Button btnPickUpApply;
    @BindView(R.id.sp_pick_up_storage)
    Spinner spPickUpStorage;
    @BindView(R.id.rbtn_pick_up)
    RadioButton rbtnPickUp;
    @BindView(R.id.rbtn_recv_adr)
    RadioButton rbtnRecvAdr;
    @BindView(R.id.tv_person_addr)
    TextView tvPersonAddr;
    @BindView(R.id.rl_consignee_info)
    RelativeLayout rlConsigneeInfo;
    @BindView(R.id.tv_consignee_name)
    TextView tvConsigneeName;
    @BindView(R.id.tv_consignee_tel)
    TextView tvConsigneeTel;
    @BindView(R.id.tv_consignee_plate_num)
    TextView tvConsigneePlateNum;
    @BindView(R.id.tv_consignee_id_num)
    TextView tvConsigneeIdNum;
    @BindView(R.id.et_pick_up_pwd)
    EditText etPickUpPwd;
    @BindView(R.id.et_pick_up_pwd_confirm)
    EditText etPickUpPwdConfirm;
    @BindView(R.id.layout_confirm_pick_up_pswd)
    LinearLayout layoutConfirmPickUpPswd;
    @BindView(R.id.rl_no_consignee_info)
    RelativeLayout rlNoConsigneeInfo;
    @BindView(R.id.tv_if_default)
    TextView tvIfDefault;
    @BindView(R.id.btn_norms)
    Button btnNorms;

    /**
     * Item row passed in under the "map" extra; its WAREID is read by both the depot query and the
     * submit request.
     */
    private Map<String, String> goodsInfo;
    /**
     * 商品规格
     **/
    private List<Map<String, String>> normsList = new ArrayList<Map<String, String>>();

    private SimpleAdapter storageAdapter;
    /**
     * Backing list of storageAdapter, so DepotTask must change it in place rather than assign a
     * new list, or the spinner would keep showing the old rows.
     */
    private ArrayList<Map<String, String>> storageList = new ArrayList<Map<String, String>>();

    private boolean hasPickUpPerson;
    private boolean hasReceiveAdr;

    /**
     * 当前交易员代码和交易员密码
     **/
    private TradeRecord traderEntity;

    /**
     * Captured from the spinner in ApplyPickUpTask.onPreExecute and read for DEPOTID in its
     * background step.
     */
    private Map<String, String> selectedStorage;

    /**
     * 选中的提货人
     **/
    private Map<String, String> pickUpPerson;
    /**
     * 选中的收货地址
     **/
    private Map<String, String> receiveAdr;

    /** 0：提货人提货；1：按收货地址提货 **/
    private int pickType = 0;
    /** 提货总数量 **/
    private String pickNum = "";
    /**
     * Shown by TokenTask before the token request and kept up until TokenTask fails or
     * ApplyPickUpTask finishes, so one dialog covers both steps of a submission.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        this.setContentView(R.layout.activity_apply_pick_up);

        ButterKnife.bind(this);

        // Created before the tasks start because TokenTask.onPreExecute and
        // ApplyPickUpTask.onPostExecute use it without a null check.
        this.progressDialog = CustomProgressDialog.show(this);

        // The extra is cast unchecked to a string map; when it is absent the header stays empty.
        goodsInfo = (Map<String, String>) getIntent().getSerializableExtra("map");
        // Only FundsTask uses this default entry; the other requests look up the SALE entry each
        // time they run.
        traderEntity = ATradeApp.patternRegistry.getDefaultEntry();

        tvTitle.setText("提货申请");
        // Person mode is the starting mode, matching the initial pickType of 0.
        rbtnPickUp.setChecked(true);

        if (goodsInfo != null) {
            if (goodsInfo.get("WAREID") != null) {
                tvGoodsCode.setText("商品代码：" + goodsInfo.get("WAREID"));
            }
            if (goodsInfo.get("WARENAME") != null) {
                tvGoodsName.setText("商品名称：" + goodsInfo.get("WARENAME"));
            }
            if (goodsInfo.get("GOODSMONEY") != null) {
                tvUsableFnuds.setText("可用资金：" + goodsInfo.get("GOODSMONEY"));
            }
            if (goodsInfo.get("ENABLEPICKNUM") != null) {
                tvCanPickUpNum.setText("可提货量：" + goodsInfo.get("ENABLEPICKNUM"));
            }
            // The total starts at 0 here and is recalculated only when the norms picker returns.
            if (goodsInfo.get("CANSNUM") != null) {
                tvPickUpNum.setText("提货数量：0");
            }
        }

        // Each spinner item is a depot row map whose DEPOTNAME fills the ware_name view, so
        // getSelectedItem later returns the whole map.
        storageAdapter =
                new SimpleAdapter(this, storageList, R.layout.sp_choose_storage, new String[] { "DEPOTNAME" },
                new int[] { R.id.ware_name });
        spPickUpStorage.setAdapter(storageAdapter);

        // The four loads run independently, and their onPostExecute calls may arrive in any order.
        new DepotTask().execute();

        new PickUpPersonTask().execute();
        new ReceiveAdrTask().execute();

        // 查询资金明细
        if (this.fundsTask == null) {
            this.fundsTask = new FundsTask();
        }
        // An AsyncTask instance can run only once, so a finished task is replaced and a running
        // one is left alone; on a fresh activity the field is null and the pending branch runs.
        if (this.fundsTask.getStatus() == AsyncTask.Status.PENDING) {
            this.fundsTask.execute();
        } else if (this.fundsTask.getStatus() == AsyncTask.Status.RUNNING) {
            AppLog.logError(logTag, "正在查询资金明细");
        } else if (this.fundsTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.fundsTask = new FundsTask();
            this.fundsTask.execute();
        }
    }

    /**
     * 显示提货人信息
     *
     * @param m
     */
    private void showPickUpPerson(Map<String, String> m) {

        // Expects a person row with a PICKTEL of at least seven characters and an ISDEFAULT value;
        // a shorter number makes substring throw StringIndexOutOfBoundsException.
        tvConsigneeName.setText(m.get("PICKNAME"));
        // The middle four digits are hidden, e.g. "13812345678" shows as "138****5678".
        tvConsigneeTel.setText(m.get("PICKTEL").substring(0, 3)
                + "****"
                + m.get("PICKTEL").substring(7));
        tvConsigneePlateNum.setText("车" + m.get("CARNO"));
        tvConsigneeIdNum.setText("证" + m.get("PICKCARDNO"));

        //显示提货人证件号码区域
        tvConsigneeIdNum.setVisibility(View.VISIBLE);

        //判断是否默认
        if (m.get("ISDEFAULT").equals("Y")) {
            tvIfDefault.setVisibility(View.VISIBLE);//显示默认标记
        } else {
            tvIfDefault.setVisibility(View.GONE);
        }
    }

    /**
     * 显示收货地址信息
     *
     * @param m
     */
    private void showReceiveAdr(Map<String, String> m) {
        // Same layout as the person view with address fields: RECV_TEL must hold at least seven
        // characters and ISDEFAULT must be present.
        tvConsigneeName.setText(m.get("RECV_NAME"));
        tvConsigneeTel.setText(m.get("RECV_TEL").substring(0, 3)
                + "****"
                + m.get("RECV_TEL").substring(7));
        // The plate-number view is reused to show the address line, and the ID-number view is
        // hidden below.
        tvConsigneePlateNum.setText(m.get("RECV_ADDRESS"));

        //隐藏提货人证件号码区域
        tvConsigneeIdNum.setVisibility(View.GONE);

        //判断是否默认
        if (m.get("ISDEFAULT").equals("Y")) {
            tvIfDefault.setVisibility(View.VISIBLE);
        } else {
            tvIfDefault.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves every clickable view listed here and dispatches on the view id.
     */
    @OnClick({ R.id.btn_choose_norms, R.id.btn_pick_up_apply, R.id.rl_no_consignee_info,  R.id.ibtn_back, R.id.rbtn_pick_up,  R.id.rbtn_recv_adr,  R.id.rl_consignee_info, })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_choose_norms:// 选择规格
                Intent intent = null;
                intent = new Intent(SaleAtyPickUpApplyDetails.this, SaleAtyChooseNorms.class);
                intent.putExtra("map", (Serializable) goodsInfo);
                // Norms already chosen are passed to the picker only when the list is non-empty.
                if ((normsList != null) && (normsList.size() > 0)) {
                    intent.putExtra("list", (Serializable) normsList);
                }

                // Request code 1001 is matched in onActivityResult together with result code 1.
                startActivityForResult(intent, 1001);

                break;
            case R.id.rbtn_pick_up:// 提货人
                // Switching to person mode shows the password confirmation block, because only
                // person mode sends PICKPWD.
                tvPersonAddr.setText("提货人信息");

                layoutConfirmPickUpPswd.setVisibility(View.VISIBLE);
                rbtnPickUp.setChecked(true);
                // pickType decides which consignee fields submitPickUp sends.
                pickType = 0;

                // With no stored person, the "add" panel replaces the info panel.
                if (pickUpPerson == null) {
                    rlNoConsigneeInfo.setVisibility(View.VISIBLE);
                    rlConsigneeInfo.setVisibility(View.GONE);
                } else {
                    rlNoConsigneeInfo.setVisibility(View.GONE);
                    rlConsigneeInfo.setVisibility(View.VISIBLE);
                    showPickUpPerson(pickUpPerson);
                }

                break;
            case R.id.rbtn_recv_adr:// 收货地址
                // Address mode sends RECV_* fields and no password.
                pickType = 1;
                rbtnRecvAdr.setChecked(true);
                layoutConfirmPickUpPswd.setVisibility(View.GONE);

                tvPersonAddr.setText("收货地址信息");

                // The address loaded by ReceiveAdrTask is first shown here, since that task only
                // stores it.
                if (receiveAdr == null) {
                    rlNoConsigneeInfo.setVisibility(View.VISIBLE);
                    rlConsigneeInfo.setVisibility(View.GONE);
                } else {
                    rlNoConsigneeInfo.setVisibility(View.GONE);
                    rlConsigneeInfo.setVisibility(View.VISIBLE);
                    showReceiveAdr(receiveAdr);
                }

                break;
            case R.id.rl_consignee_info:// 点击收货人信息
                // The radio that is checked picks the screen: the person picker returns on code
                // 1003 and the address picker on code 1002.
                if (rbtnPickUp.isChecked()) {
                    intent = new Intent(SaleAtyPickUpApplyDetails.this, SaleAtyPickUpPerson.class);
                    intent.putExtra("PICKUP", "true");
                    startActivityForResult(intent, 1003);
                } else {
                    intent = new Intent(SaleAtyPickUpApplyDetails.this, SaleAtyReceiveAdr.class);
                    intent.putExtra("PICKUP", "true");
                    startActivityForResult(intent, 1002);
                }
                break;
            // Same routing as the info panel, used when nothing has been chosen yet.
            case R.id.rl_no_consignee_info:// 添加提货信息

                if (rbtnPickUp.isChecked()) {
                    intent = new Intent(SaleAtyPickUpApplyDetails.this, SaleAtyPickUpPerson.class);
                    intent.putExtra("PICKUP", "true");
                    startActivityForResult(intent, 1003);
                } else {
                    intent = new Intent(SaleAtyPickUpApplyDetails.this, SaleAtyReceiveAdr.class);
                    intent.putExtra("PICKUP", "true");
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.btn_pick_up_apply:// 提货申请
                // Checks depend on the mode. Person mode needs norms, a person and two matching
                // non-blank passwords. Address mode needs norms and an address.
                if (rbtnPickUp.isChecked()) {
                    if ((normsList == null) || (normsList.size() == 0)) {
                        Toast.makeText(SaleAtyPickUpApplyDetails.this, "请选择规格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (pickUpPerson == null) {
                        Toast.makeText(SaleAtyPickUpApplyDetails.this, "提货人信息不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Values are trimmed, so whitespace-only input counts as blank and "abc "
                    // matches "abc".
                    if (etPickUpPwd.getText().toString().trim().equals("") || etPickUpPwdConfirm.getText().toString().trim().equals("")) {
                        Toast.makeText(SaleAtyPickUpApplyDetails.this, "提货密码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!etPickUpPwd.getText().toString().trim().equals(etPickUpPwdConfirm.getText().toString().trim())) {
                        Toast.makeText(SaleAtyPickUpApplyDetails.this, "两次输入的提货密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (rbtnRecvAdr.isChecked()) {
                    if ((normsList == null) || (normsList.size() == 0)) {
                        Toast.makeText(SaleAtyPickUpApplyDetails.this, "请选择规格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (receiveAdr == null) {
                        Toast.makeText(SaleAtyPickUpApplyDetails.this, "收货地址信息不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The spinner has no selection while the depot list is empty or not yet loaded.
                if (spPickUpStorage.getSelectedItem() == null) {
                    Toast.makeText(SaleAtyPickUpApplyDetails.this, "请选择提货仓库", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isNetworkAvailable(this)) {
                    if (this.tokenTask == null) {
                        this.tokenTask = new TokenTask();
                    }
                    // While a token request is running, further taps are only logged, so one
                    // submission chain runs at a time.
                    if (this.tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                        this.tokenTask.execute();
                    } else if (this.tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                        AppLog.logError(logTag, "请稍后，正在请求...");
                    } else if (this.tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                        this.tokenTask = new TokenTask();
                        this.tokenTask.execute();
                    }
                } else {
                    showToast(R.string.network_except);
                }
                break;
            case R.id.ibtn_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Gets called when previous intent has result state.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // 格式化保留两位小数
        DecimalFormat decimalFormat = new DecimalFormat("#.##");

        // Other result codes for 1001 leave the current norms and totals unchanged.
        if ((requestCode == 1001) && (resultCode == 1)) {
            // The old list is cleared in place before the field is pointed at the returned list.
            if (normsList.size() > 0) {
                normsList.clear();
            }

            // Result code 1 is expected to carry a non-null "norms" list in data.
            normsList = (List<Map<String, String>>) data.getSerializableExtra("norms");
            if (normsList.size() > 0) {
                // 数量
                Double num = 0.0;
                String nums = "";

                for (int i = 0; i < normsList.size(); i++) {
                    Map<String, String> m = normsList.get(i);

                    // Rows with num "0" are left out of the label but still add zero to the total
                    // and are still sent in PICK_STYLE.
                    if (!"0".equals(m.get("num"))) {
                        nums += m.get("STYLENAME") + "("
                                + decimalFormat.format(Double.parseDouble(m.get("num"))) + ")";
                    }
                    // The total adds num times NUM over all rows, e.g. A with num 2 and NUM 10
                    // plus C with num 1.5 and NUM 4 gives 2*10 + 1.5*4 = 26, labelled
                    // "A(2)C(1.5)".
                    num += Double.parseDouble(m.get("num")) * (Double.parseDouble(m.get("NUM")));
                }

                // "#.##" keeps at most two decimals and drops trailing zeros, so 26.0 becomes "26"
                // and this string is sent as PICKNUM.
                pickNum = decimalFormat.format(num);
                btnNorms.setText(nums);
                btnChooseNorms.setText("修改规格");
                tvPickUpNum.setText("提货数量：" + pickNum);
            } else {
                // An empty result resets the labels, and the empty list then blocks submission.
                btnNorms.setText("");
                btnChooseNorms.setText("选择规格");
                tvPickUpNum.setText("提货数量：0");
            }
        } else if ((requestCode == 1002)) {
            // Only result code 2 replaces the address; any other code keeps the current one.
            if (resultCode == 2) {
                // 收货地址
                receiveAdr = (Map<String, String>) data.getSerializableExtra("map");

                showReceiveAdr(receiveAdr);

                // 判断是否有收货地址
                if (receiveAdr == null) {
                    rlNoConsigneeInfo.setVisibility(View.VISIBLE);
                    rlConsigneeInfo.setVisibility(View.GONE);
                } else {
                    rlNoConsigneeInfo.setVisibility(View.GONE);
                    rlConsigneeInfo.setVisibility(View.VISIBLE);
                }
            }
        } else if ((requestCode == 1003) && (resultCode == 3)) {
            // 提货人
            pickUpPerson = (Map<String, String>) data.getSerializableExtra("map");

            showPickUpPerson(pickUpPerson);
            // 判断是否有提货人
            if (pickUpPerson == null) {
                rlNoConsigneeInfo.setVisibility(View.VISIBLE);
                rlConsigneeInfo.setVisibility(View.GONE);
            } else {
                rlNoConsigneeInfo.setVisibility(View.GONE);
                rlConsigneeInfo.setVisibility(View.VISIBLE);
            }
        }
        // The base class sees the result after this screen has applied it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads fund details. ENABLEMONEY from the first DATAS row replaces the GOODSMONEY figure
     * taken from the intent.
     */
    public FundsTask fundsTask;

    /**
     * 资金明细查询
     *
     */

    private final class FundsTask extends AsyncTask<Object, Object, Map<String, Object>> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(final Object[] params) {
            // Runs off the main thread; loadFunds never returns null.
            return this.loadFunds();
        }

        @Override
        protected void onPostExecute(final Map<String, Object> result) {
            super.onPostExecute(result);

            try {
                // Error replies go to the shared handler and leave the funds figure from the
                // intent.
                if (!CommonUtils.isStateOk(result)) {
                    mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpApplyDetails.this, result, true);
                    return;
                }
                List<Map<String, String>> datas;
                Map<String, String> dataMap;
                datas = (List<Map<String, String>>) result.get("DATAS");
                if ((datas == null) || (datas.size() <= 0)) {
                    return;
                }
                //格式化保留两位小数
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                // Only the first row of DATAS is read, and the figure is shown as the server sent
                // it.
                dataMap = (Map) datas.get(0);
                if (dataMap.containsKey("ENABLEMONEY")) {
                    tvUsableFnuds.setText("可用资金：" + dataMap.get("ENABLEMONEY"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * If the adapter throws, the empty map created first is returned, and a null reply is
         * replaced with an empty map.
         */
        private Map<String, Object> loadFunds() {
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("TRADERID", traderEntity.getAccount());
            // TRADEPWD is filled from getMarket(), as in every request on this screen.
            paramsMap.put("TRADEPWD", traderEntity.getMarket());

            try {
                TradeAdapter adapter = new TradeAdapter();
                result = adapter.sendTfs1005(paramsMap);

                if (result == null) {
                    result = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Reused across taps under the same run-once rule as fundsTask.
     */
    private TokenTask tokenTask;

    /**
     * 获取token
     *
     */

    private final class TokenTask extends AsyncTask<Object, Object, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog stays open through ApplyPickUpTask, which dismisses it.
            SaleAtyPickUpApplyDetails.this.progressDialog.setTitle("操作已经提交");
            SaleAtyPickUpApplyDetails.this.progressDialog.setMessage("请稍候……");
            SaleAtyPickUpApplyDetails.this.progressDialog.show();
        }

        @Override
        protected Map<String, Object> doInBackground(Object[] params) {
            return this.requestToken();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // A reply without TOKEN, including the empty map left when the request throws, ends
            // the chain with an error instead of submitting.
            if (result.containsKey("TOKEN")) {
                // The token becomes params[0] of ApplyPickUpTask.
                new ApplyPickUpTask().execute(result.get("TOKEN").toString());
            } else {
                SaleAtyPickUpApplyDetails.this.progressDialog.dismiss();
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpApplyDetails.this, result, true);
            }

            super.onPostExecute(result);
        }

        /**
         * The token is taken from the reply of CommonAdapter.fetchLogout; an exception leaves an
         * empty map.
         */
        private Map<String, Object> requestToken() {
            Map<String, Object> result = new HashMap<String, Object>();

            CommonAdapter mtAdapter = null;
            try {
                mtAdapter = new CommonAdapter();
                result = mtAdapter.fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 提货人信息请求
     */
    private final class PickUpPersonTask extends AsyncTask<Object, Object, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Object[] params) {
            return loadPickUpPersons();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);

            // A failed reply is shown through the shared handler and leaves the person fields as
            // they were.
            if (!CommonUtils.isStateOk(result)) {
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpApplyDetails.this, result, true);
                return;
            }

            AppLog.logError(logTag, "提货人列表：" + result);

            // DATAS is cast to a list of string maps; each row is later read for PICKNAME,
            // PICKTEL, CARNO, PICKCARDNO and ISDEFAULT.
            List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result.get("DATAS");

            if ((datas == null) || (datas.size() <= 0)) {
                hasPickUpPerson = false;
                // 显示无提货人信息区域
                rlNoConsigneeInfo.setVisibility(View.VISIBLE);
            } else {
                // Every row flagged "Y" overwrites the choice, so the last flagged row wins.
                for (int i = 0; i < datas.size(); i++) {
                    Map<String, String> m = datas.get(i);

                    if ("Y".equals(datas.get(i).get("ISDEFAULT"))) {
                        pickUpPerson = m;
                    }
                }
                // With no flagged row and nothing chosen yet, the first row is used.
                if (pickUpPerson == null) {
                    pickUpPerson = datas.get(0);
                }

                // Shown right away because person mode is the starting mode.
                showPickUpPerson(pickUpPerson);

                rlConsigneeInfo.setVisibility(View.VISIBLE);
            }
        }

        private Map<String, Object> loadPickUpPersons() {
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, String> paramsMap = new HashMap<String, String>();

            // Uses the SALE-pattern entry, not the default entry used by FundsTask.
            TradeRecord traderEntity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
            paramsMap.put("TRADERID", traderEntity.getAccount());
            paramsMap.put("TRADEPWD", traderEntity.getMarket());

            try {
                XhfsAdapter tfsAdapter = new XhfsAdapter();
                result = tfsAdapter.sendMtxhfs3016(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

    }

    /**
     * 收货地址信息请求
     */
    private final class ReceiveAdrTask extends AsyncTask<Object, Object, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Object[] params) {
            return loadReceiveAdrs();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);

            // A failed reply leaves receiveAdr unset, so address mode shows the "add" panel.
            if (!CommonUtils.isStateOk(result)) {
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpApplyDetails.this, result, true);
                return;
            }

            AppLog.logError(logTag, "收货地址列表：" + result);

            List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result.get("DATAS");

            if ((datas == null) || (datas.size() <= 0)) {
                hasReceiveAdr = false;
            } else {
                // Same choice as for persons: the last row flagged "Y" wins.
                for (int i = 0; i < datas.size(); i++) {
                    Map<String, String> m = datas.get(i);

                    if ("Y".equals(datas.get(i).get("ISDEFAULT"))) {
                        receiveAdr = m;
                    }
                }
                // Stored without display; the rbtn_recv_adr branch shows it when the user switches
                // mode.
                if (receiveAdr == null) {
                    receiveAdr = datas.get(0);
                }
            }
        }

        private Map<String, Object> loadReceiveAdrs() {
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, String> paramsMap = new HashMap<String, String>();

            TradeRecord traderEntity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);

            paramsMap.put("TRADERID", traderEntity.getAccount());
            paramsMap.put("TRADEPWD", traderEntity.getMarket());

            try {
                XhfsAdapter tfsAdapter = new XhfsAdapter();
                result = tfsAdapter.sendMtxhfs3005(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

    }

    /**
     * 仓库信息请求
     */
    private final class DepotTask extends AsyncTask<Object, Object, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Object[] params) {
            return loadDepots();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);

            if (!CommonUtils.isStateOk(result)) {
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpApplyDetails.this, result, true);
                return;
            }

            AppLog.logError(logTag, "仓库列表：" + result);

            List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result.get("DATAS");

            if ((datas == null) || (datas.size() <= 0)) {
                rlConsigneeInfo.setVisibility(View.VISIBLE);
            } else {
                // Replaced in place so the adapter sees the new rows.
                storageList.clear();
                storageList.addAll(datas);

                // Without this call the spinner would not redraw after the list changes.
                storageAdapter.notifyDataSetChanged();
            }
        }

        private Map<String, Object> loadDepots() {
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, String> paramsMap = new HashMap<String, String>();

            TradeRecord traderEntity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);

            paramsMap.put("TRADERID", traderEntity.getAccount());
            paramsMap.put("TRADEPWD", traderEntity.getMarket());

            // Reads goodsInfo without a null check, so this request needs the "map" extra.
            paramsMap.put("WAREID", goodsInfo.get("WAREID"));

            try {
                XhfsAdapter xhfsAdapter = new XhfsAdapter();
                result = xhfsAdapter.sendMtxhfs3007(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * 提货申请
     */
    private final class ApplyPickUpTask extends AsyncTask<Object, Object, Map<String, Object>> {

        /**
         * Filled in onPreExecute on the main thread and read in the background step, which must
         * not touch views.
         */
        String pickStyles = "";
        String pickPwd = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner and EditText are read here because views may only be accessed on the
            // main thread.
            selectedStorage = (Map<String, String>) spPickUpStorage.getSelectedItem();
            // The password is read in both modes but sent only when pickType is 0.
            pickPwd = etPickUpPwd.getText().toString().trim();

            // 拼接规格
            StringBuilder builder = new StringBuilder();
            // Each norm row adds "STYLEID,num;", e.g. "S1,2;S2,0;" for two rows, zero counts
            // included.
            for (int i = 0; i < normsList.size(); i++) {
                builder.append(normsList.get(i).get("STYLEID") + "," + normsList.get(i).get("num") + ";");
            }
            pickStyles = builder.toString();
        }

        @Override
        protected Map<String, Object> doInBackground(Object[] params) {
            return submitPickUp(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Closes the dialog opened by TokenTask, whatever the outcome.
            progressDialog.dismiss();

            if (!CommonUtils.isStateOk(result)) {
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpApplyDetails.this, result, true);
                return;
            } else {
                AppLog.logError(logTag, "申请提货：" + result);
                Toast.makeText(SaleAtyPickUpApplyDetails.this, "提货成功", Toast.LENGTH_SHORT).show();
                // This screen is closed and the today pick-up list opened only after a successful
                // reply.
                finish();
                startActivity(new Intent(SaleAtyPickUpApplyDetails.this, SaleAtyTodayPickUp.class));
            }
        }

        /**
         * params[0] is the token passed by TokenTask.onPostExecute.
         */
        private Map<String, Object> submitPickUp(Object... params) {
            Map<String, Object> result = new HashMap<String, Object>();
            Map<String, String> paramsMap = new HashMap<String, String>();

            TradeRecord traderEntity = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);

            paramsMap.put("TRADERID", traderEntity.getAccount());
            paramsMap.put("TRADEPWD", traderEntity.getMarket());
            paramsMap.put("TOKEN", params[0].toString());
            paramsMap.put("WAREID", goodsInfo.get("WAREID"));
            paramsMap.put("DEPOTID", selectedStorage.get("DEPOTID"));

            // PICKNUM is the total worked out when the norms picker last returned.
            paramsMap.put("PICKNUM", pickNum);
            paramsMap.put("PICKTYPE", pickType + "");

            // The validation in onViewClicked has already ensured the map for the current mode is
            // set.
            if (pickType == 0) { // 0：提货人提货
                paramsMap.put("PICKNAME", pickUpPerson.get("PICKNAME"));
                paramsMap.put("PICKCARDNO", pickUpPerson.get("PICKCARDNO"));
                paramsMap.put("CARDNO", pickUpPerson.get("CARNO"));
                paramsMap.put("PICKTEL", pickUpPerson.get("PICKTEL"));
                paramsMap.put("PICKPWD", pickPwd);
            } else if (pickType == 1) { // 1：按收货地址提货
                paramsMap.put("RECV_NAME", receiveAdr.get("RECV_NAME"));
                paramsMap.put("RECV_TEL", receiveAdr.get("RECV_TEL"));
                paramsMap.put("RECV_ADDRESS", receiveAdr.get("RECV_ADDRESS"));
            }

            // Built in onPreExecute from the norms list at the time of submission.
            paramsMap.put("PICK_STYLE", pickStyles);
            paramsMap.put("PICKFLAG", "P");

            try {
                XhfsAdapter xhfsAdapter = new XhfsAdapter();
                result = xhfsAdapter.sendMtxhfs3010(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}

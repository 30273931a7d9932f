/*
 * Lets the user set a quantity for each style of one ware, shows the pickable amount and a running
 * pick total, and hands the chosen styles back to the caller. onCreate reads the ware map and the
 * earlier selections from intent extras. onResume starts NormsLoadTask, which fetches the styles,
 * copies earlier quantities onto them and refreshes the list. The list adapter receives the
 * handler, and handleNormsMessage folds each changed style into chosenNorms and recomputes the
 * total. The confirm button returns chosenNorms under "norms" with result code 1.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.XhfsAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAtyChooseNormsAdapter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleAtyChooseNorms extends AtyBase implements View.OnClickListener {
    private static final String TAG = AppLog.simpleNameOf(SaleAtyChooseNorms.class, true);

    private TradeRecord tradeUser;//获取当前用户
    @BindView(R.id.ibtn_back)
    ImageButton ibtn_back;//返回
    @BindView(R.id.tv_title)
    TextView tv_title;//标题
    @BindView(R.id.tv_enable_pick_num)
    TextView tv_enable_pick_num;//可提数量
    @BindView(R.id.tv_pick_num)
    TextView tv_pick_num;//提货数量
    @BindView(R.id.btn_sure_norm)
    Button btn_sure_norm;//确定规格
    @BindView(R.id.lv_norms)
    ListView lvNorms;//显示所有的规格数据

    /**
     * Rows shown by the list; the same list instance is passed to the adapter, so it is refilled
     * in place rather than replaced.
     */
    private ArrayList<Map<String, String>> normsData = new ArrayList<>();
    /**
     * Styles picked on an earlier visit, read from the "list" extra; null when that extra is
     * absent.
     */
    private ArrayList<Map<String, String>> selectedNorms = new ArrayList<>();
    private Handler handler;
    private SaleAtyChooseNormsAdapter normsAdapter;
    private NormsLoadTask normsTask;
    Map<String,Object> wareInfo = new HashMap<>();
    /**
     * Both quantities are kept as strings; pickNum is parsed back to a double on every step of
     * calcPickNum.
     */
    String enablePickNum = "0";
    String pickNum = "0";
    /**
     * Rounds to at most two decimals and drops trailing zeros, so 2.50 shows as "2.5" and 3.0 as
     * "3".
     */
    DecimalFormat quantityFormat = new DecimalFormat("#.##");
    /**
     * Styles changed since the last resume, one entry per STYLEID; this is the list sent back on
     * confirm.
     */
    List<Map<String, String>> chosenNorms = new ArrayList<>();

    /**
     * 处理规格数量变化的消息，更新已选规格并重新计算提货数量
     */
    static void handleNormsMessage(SaleAtyChooseNorms activity, Message msg) {
        // Only message code 1001 is handled; its obj is a style map whose STYLEID is used for
        // matching and whose num and NUM feed calcPickNum.
        switch (msg.what) {
            case 1001:
                if (msg.obj != null) {
                    Map<String, String> norm = (Map<String, String>) msg.obj;
                    if (activity.chosenNorms.size() > 0) {
                        boolean notFound = true;
                        // The loop does not stop at the first match, so every entry with the same
                        // STYLEID is overwritten; remove then add at i keeps its position in the
                        // list.
                        for (int i = 0 ; i < activity.chosenNorms.size() ; i++) {
                            if (activity.chosenNorms.get(i).get("STYLEID").equals(norm.get("STYLEID"))) {
                                activity.chosenNorms.remove(i);
                                activity.chosenNorms.add(i, norm);
                                notFound = false;
                            }
                        }
                        if (notFound) {
                            activity.chosenNorms.add(norm);
                        }
                    } else {
                        activity.chosenNorms.add(norm);
                    }
                    // calcPickNum adds onto pickNum, so the total must be reset first or the old
                    // sum would be counted again.
                    activity.pickNum = "0";
                    activity.calcPickNum(activity.chosenNorms);
                    activity.tv_pick_num.setText("提货数量：" + activity.pickNum);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_norms_layout);
        tradeUser = ATradeApp.patternRegistry.getDefaultEntry();
        ButterKnife.bind(this);
        handler = new ChooseNormsHandler(this);
        ibtn_back.setOnClickListener(this);
        btn_sure_norm.setOnClickListener(this);
        tv_title.setText("选择规格");
        wareInfo = (Map<String,Object>)getIntent().getSerializableExtra("map");
        selectedNorms = (ArrayList<Map<String, String>>) getIntent().getSerializableExtra("list");
    }

    /**
     * Adds num times NUM of each style to pickNum, formatting after each step. Example: from "0",
     * styles (num 2, NUM 1.5) and (num 1, NUM 3) give 3 and then 6, so pickNum becomes "6". Every
     * style needs both keys as parseable numbers.
     */
    final void calcPickNum(List<Map<String, String>> chosenNorms) {
        for (int i = 0 ; i < chosenNorms.size() ; i++) {
            pickNum = quantityFormat.format(Double.parseDouble(pickNum) + Double.parseDouble(chosenNorms.get(i).get("num")) * Double.parseDouble(chosenNorms.get(i).get("NUM")));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_sure_norm:
                Intent intent = new Intent();
                // The cast relies on chosenNorms being an ArrayList, which is serializable.
                intent.putExtra("norms", (Serializable) chosenNorms);
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping entries on each resume means the confirm result holds only styles changed after
        // this resume, while the total shown below is rebuilt from selectedNorms.
        if (chosenNorms.size() > 0) {
            chosenNorms.clear();
        }
        if (normsTask == null) {
            normsTask = new NormsLoadTask();
        }
        // An AsyncTask runs only once: a pending task is started, a running one is left alone, and
        // a finished one is replaced by a new instance.
        if (normsTask.getStatus() == AsyncTask.Status.PENDING) {
            normsTask.execute();
        } else if (normsTask.getStatus() == AsyncTask.Status.RUNNING) {
        } else if (normsTask.getStatus() == AsyncTask.Status.FINISHED) {
            normsTask = new NormsLoadTask();
            normsTask.execute();
        }
        // The ware map must contain ENABLEPICKNUM, or toString throws.
        enablePickNum = wareInfo.get("ENABLEPICKNUM").toString();
        tv_enable_pick_num.setText("可提数量：" + enablePickNum);
        pickNum = "0";
        if (selectedNorms != null && selectedNorms.size() > 0) {
            calcPickNum(selectedNorms);
        }
        tv_pick_num.setText("提货数量：" + pickNum);
        // The adapter is rebuilt on every resume; onPostExecute runs on the main thread after
        // onResume returns, so the task finds normsAdapter already set.
        normsAdapter = new SaleAtyChooseNormsAdapter(this, normsData, handler, enablePickNum);
        lvNorms.setAdapter(normsAdapter);
    }

    /**
     * Fetches the style list for the ware in the background and merges it into normsData on the
     * main thread.
     */
    private final class NormsLoadTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected final Object doInBackground(Object[] params) {
            // Request keys: the trader account, the value from getMarket as TRADEPWD, and the ware
            // id taken from the intent map.
            Map<String, String> map = new HashMap<String, String>();
            map.put("TRADERID", tradeUser.getAccount());
            map.put("TRADEPWD", tradeUser.getMarket());
            map.put("WAREID", wareInfo.get("WAREID") + "");
            XhfsAdapter adapter = new XhfsAdapter();
            Map<String, Object> result = adapter.sendMtxhfs3006(map);
            return result;
        }
        @Override
        protected final void onPostExecute(Object param) {
            Map<String, Object> map = (Map<String, Object>) param;
            super.onPostExecute(map);
            if (CommonUtils.isStateOk(map)) {
                AppLog.logDebug(TAG, JsonUtil.formatJson(map.toString(), "  "));
                ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>) map.get("DATAS");
                // An empty or absent DATAS leaves the previous rows on screen.
                if (datas != null && datas.size() > 0) {
                    if (normsData.size() > 0) {
                        normsData.clear();
                    }
                    normsData.addAll(datas);
                    // Copies the earlier quantity of each matching STYLEID onto the fetched row,
                    // so the list opens with past choices filled in.
                    if (selectedNorms != null && selectedNorms.size() > 0) {
                        for (int i = 0 ; i < normsData.size() ; i++) {
                            for (int j = 0 ; j < selectedNorms.size() ; j++) {
                                if (normsData.get(i).get("STYLEID").equals(selectedNorms.get(j).get("STYLEID"))) {
                                    normsData.get(i).put("num", selectedNorms.get(j).get("num"));
                                }
                            }
                        }
                    }
                    normsAdapter.notifyDataSetChanged();
                }
            } else {
                // A failed state goes to the shared error handler and the list stays unchanged.
                mUtilHandleErrorMsg.handleResponse(null, SaleAtyChooseNorms.this, map, true);
            }
        }
    }

}

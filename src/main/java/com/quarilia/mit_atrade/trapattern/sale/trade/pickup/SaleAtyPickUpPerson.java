/*
 * Shows the trader's pick-up persons for the SALE pattern in a list and lets the user add, edit,
 * delete or set a default one. Every onResume starts LoadPickUpListTask, which fetches the list
 * off the UI thread and refills the shared pickUpPersons collection the adapter was built from.
 * Messages given to handlePickUpMessage open editing, ask to confirm a delete, or start a
 * set-default request through startOperation. startOperation runs PrepareOperationTask, whose
 * result must hold TOKEN; that token and the PICK_ID are then handed to DeleteTask or
 * SetDefaultTask. Both of those dismiss loadingDialog and reload the list on success.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.XhfsAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAdapterPickUpPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 提货人管理界面
 */
public class SaleAtyPickUpPerson extends AtyBase implements View.OnClickListener {

	private static final String TAG = AppLog.simpleNameOf(SaleAtyPickUpPerson.class, true);

	@BindView(R.id.ibtn_back) ImageButton ibtnBack; ///< 返回
	@BindView(R.id.tv_title) TextView tvTitle; ///< title
	@BindView(R.id.lv_pick_up_person) ListView lvPickUpPerson; ///< lv提货人
	@BindView(R.id.pbar_loadding) ProgressBar pbarLoadding; ///< 加载进度条
	@BindView(R.id.btn_add_new_pick_up_person) Button btnAddNewPickUpPerson; ///< 添加按钮
	@BindView(R.id.tv_no_pick_up_person_tip) TextView tvNoPickUpPersonTip; ///< 无提货人时显示的文字
	private Handler handler; ///< 创建一个handler用来更新主界面
	/**
	 * Shared by the operation paths: shown before a set-default request and dismissed by whichever
	 * step ends or aborts the operation.
	 */
	CustomProgressDialog loadingDialog;

	/**
	 * LoadPickUpListTask clears and refills this same list in place, then calls
	 * notifyDataSetChanged on the adapter built from it.
	 */
	ArrayList<Map<String, String>> pickUpPersons = new ArrayList<Map<String, String>>(); ///< 提货人列表数据集合
	private SaleAdapterPickUpPerson adapter; ///< 提货人列表适配器
	/**
	 * Tasks are kept in fields so a request made while one is RUNNING is dropped. A FINISHED task
	 * is replaced because an AsyncTask can execute only once.
	 */
	private DeleteTask deleteTask; ///< 删除提货人
	private PrepareOperationTask operationTask;
	private SetDefaultTask setDefaultTask;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_up_person);
		// Binding must happen before any @BindView field below is used, since they are null until
		// then.
		ButterKnife.bind(this);

		tvTitle.setText("提货人管理");

		// 创建一个handler用来更新主界面
		handler = new PickUpPersonHandler(this);

		loadingDialog = CustomProgressDialog.show(this);

		// 提货人列表适配器
		adapter = new SaleAdapterPickUpPerson(this, pickUpPersons, handler);
		lvPickUpPerson.setAdapter(adapter);
		lvPickUpPerson.setOnItemClickListener(new PickUpItemClickListener(this));
	}

	@Override protected void onResume() {
		// Runs on every resume, so the list is fetched again after returning from
		// SaleAtyAddPickUpPerson, which this screen starts for both adding and editing.
		super.onResume();

		// 加载提货人列表信息
		new LoadPickUpListTask().execute();
	}

	/**
	 * 加载提货人信息
	 */
	private final class LoadPickUpListTask extends AsyncTask<Object, Void, Map<String, Object>> {

		@Override protected Map<String, Object> doInBackground(Object... params) {
			return requestPickUpList();
		}

		@SuppressWarnings("unchecked")
		@Override protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);

			// Hidden whatever the outcome. onPreExecute showed it and hid the empty-list tip.
			pbarLoadding.setVisibility(View.GONE);

			if (CommonUtils.isStateOk(result)) {
				AppLog.logError(TAG, "提货人列表：" + result);
				// DATAS is cast unchecked to a list of string maps. A missing key gives null,
				// which is handled below like an empty list.
				List<Map<String, String>> tempDatas = (ArrayList<Map<String, String>>) result.get("DATAS");
				if (pickUpPersons.size() > 0) {
					pickUpPersons.clear();
				}
				// An empty or absent list still notifies the adapter, so stale rows disappear
				// after the clear above, and it shows the no-pick-up-person tip.
				if (tempDatas != null && tempDatas.size() > 0) {
					pickUpPersons.addAll(tempDatas);

					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
					tvNoPickUpPersonTip.setVisibility(View.VISIBLE);
				}
			} else {
				// Failure handling is delegated to mUtilHandleErrorMsg, along with this activity
				// and the raw result.
				mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpPerson.this, result, true);
			}
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();
			tvNoPickUpPersonTip.setVisibility(View.GONE);
			pbarLoadding.setVisibility(View.VISIBLE);
		}

		/**
		 * 请求服务器,返回提货人列表信息
		 */
		private Map<String, Object> requestPickUpList() {
			// Starts as an empty map, so an exception in the request returns an empty result
			// rather than null.
			Map<String, Object> result = new HashMap<String, Object>();

			Map<String, String> sendMap = new HashMap<String, String>();
			// Account data comes from the SALE entry of the app-wide pattern registry. The delete
			// and set-default requests send the same two fields.
			TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
			sendMap.put("TRADERID", tradeRecord.getAccount());
			sendMap.put("TRADEPWD", tradeRecord.getMarket());
			try {
				result = new XhfsAdapter().sendMtxhfs3016(sendMap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
	}

	/**
	 * 按钮触发
	 *
	 * @param v
	 */
	@OnClick({ R.id.btn_add_new_pick_up_person, R.id.ibtn_back }) @Override public void onClick(View v) {
		// Both buttons reach this method through @OnClick, which the binding class wires up.
		switch (v.getId()) {
		case R.id.btn_add_new_pick_up_person:
			Intent addIntent = new Intent();
			addIntent.setClass(SaleAtyPickUpPerson.this, SaleAtyAddPickUpPerson.class);
			startActivity(addIntent);
			break;
		case R.id.ibtn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 准备执行提货人操作（删除或设为默认）
	 */
	final void startOperation(String type, String pickupId) {
		// Connectivity is checked first. The set-default path shows loadingDialog before calling
		// here, so it is dismissed when offline.
		if (isNetworkAvailable(SaleAtyPickUpPerson.this)) {
			if (operationTask == null) {
				operationTask = new PrepareOperationTask();
			}

			// Example: the first call finds PENDING and executes. A tap while that request is in
			// flight finds RUNNING and is only logged. A later tap finds FINISHED and gets a fresh
			// task, because execute on a used AsyncTask throws.
			if (operationTask.getStatus() == AsyncTask.Status.PENDING) {
				operationTask.execute(type, pickupId);
			} else if (operationTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.logError(TAG, "请稍后，正在请求...");
			} else if (operationTask.getStatus() == AsyncTask.Status.FINISHED) {
				operationTask = new PrepareOperationTask();
				operationTask.execute(type, pickupId);
			}
		} else {
			loadingDialog.dismiss();
			showToast(R.string.network_except);
		}
	}

	/**
	 * 处理提货人列表发来的消息：设为默认、编辑、删除
	 */
	static void handlePickUpMessage(SaleAtyPickUpPerson person, Message msg) {
		// Static, with the activity passed in explicitly. Each case reads the SerializableMap
		// stored under MAP, and any exception from a missing or mistyped entry is caught and
		// printed.
		switch (msg.what) {
		case 10010000:
			// 设为默认提货人
			if (msg.getData() != null) {
				try {
					Map<String, String> pickUpPerson = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
					// Only a person whose ISDEFAULT is exactly N starts the request. Y, an absent
					// key or any other value does nothing.
					if (pickUpPerson.containsKey("ISDEFAULT") && "N".equals(pickUpPerson.get("ISDEFAULT"))) {
						CustomProgressDialog.setTitle("操作已经提交");
						CustomProgressDialog.setMessage("请稍候……");
						person.loadingDialog.show();
						person.startOperation("SET_DEFAULT", pickUpPerson.get("PICK_ID"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10010001:
			// 编辑提货人
			if (msg.getData() != null) {
				try {
					((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
					Intent editIntent = new Intent();
					Bundle bundle = new Bundle();
					// The same serialized MAP is forwarded under the lowercase key map for
					// SaleAtyAddPickUpPerson.
					bundle.putSerializable("map", msg.getData().getSerializable("MAP"));
					editIntent.putExtras(bundle);
					editIntent.setClass(person, SaleAtyAddPickUpPerson.class);
					person.startActivity(editIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10010002:
			// 删除提货人前确认
			if (msg.getData() != null) {
				try {
					// Only PICK_ID is read, and it is passed to the DeleteConfirmListener on the
					// dialog's positive button.
					String pickId = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap()
							.get("PICK_ID");
					CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(person);
					View view = LayoutInflater.from(person).inflate(R.layout.simple_confirm_dialog, null);
					((TextView) view.findViewById(R.id.tv_confirm_message)).setText("确定要删除该提货人信息么？");
					builder.setContentView(view);
					builder.setTitle("提示信息");
					builder.setPositiveButton("确定", new DeleteConfirmListener(person, pickId));
					builder.setNegativeButton("取消", new CancelClickListener(person));
					builder.create().show();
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
	 * 准备提货人操作（删除或设为默认）
	 */
	private final class PrepareOperationTask extends AsyncTask<String, Void, Map<String, Object>> {

		@Override protected Map<String, Object> doInBackground(String... params) {
			return prepareOperation(params);
		}

		/**
		 * 根据操作类型删除提货人或设为默认提货人
		 */
		@SuppressWarnings("unchecked")
		@Override protected void onPostExecute(Map<String, Object> result) {
			// A usable result needs a TOKEN key. A null result, or the empty map left by a failed
			// fetch, goes to the else branch, which dismisses the dialog and shows a network error
			// toast.
			if (result != null && result.size() > 0 && result.containsKey("TOKEN")) {

				ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
				// OPT selects the follow-up task. Any value other than DELETE or SET_DEFAULT
				// starts nothing.
				String opt = (String) result.get("OPT");

				if ("DELETE".equals(opt)) {
					// 删除提货人
					if (isNetworkAvailable(SaleAtyPickUpPerson.this)) {
						if (deleteTask == null) {
							deleteTask = new DeleteTask();
						}

						if (deleteTask.getStatus() == Status.PENDING) {
							// Token and pick id are passed in this order to match params[0] and
							// params[1] in requestDelete.
							deleteTask.execute(result.get("TOKEN").toString(), result.get("PICK_ID").toString());
						} else if (deleteTask.getStatus() == Status.RUNNING) {
							AppLog.logError(TAG, "请稍后，正在请求...");
						} else if (deleteTask.getStatus() == Status.FINISHED) {
							deleteTask = new DeleteTask();
							deleteTask.execute(result.get("TOKEN").toString(), result.get("PICK_ID").toString());
						}
					} else {
						loadingDialog.dismiss();
						showToast(R.string.network_except);
					}
				} else if ("SET_DEFAULT".equals(opt)) {
					// 设置为默认提货人
					if (isNetworkAvailable(SaleAtyPickUpPerson.this)) {
						if (setDefaultTask == null) {
							setDefaultTask = new SetDefaultTask();
						}

						if (setDefaultTask.getStatus() == Status.PENDING) {
							// Same order as the delete branch, read as params[0] and params[1] by
							// requestSetDefault.
							setDefaultTask.execute(result.get("TOKEN").toString(), result.get("PICK_ID").toString());
						} else if (setDefaultTask.getStatus() == Status.RUNNING) {
							AppLog.logError(TAG, "请稍后，正在请求...");
						} else if (setDefaultTask.getStatus() == Status.FINISHED) {
							setDefaultTask = new SetDefaultTask();
							setDefaultTask.execute(result.get("TOKEN").toString(), result.get("PICK_ID").toString());
						}
					} else {
						loadingDialog.dismiss();
						showToast(R.string.network_except);
					}
				}
			} else {
				loadingDialog.dismiss();
				showToast("网络错误！");
			}
			super.onPostExecute(result);
		}

		/**
		 * 准备数据 包括登录数据和构造操作参数数据
		 *
		 * @param params
		 */
		private Map<String, Object> prepareOperation(String... params) {
			// Example: params ("DELETE", "12") yield the fetchLogout map plus OPT=DELETE and
			// PICK_ID=12. If fetchLogout throws, this empty map is returned, has no TOKEN, and
			// leads to the error toast.
			Map<String, Object> result = new HashMap<String, Object>();

			try {
				CommonAdapter commonAdapter = new CommonAdapter();

				// The map from fetchLogout replaces the empty one, so OPT and PICK_ID are added to
				// whatever it returned.
				result = commonAdapter.fetchLogout();
				result.put("OPT", params[0]);
				result.put("PICK_ID", params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
	}

	/**
	 * 删除提货人
	 */
	private final class DeleteTask extends AsyncTask<String, Void, Map<String, Object>> {

		@Override protected Map<String, Object> doInBackground(String... params) {
			return requestDelete(params);
		}

		/**
		 * 更新数据
		 */
		@SuppressWarnings("unchecked")
		@Override protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// Dismissed before the result check, so the dialog closes on success and on failure
			// alike.
			loadingDialog.dismiss();
			if (CommonUtils.isStateOk(result)) {
				if (result.containsKey("MSG")) {
					result.get("MSG").toString();
				}

				// On success a fresh LoadPickUpListTask refetches the list, so the deleted person
				// no longer appears.
				new LoadPickUpListTask().execute();
			} else {
				mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpPerson.this, result, true);
			}
		}

		/**
		 * 删除提货人数据
		 *
		 * @param params
		 */
		private Map<String, Object> requestDelete(String... params) {
			// With this empty default, a failed request reaches isStateOk as an empty map, not
			// null.
			Map<String, Object> result = new HashMap<String, Object>();

			TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
			Map<String, String> sendMap = new HashMap<String, String>();
			try {
				sendMap.put("TRADERID", tradeRecord.getAccount());
				sendMap.put("TRADEPWD", tradeRecord.getMarket());
				sendMap.put("TOKEN", params[0]);
				sendMap.put("PICK_ID", params[1]);
				result = new XhfsAdapter().sendMtxhfs3014(sendMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 更新默认提货人
	 */
	private final class SetDefaultTask extends AsyncTask<String, Void, Map<String, Object>> {
		@Override protected Map<String, Object> doInBackground(String... params) {
			return requestSetDefault(params);
		}

		/**
		 * 更新数据
		 */
		@SuppressWarnings("unchecked")
		@Override protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// Same flow as DeleteTask: the dialog closes first, then a success reloads the list so
			// the new default is shown.
			loadingDialog.dismiss();
			if (CommonUtils.isStateOk(result)) {
				if (result.containsKey("MSG")) {
					result.get("MSG").toString();
				}

				new LoadPickUpListTask().execute();
			} else {
				mUtilHandleErrorMsg.handleResponse(null, SaleAtyPickUpPerson.this, result, true);
			}
		}

		/**
		 * 更新默认提货人
		 *
		 * @param params
		 */
		private Map<String, Object> requestSetDefault(String... params) {
			Map<String, Object> result = new HashMap<String, Object>();

			TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
			Map<String, String> sendMap = new HashMap<String, String>();
			try {
				sendMap.put("TRADERID", tradeRecord.getAccount());
				sendMap.put("TRADEPWD", tradeRecord.getMarket());
				sendMap.put("TOKEN", params[0]);
				sendMap.put("PICK_ID", params[1]);
				result = new XhfsAdapter().sendMtxhfs3015(sendMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}

/*
 * Manages the trader's list of receiving addresses. Each resume loads the list from the server
 * into receiveAdrList, which the list adapter shows, and the adapter is given the shared handler.
 * Adding and editing open SaleAtyAddReceiveAdr. Setting a default or deleting first calls
 * requestToken, whose RequestTokenTask fetches an operation token and then starts SetDefaultTask
 * or DeleteReceiveAdrTask with that token and the address id. Each of those two tasks closes
 * loadingDialog and, on success, runs LoadReceiveAdrTask again so the list shows the change.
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
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.XhfsAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAdapterReceiveAdr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：收货地址管理
 * 列表显示收货地址相关信息，选择进行相应操作
 */
public class SaleAtyReceiveAdr extends AtyBase implements
		View.OnClickListener {
	@BindView(R.id.tv_title)
	TextView tvTitle;						//标题
	@BindView(R.id.ibtn_back)
	ImageButton ibtnBack;					//返回
	@BindView(R.id.tv_no_receive_adr_tip)
	TextView tvNoReceiveAdrTip;				//无收货地址提示
	@BindView(R.id.lv_receive_adr)
	ListView lvReceiveAdr;					//收货地址列表
	@BindView(R.id.btn_add_new_receive_adr)
	Button btnAddNewReceiveAdr;				//新增收货地址
	@BindView(R.id.pbar_loadding)
	ProgressBar pbarLoadding;				//进度条

	/**
	 * Kept between calls so requestToken can tell whether a token request is still RUNNING and
	 * skip a second one.
	 */
	private RequestTokenTask requestTokenTask;			//操作令牌请求任务

	/**
	 * Backing list shared with receiveAdrAdapter; it is changed in place and followed by
	 * notifyDataSetChanged, so the adapter must keep this same instance.
	 */
	ArrayList<Map<String,String>> receiveAdrList = new ArrayList<Map<String,String>>();  //收货地址列表
	private SaleAdapterReceiveAdr receiveAdrAdapter;	//收货地址列表适配器
	/**
	 * Created once in onCreate and reused; the failure paths and both operation tasks dismiss it.
	 */
	CustomProgressDialog loadingDialog;			//加载框
	/**
	 * Handed to receiveAdrAdapter in onCreate, built as a ReceiveAdrHandler over this activity.
	 */
	private Handler handler;					//消息事件处理器

	private DeleteReceiveAdrTask deleteTask;	//删除收货地址任务
	private SetDefaultTask setDefaultTask;		//设置默认收货地址任务
	private static final String TAG = AppLog.simpleNameOf(
			SaleAtyReceiveAdr.class, true);

	@Override
	@OnClick({ R.id.ibtn_back, R.id.btn_add_new_receive_adr })
	public void onClick(View view) {
		// Both ids are wired through @OnClick by the view binding; the add button opens the same
		// screen used for editing, but without any extras.
		switch (view.getId()) {
			//新增收货地址
			case R.id.btn_add_new_receive_adr:					
				Intent intent = new Intent();
				intent.setClass(this, SaleAtyAddReceiveAdr.class);
				startActivity(intent);
				break;
			case R.id.ibtn_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_adr);
		ButterKnife.bind(this);
		tvTitle.setText("收货地址管理");
		handler = new ReceiveAdrHandler(this);
		loadingDialog = CustomProgressDialog.show(this);

		receiveAdrAdapter = new SaleAdapterReceiveAdr(this, receiveAdrList,
				handler);
		lvReceiveAdr.setAdapter(receiveAdrAdapter);
		lvReceiveAdr.setOnItemClickListener(new ReceiveAdrItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task on every resume, so returning from the add or edit screen reloads the list; a
		// fresh instance is needed because an AsyncTask executes only once.
		new LoadReceiveAdrTask().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 请求操作令牌，成功后执行对应操作（DELETE 或 SET_DEFAULT）
	 */
	final void requestToken(String opt, String recvId) {
		// Without a network nothing is sent; the loading dialog is closed and a toast shown
		// instead.
		if (isNetworkAvailable(this)) {
			if (requestTokenTask == null) {
				requestTokenTask = new RequestTokenTask();
			}

			// PENDING runs the cached task, RUNNING drops this request with a log line, and
			// FINISHED gets a new task because a finished AsyncTask cannot execute again.
			if (requestTokenTask.getStatus() == AsyncTask.Status.PENDING) {
				requestTokenTask.execute(opt, recvId);
			} else if (requestTokenTask.getStatus() == AsyncTask.Status.RUNNING) {
				AppLog.logError(TAG, "请稍后，正在请求...");
			} else if (requestTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
				requestTokenTask = new RequestTokenTask();
				requestTokenTask.execute(opt, recvId);
			}
		} else {
			loadingDialog.dismiss();
			showToast(R.string.network_except);
		}
	}

	/**
	 * 处理收货地址列表项发来的设置默认、修改、删除消息
	 */
	final void handleAdrMessage(Message message) {
		// The what code selects the action; set-default reads the address map from obj, while edit
		// and delete read a SerializableMap stored under MAP in the data bundle.
		switch (message.what) {
			case 20010000:							//设置默认地址
				if (message.obj != null) {
					Map adrMap = (Map) message.obj;
					// Only an address whose ISDEFAULT is N starts a request, so the current
					// default does nothing; its RECV_ID becomes the token request's second
					// argument.
					if (adrMap.containsKey("ISDEFAULT") && "N".equals(adrMap.get("ISDEFAULT"))) {
						CustomProgressDialog.setTitle("操作已经提交");
						CustomProgressDialog.setMessage("请稍候……");
						loadingDialog.show();
						requestToken("SET_DEFAULT", adrMap.get("RECV_ID").toString());
					}
				}
				break;
			case 20010001:							//修改收货地址
				if (message.getData() != null) {
					try {
						((SerializableMap) message.getData().getSerializable("MAP")).getMap();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The edit screen gets the SerializableMap under the key map, unlike the
						// add button in onClick, which sends no extras.
						bundle.putSerializable("map", message.getData().getSerializable("MAP"));
						intent.putExtras(bundle);
						intent.setClass(this, SaleAtyAddReceiveAdr.class);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 20010002:							//删除收货地址，先弹出确认框
				if (message.getData() != null) {
					try {
						// Deletion waits for the confirm dialog; DeleteAdrConfirmListener carries
						// recvId onward.
						String recvId = ((SerializableMap) message.getData().getSerializable("MAP")).getMap()
								.get("RECV_ID");
						CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
						View view = LayoutInflater.from(this).inflate(R.layout.simple_confirm_dialog, null);
						((TextView) view.findViewById(R.id.tv_confirm_message))
								.setText("确定要删除该提货人信息么？");
						builder.setContentView(view);
						builder.setTitle("提示信息");
						builder.setPositiveButton("确定", new DeleteAdrConfirmListener(this, recvId));
						builder.setNegativeButton("取消", new CancelDeleteListener(this));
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
	 * 操作令牌请求任务
	 */
	private final class RequestTokenTask extends
			AsyncTask<String, Void, Map<String, Object>> {
		@Override
		protected final Map<String, Object> doInBackground(String... args) {
			return requestOperationToken(args);
		}

		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			// An empty map or one without TOKEN counts as failure, which covers
			// requestOperationToken returning its empty map after an exception.
			if (null != result && result.size() > 0
					&& result.containsKey("TOKEN")) {
				ATradeApp.patternRegistry
						.getEntry(ATradePattern.EnumPattern.SALE);

				// OPT and RECV_ID were added to the result by requestOperationToken, so the
				// operation chosen in requestToken travels with the token response.
				if ("DELETE".equals(result.get("OPT"))) { 					//删除操作
					String token = result.get("TOKEN").toString();
					String recvId = result.get("RECV_ID").toString();

					if (isNetworkAvailable(SaleAtyReceiveAdr.this)) {
						if (deleteTask == null) {
							deleteTask = new DeleteReceiveAdrTask();
						}

						// Same PENDING/RUNNING/FINISHED reuse rule as in requestToken, applied to
						// the delete task.
						if (deleteTask.getStatus() == Status.PENDING) {
							deleteTask.execute(token, recvId);
						} else if (deleteTask.getStatus() == Status.RUNNING) {
							AppLog.logError(TAG, "请稍后，正在请求...");
						} else if (deleteTask.getStatus() == Status.FINISHED) {
							deleteTask = new DeleteReceiveAdrTask();
							deleteTask.execute(token, recvId);
						}
					} else {
						loadingDialog.dismiss();
						showToast(R.string.network_except);
					}
				} else if ("SET_DEFAULT".equals(result.get("OPT"))) { 		//设置默认地址操作
					String token = result.get("TOKEN").toString();
					String recvId = result.get("RECV_ID").toString();

					if (isNetworkAvailable(SaleAtyReceiveAdr.this)) {
						if (setDefaultTask == null) {
							setDefaultTask = new SetDefaultTask();
						}

						// The same reuse rule again, for the set-default task.
						if (setDefaultTask.getStatus() == Status.PENDING) {
							setDefaultTask.execute(token, recvId);
						} else if (setDefaultTask.getStatus() == Status.RUNNING) {
							AppLog.logError(TAG, "请稍后，正在请求...");
						} else if (setDefaultTask.getStatus() == Status.FINISHED) {
							setDefaultTask = new SetDefaultTask();
							setDefaultTask.execute(token, recvId);
						}
					} else {
						loadingDialog.dismiss();
						showToast(R.string.network_except);
					}
				}
			} else {
				// Failure here closes the dialog that was shown before the request.
				loadingDialog.dismiss();
				showToast("网络错误！");
			}
			super.onPostExecute(result);
		}

		private Map<String, Object> requestOperationToken(String... args) {
			Map<String, Object> maps = new HashMap<String, Object>();
			try {
				// The token response map becomes the result; the operation name and address id are
				// added only after it returns, so an exception leaves the empty map and
				// onPostExecute reports a network error.
				maps = new CommonAdapter().fetchLogout();
				maps.put("OPT", args[0]);
				maps.put("RECV_ID", args[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return maps;
		}
	}

	/**
	 * 加载收货地址列表任务
	 * 
	 * @ClassName: LoadReceiveAdrTask
	 */
	private final class LoadReceiveAdrTask extends
			AsyncTask<Object, Void, Map<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The empty-list tip is hidden while loading and shown again in onPostExecute only if
			// the fetched list is empty.
			tvNoReceiveAdrTip.setVisibility(View.GONE);
			pbarLoadding.setVisibility(View.VISIBLE);
		}

		@Override
		protected final Map<String, Object> doInBackground(Object... params) {
			return fetchReceiveAdrList();
		}

		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);

			pbarLoadding.setVisibility(View.GONE);

			// On success the shared list is replaced in place, cleared and then refilled from
			// DATAS, which is cast to an ArrayList of string maps.
			if (CommonUtils.isStateOk(result)) { 						//收货地址列表查询成功
				AppLog.logError(TAG, "收货列表：" + result);
				@SuppressWarnings("unchecked")
				List<Map<String, String>> listTemp = (ArrayList<Map<String, String>>) result
						.get("DATAS");

				if (receiveAdrList.size() > 0) { 						//列表非空
					receiveAdrList.clear();
				}

				// A null or empty DATAS leaves the list cleared, so the adapter shows no rows and
				// the tip appears.
				if (listTemp != null && listTemp.size() > 0) {
					receiveAdrList.addAll(listTemp);
					receiveAdrAdapter.notifyDataSetChanged();
				} else { 												//收货地址列表为空
					receiveAdrAdapter.notifyDataSetChanged();
					tvNoReceiveAdrTip.setVisibility(View.VISIBLE);
				}
			} else {
				// Errors go to the handler inherited from the base activity, and the list keeps
				// its previous contents.
				mUtilHandleErrorMsg.handleResponse(null, SaleAtyReceiveAdr.this,
						result, true);
			}
		};

		/**
		 * 获取收货地址列表
		 * 
		 */ 
		private Map<String, Object> fetchReceiveAdrList() {
			Map<String, Object> resultMaps = new HashMap<String, Object>();
			Map<String, String> sendMaps = new HashMap<String, String>();
			// The account comes from the registry's default entry; the same two fields identify
			// the trader in the delete and set-default requests.
			TradeRecord tradeAcc = ATradeApp.patternRegistry.getDefaultEntry();
			sendMaps.put("TRADERID", tradeAcc.getAccount());
			sendMaps.put("TRADEPWD", tradeAcc.getMarket());
			try {
				// If the request throws, the empty resultMaps is returned and onPostExecute
				// decides from it.
				resultMaps = new XhfsAdapter()
						.sendMtxhfs3005(sendMaps);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMaps;
		}

	}

	/**
	 * 删除收货地址任务
	 * @ClassName: DeleteReceiveAdrTask
	 */ 
	private final class DeleteReceiveAdrTask extends
			AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected final Map<String, Object> doInBackground(String... args) {
			return requestDelete(args);
		}

		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);

			// The dialog is closed before the outcome is checked, so it is closed after a delete
			// reply on both paths.
			loadingDialog.dismiss();

			if (CommonUtils.isStateOk(result)) { 				//删除收货地址成功
				if(result.containsKey("MSG")){
					String msg = result.get("MSG").toString();
				}

				// Reloads from the server rather than removing the row locally, so the list
				// matches what the server returns.
				new LoadReceiveAdrTask().execute();				//重新加载收货地址列表
			} else {
				mUtilHandleErrorMsg.handleResponse(null, SaleAtyReceiveAdr.this,
						result, true);
			}
		};

		/**
		 *发送删除收货地址请求到服务器
		 */
		private Map<String, Object> requestDelete(String... args) {
			Map<String, Object> resultMaps = new HashMap<String, Object>();
			TradeRecord tradeAcc = ATradeApp.patternRegistry.getDefaultEntry();
			Map<String, String> sendMaps = new HashMap<String, String>();
			try {
				// args holds the token first and the address id second, the order in which
				// RequestTokenTask executes this task.
				sendMaps.put("TRADERID", tradeAcc.getAccount());
				sendMaps.put("TRADEPWD", tradeAcc.getMarket());
				sendMaps.put("TOKEN", args[0]);   		//操作令牌
				sendMaps.put("RECV_ID", args[1]); 		//收货地址Id
				resultMaps = new XhfsAdapter().sendMtxhfs3003(sendMaps);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMaps;
		}

	}

	/**
	 * 描述：设置默认收货地址任务
	 * @ClassName: SetDefaultTask
	 */
	private final class SetDefaultTask extends
			AsyncTask<String, Void, Map<String, Object>> {

		@Override
		protected final Map<String, Object> doInBackground(String... args) {
			return requestSetDefault(args);
		}

		@Override
		protected final void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);

			loadingDialog.dismiss();

			if (CommonUtils.isStateOk(result)) { 			//设置默认地址成功
				if(result.containsKey("MSG")){
					String msg = result.get("MSG").toString();
				}

				// Reloading brings in the ISDEFAULT values the server now returns for every row.
				new LoadReceiveAdrTask().execute();
			} else {
				mUtilHandleErrorMsg.handleResponse(null, SaleAtyReceiveAdr.this,
						result, true);
			}
		};

		/**
		 * 描述：发送请求数据到服务器
		 */
		private Map<String, Object> requestSetDefault(String... args) {
			Map<String, Object> resultMaps = new HashMap<String, Object>();
			TradeRecord tradeAcc = ATradeApp.patternRegistry.getDefaultEntry();
			Map<String, String> sendMaps = new HashMap<String, String>();
			try {
				sendMaps.put("TRADERID", tradeAcc.getAccount());
				sendMaps.put("TRADEPWD", tradeAcc.getMarket());
				sendMaps.put("TOKEN", args[0]);
				sendMaps.put("RECV_ID", args[1]);
				// Same request fields as the delete call, sent to a different service method.
				resultMaps = new XhfsAdapter()
						.sendMtxhfs3004(sendMaps);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMaps;
		}

	}
}

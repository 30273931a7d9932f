/*
 * Shows the trader's past orders for a date range. The view opens on a range from seven days ago
 * to today. Once the activity exists, loadOrders starts a PassedOrderTask, which sends the account
 * and both dates to TzpApi and fills the orders list from the reply. The two date texts serve as
 * the display and also as the request input that the task reads. Each text opens its picker
 * through a click listener, and the pickers report through date-set listeners built here with this
 * fragment as owner.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.tzp.TzpApi;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.OrderDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PassedOrderFragment extends BaseFragment {
	private final static String TAG = AppLog.simpleNameOf(
			PassedOrderFragment.class, true);
	private View rootView;
	TextView startDateText;
	TextView endDateText;
	DatePickerDialog startDatePicker;
	DatePickerDialog endDatePicker;
	int year;
	int month;
	int day;
	private TradeRecord user;
	/**
	 * Formats the range texts. The task strips the slashes, so a yyyy/MM/dd text is sent as
	 * yyyyMMdd.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
	boolean datePickerShown = true;

	private PullToRefreshListView listView;
	private ListBaseAdapter<Map<String, String>> listAdapter;
	/**
	 * Backs the list adapter. The task clears and refills this same list in place, then notifies
	 * the adapter, so the adapter keeps seeing the current orders.
	 */
	private ArrayList<Map<String, String>> orders = new ArrayList<Map<String, String>>();

	private PassedOrderTask orderTask;

	private android.app.DatePickerDialog.OnDateSetListener startDateListener = 
			new PassedStartDateSetListener(this);
	private android.app.DatePickerDialog.OnDateSetListener endDateListener = 
			new PassedEndDateSetListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set here, before loadOrders uses it for the network check and the toast.
		context = getActivity();
		user = ATradeApp.patternRegistry.getDefaultEntry();
		// The first task is made here. loadOrders replaces it after it has finished.
		orderTask = new PassedOrderTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tzp_trade_passed, container, false);
		startDateText = (TextView) rootView.findViewById(
                R.id.tzp_date_picker_tv_start);
		endDateText = (TextView) rootView.findViewById(
                R.id.tzp_date_picker_tv_end);
		// set time
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, which is the form DatePickerDialog takes. Both pickers
		// therefore open on today's date, even though the start text shows a week earlier.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// 1000 * 60 * 60 * 24 * 7 is 604,800,000 ms, seven days, which still fits in an int. The
		// start text therefore shows the date one week before today.
		startDateText.setText(
				dateFormat.format(new Date(new Date().getTime() - 1000 * 60 * 60 * 24 * 7)));
		endDateText.setText(dateFormat.format(new Date()));
		startDatePicker = new DatePickerDialog(getActivity(), startDateListener,
				year, month, day);
		endDatePicker = new DatePickerDialog(getActivity(), endDateListener, year,
				month, day);
		// add listeners
		startDateText.setOnClickListener(new StartDateClickListener(this));
		endDateText.setOnClickListener(new EndDateClickListener(this));
		// set data adapter
		listAdapter = new OrderDetailAdapter<Map<String, String>>(getActivity(), orders);
		listView = (PullToRefreshListView) rootView.findViewById(
                R.id.tzp_passed_listview);
		listView.getRefreshableView().setAdapter(listAdapter);
		// Pull-to-refresh is off, so the list changes only through loadOrders.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the date texts the task reads already exist.
		loadOrders();
	}

	final void loadOrders() {
		if (CommonUtils.isNetworkAvailable(context)) {
			// An AsyncTask can be executed only once. A pending task is started and a running one
			// is left alone, so two loads never overlap. A finished task is replaced by a fresh
			// one before it runs.
			if (orderTask.getStatus() == AsyncTask.Status.PENDING) {
                orderTask.execute();
            } else if (orderTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logDebug(TAG, "mGetHisOrderTask() is running");
            } else if (orderTask.getStatus() == AsyncTask.Status.FINISHED) {
                orderTask = new PassedOrderTask();
				orderTask.execute();
			}
		} else {
			// Without a network no request is made, and the list keeps its earlier rows.
			showToast(R.string.network_except);
		}
	}
	
	/**
	 * Empty. Loading goes through loadOrders instead.
	 */
	@Override
	protected final void loadData() {
	}

	private final class PassedOrderTask extends AsyncTask<Object, Integer, Object> {
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

        @Override
        protected final Object doInBackground(Object[] params) {
            Map<String, String> map = new HashMap<String, String>();
            // Runs off the main thread. The request carries the default entry's account and both
            // range texts with their slashes removed.
            map.put("TRADERID", user.getAccount());
            map.put("BDATE", startDateText.getText().toString().replace("/", ""));
            map.put("EDATE", endDateText.getText().toString().replace("/", ""));
            TzpApi api = new TzpApi();
            return api.invoke1020(map);
        }
		
		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(Object result) {
			// The reply from invoke1020 is handled as a map. isStateOk decides whether the list is
			// filled or the map goes to the error handler.
			Map<String, Object> map = (Map<String, Object>) result;
			super.onPostExecute(map);
			AppLog.logDebug(TAG, JsonUtil.formatJson(map.toString(), "  "));
			// Called on every reply, even with pull-to-refresh disabled.
			listView.onRefreshComplete();
			if (CommonUtils.isStateOk(map)) {
				AppLog.logDebug(TAG, map.toString());
				ArrayList<Map<String, String>> tmpDatas = (ArrayList<Map<String, String>>)
						map.get("DATAS");
				// An empty DATAS list clears the orders, so none of an earlier range stay on
				// screen.
				orders.clear();
				if (tmpDatas.size() > 0) {
					orders.addAll(tmpDatas);
				}
				listAdapter.notifyDataSetChanged();
			} else {
				errorMsgHandler.handleResponse(null, context, map, true);
			}
		}
	}
}

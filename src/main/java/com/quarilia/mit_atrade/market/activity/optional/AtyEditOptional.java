/*
 * Screen for editing the favourites list. It loads quote details for the stored codes in an
 * AsyncTask, shows them in a drag-sort list whose rows have check boxes, and writes the order back
 * through ListPreference. Each list item's toString returns its label, the ware id, and
 * adapterToArray turns the adapter into that code array for comparing with the store and saving to
 * it. After a load, stored codes the server no longer returns are dropped from the store and shown
 * in a dialog. On Back, an order that differs from the store brings up a save-or-discard dialog.
 * The drag, drop, remove, click and check-box listeners are built with a reference to this
 * activity.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.TransactionDialog;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListViewBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.PushMarketList;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.market.prefs.ListPreference;
import com.quarilia.mit_atrade.third.dslv.DragSortListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity - 自选栏目菜单
 * 
 * 
 */
public class AtyEditOptional extends AtyBaseMenu implements View.OnClickListener,WigPriceListViewBase.RowClickListener{

	/**
	 * Set in initData from the string resource is_sepcial_optional. When true, fetchQuotes sends
	 * the codes under a key for the current pattern instead of WARES.
	 */
	private boolean specialOptional = false;

	private DragSortListView.DropListener dropListener = new OptionalDropListener(
			this);

	private DragSortListView.RemoveListener removeListener = new OptionalRemoveListener(this);

	private DragSortListView.DragListener dragStartListener = new OptionalDragStartListener(this);

	Button deleteButton;
	private TextView titleView;
	ResponseHandler dataHelper;
	private Button editButton;
	/**
	 * Labels of rows whose check boxes are ticked; getView reads it to restore check state on
	 * reused row views.
	 */
	Set<String> selectedCodes;
	OptionalAdapter listAdapter;
	Runnable refreshTask;
	Handler handler;
	TransactionDialog.TransactionDialogBuilder dialog;
	ListPreference dataStore;

	private List<String> names;
	private List<String> codes; // 商品号集合
	private ArrayList<OptionalItem> items;//自选集合
	/**
	 * Filled in onPostExecute with quoted codes, two to a line. Null or empty means no removal
	 * dialog is shown.
	 */
	private String removedCodes;//已删除的商品号

	/**
	 * Both this and switchActivity call forward with false, so the two behave the same.
	 */
	static boolean openActivity(AtyEditOptional optional, Class target) {
		return optional.forward(target, false);
	}

	static boolean switchActivity(AtyEditOptional optional, Class target) {
		return optional.forward(target, false);
	}

	/**
	 * 保存当前自选顺序，列表为空时清除默认页面和默认下单品种
	 */
	static void saveOrder(AtyEditOptional optional) {
		// A non-empty list is saved as its codes in the current on-screen order.
		if (optional.dragListView.getAdapter() != null && optional.dragListView.getAdapter().getCount() > 0) {
			String[] array = adapterToArray(optional.dragListView.getAdapter());
			optional.dataStore.saveAll(array);
		} else {
			// An empty list clears the stored codes and the pattern registry's status and caption
			// text. It also removes the default start page and default order kinds saved for the
			// current pattern; patterns not named here keep theirs.
			optional.dataStore.saveAll((String[]) null);
			ATradeApp.patternRegistry.setStatusText(null);
			ATradeApp.patternRegistry.setCaptionText(null);
			if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.currentPattern)) {
				PreferenceUtil.remove(optional, "jqDefaultStartPage");
				PreferenceUtil.remove(optional, "defaultOrderKinds");
			} else if (ATradePattern.EnumPattern.OTC.equals(ATradeApp.currentPattern)) {
				PreferenceUtil.remove(optional, "otcDefaultStartPage");
				PreferenceUtil.remove(optional, "otcDefaultOrderKinds");
			} else if (ATradePattern.EnumPattern.TZP.equals(ATradeApp.currentPattern)) {
				PreferenceUtil.remove(optional, "tzpDefaultStartPage");
				PreferenceUtil.remove(optional, "tzpDefaultOrderKinds");
			} else if (ATradePattern.EnumPattern.NFXG.equals(ATradeApp.currentPattern)) {
				PreferenceUtil.remove(optional, "nfxgDefaultStartPage");
				PreferenceUtil.remove(optional, "nfxgDefaultOrderKinds");
			} else if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.currentPattern)) {
				PreferenceUtil.remove(optional, "saleDefaultStartPage");
				PreferenceUtil.remove(optional, "saleDefaultOrderKinds");
			}
		}
	}

	@Override
	protected final void initData() {
		this.dataHelper = new ResponseHandler();
		this.dataStore = new ListPreference(this,ATradeApp.currentPattern);
		this.editButton = (Button) findViewById(R.id.ibtnEdit);
		this.editButton.setOnClickListener(new EditClickListener(this));
		
		this.titleView = (TextView) findViewById(R.id.txtTitle);
		this.titleView.setText("编辑自选");
		
		this.selectedCodes = new HashSet<String>();
		this.dragListView = (DragSortListView) findViewById(R.id.dslv);
		this.dragListView.setDropListener(this.dropListener);
		this.dragListView.setDragListener(this.dragStartListener);
		this.dragListView.setRemoveListener(this.removeListener);
		
		this.dragListView.setOnItemClickListener(new ItemClickListener(this));
		this.dragListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		
		this.deleteButton = (Button) findViewById(R.id.btn_delete);
		this.deleteButton.setOnClickListener(new DeleteClickListener(this));
		this.deleteButton
				.setBackgroundResource(R.drawable.bg_btn_gray_xml);
		
		//判断当前是否为特殊自选
		if("true".equals(this.getResources().getString(R.string.is_sepcial_optional))){
			this.specialOptional = true;
		}
	}

	@Override
	protected final void refreshData() {
		new LoadOptionalTask().execute(new Void[]{null});
	}

	@Override
	public final int getLayoutId() {
		return R.layout.edit_optional;
	}

	@Override
	protected final void initViews() {
		ATradeApp.getInstance().addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back compares the on-screen order with the store through matchesAll. If they differ, the
		// dialog decides what happens next. If they match, the screen forwards to AtyOptional and
		// then runs onBackPressed. Both branches return false; any other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TransactionDialog.TransactionDialogBuilder builder;
			builder = new TransactionDialog.TransactionDialogBuilder(this);
			builder.setMessage("顺序已编辑，是否保存？");
			builder.setTitle("信息提示");
			builder.setPositiveButton("确定", new SaveOrderClickListener(
					this));
			builder.setNegativeButton("取消", new DiscardOrderClickListener(this));
			String[] array = adapterToArray(dragListView.getAdapter());
			if (!this.dataStore.matchesAll(array)) {
				builder.create().show();
			} else {
				this.forward(AtyOptional.class, false);
				super.onBackPressed();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final int getSelectedIndex() {
		return 1;
	}

	private class LoadOptionalTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... arg0) {
			// Runs on a worker thread; onPostExecute then handles the map on the UI thread.
			return fetchQuotes();
		}

		@Override
		protected void onPostExecute(Object arg0) {
			Map result = (Map) arg0;
			// Reset on every load so that a notice from an earlier load is not shown again.
			removedCodes = null;
			if (CommonUtils.isStateOk(result)) {
				try {
					ArrayList<Map<String, String>> dataList = (ArrayList<Map<String, String>>) result.get("DATAS");
					PushMarketList localData = new PushMarketList(dataList);
					names = new ArrayList<String>();
					codes = new ArrayList<String>();
							// If PushMarketList has no ware ids, names stays empty and the list
							// ends up with no items.
							if (localData.getWareIds() != null) {
								codes = localData.getWareIds();
								names = localData.getWareNames();
							}
					items = new ArrayList<OptionalItem>();
					// An item is added only when a code exists at the same index, so names beyond
					// the end of codes are dropped.
					for (int i = 0; i < names.size(); i++) {
						OptionalItem item = new OptionalItem();
						item.name = names.get(i);
						if (i < codes.size()) {
							item.label = codes.get(i);
							items.add(item);
						} else {
							item.label = "No albums listed";
						}
					}
					listAdapter = new OptionalAdapter(items);
					// 比较当前集合和本地存储存在差异性
					String[] array = adapterToArray(listAdapter);
					String lstCodes = dataStore.load();
					String[] lstStore = lstCodes == null ? null : lstCodes
							.split(",");
					if (!dataStore.matchesAll(array)){
						dataStore.saveAll(array);
						int count = 0;
						removedCodes = "";
						for (int i = 0; i < lstStore.length; i++) {
							if (array == null || !containsCode(lstStore[i], array)) {
								if (count % 2 == 1) {
									removedCodes += ("'" + lstStore[i]
											+ "'" + "\n");
									count = 0;
								} else {
									removedCodes += ("'" + lstStore[i]
											+ "'");
									count++;
								}
							}
						}
					}
					synchronized (listAdapter) {
						dragListView.setAdapter(listAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logInfo("ActiyEditOptional","解析自选行情数据出错 - 5" + e.getMessage() + result);
				}
			} else {
				AppLog.logInfo("ActiyEditOptional","请求自选行情数据出错 - 3" + result);
			}
				// 提示已从行情服务器撤下的商品
				if (removedCodes != null && !removedCodes.equals("")) {
					// One dialog builder is kept and reused across loads.
					if (dialog == null) {
						dialog = new TransactionDialog.TransactionDialogBuilder(AtyEditOptional.this);
					}
					dialog.setMessage("代码：\n" + removedCodes
							+ "已从行情服务器撤下。");
					dialog.setTitle("信息提示");
					dialog.setPositiveButton("确定",new RemovedNoticeClickListener(AtyEditOptional.this));
					dialog.create().show();
				}
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private Map<String, Object> fetchQuotes() {
			Map<String, Object> result = new HashMap<String, Object>();
			Map<String, String> data = new HashMap<String, String>();
			MarketAdapter adapter = new MarketAdapter();
			try {
				String alias = dataStore.load();
				if (alias != null && !alias.trim().equals("")) {
					data.put("SUBMARKET", getResources().getString(R.string.quotation_sub_market));
					if(specialOptional){
						if(ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.SALE)){
							data.put("XS", alias.trim());
						}else{
							data.put(ATradeApp.currentPattern.toString(), alias.trim());
						}
					}else{
						data.put("WARES", alias.trim());
					}
					result = (HashMap) adapter.queryWareDetail(data);
				} else {
					AppLog.logInfo("ActiyEditOptional", "1、=====>没有自选品种" + result);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logInfo("ActiyEditOptional", "获取自选行情发生错误 - 1" + e.getMessage());
			}
			return result;
		}
	}
	/**
	 * A null code gives false; otherwise the scan returns true at the first element that equals
	 * code.
	 */
	public static boolean containsCode(String code, String[] codes) {
		boolean result = false;
		if ((code == null) || (code.trim() == ""))
			return result;
		for (int i = 0; i < codes.length; i++) {
			if (code.equals(codes[i]))
				return true;
		}
		return result;
	}
	/**
	 * name is the text set on the name view; label is the ware id. toString returns label, which
	 * ArrayAdapter shows in its text view and adapterToArray collects.
	 */
	final class OptionalItem{
		public String name;
		public String label;

		public String toString() {
			return this.label;
		}
	}

	final class OptionalAdapter extends ArrayAdapter<OptionalItem> {
		public OptionalAdapter(List<OptionalItem> items) {
			super(AtyEditOptional.this, R.layout.jazz_artist_list_item,
					R.id.artist_albums_textview, items);
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// The base adapter writes the label into artist_albums_textview. A new holder is
			// attached only when it made a fresh view, so a reused view keeps its holder.
			View v = super.getView(position, convertView, parent);
			if ((v != convertView) && (v != null)) {
				ViewHolder holder = new ViewHolder();
				holder.nameView = ((TextView) v
						.findViewById(R.id.artist_name_textview));
				holder.checkBox = ((CheckBox) v.findViewById(R.id.cbDSLV));
				v.setTag(holder);
			}
			ViewHolder holder2 = (ViewHolder) v.getTag();
			holder2.nameView.setText(getItem(position).name);
			// Check state follows selectedCodes, so a reused view does not keep the tick of the
			// row it showed before.
			if (selectedCodes
					.contains(getItem(position).label)) {
				holder2.checkBox.setChecked(true);
			} else {
				holder2.checkBox.setChecked(false);
			}
			// The check box tag is set to the row's label, and a new change listener is attached
			// on every bind.
			holder2.checkBox.setTag(getItem(position).label);
			holder2.checkBox
					.setOnCheckedChangeListener(new ItemCheckedChangeListener(this));
			return v;
		}
	}

	private final class ViewHolder {
		public CheckBox checkBox;
		public TextView nameView;

		private ViewHolder() {
		}

	}

	DragSortListView dragListView;

	/**
	 * Returns null for a null or empty adapter; otherwise it returns each item's toString in
	 * adapter order. For OptionalAdapter items labelled a and b, that gives {"a","b"}.
	 */
	static String[] adapterToArray(ListAdapter listAdapter) {
		String[] array = null;
		if ((listAdapter != null) && (listAdapter.getCount() > 0)) {
			array = new String[listAdapter.getCount()];
			for (int i = 0; i < listAdapter.getCount(); i++) {
				array[i] = listAdapter.getItem(i).toString();
			}
		}
		return array;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public final void onRowClick(int row) {

	}
}

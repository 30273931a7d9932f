/*
 * Pick-up management fragment that shows a five-entry icon grid and opens the matching screen when
 * an entry is tapped. onCreate stores the host activity as context, which MenuItemClickListener
 * later uses to start activities. onCreateView inflates the layout, binds the grid with
 * ButterKnife, fills it through a SimpleAdapter and attaches the listener. loadData returns at its
 * guard, and onDestroyView releases the bindings.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.WidgetGridView;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提货管理碎片
 */
public class SaleFragPickUpMgr extends BaseFragment {
	/**
	 * Log tag built from this class's simple name.
	 */
	private static final String TAG = AppLog
			.simpleNameOf(SaleFragPickUpMgr.class, true);
	private View rootView;
	@BindView(R.id.grid_view_pick_up_magr_menu)
	WidgetGridView gridViewPickUpMagrMenu;
	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
	 */
	Unbinder unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set here, before any grid tap, because MenuItemClickListener starts activities
		// from this context.
		this.context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_pick_up_mgr, container,
				false);
		unbinder = ButterKnife.bind(this, rootView);

		// With stopped set to true, the loadData call below returns at its guard.
		this.stopped = true;
		final FragmentActivity activity = getActivity();

		// Each map holds a "title" and an "img" drawable id; insertion order fixes the positions 0
		// to 4 that MenuItemClickListener maps to screens.
		List<Map<String, Object>> gridViewList = new ArrayList<Map<String, Object>>();
		Map<String, Object> gridViewItem = new HashMap<String, Object>();
		gridViewItem.put("title", "提货申请");
		gridViewItem.put("img", R.drawable.choose_diamond);
		gridViewList.add(gridViewItem);

		gridViewItem = new HashMap<String, Object>();
		gridViewItem.put("title", "当日提货");
		gridViewItem.put("img", R.drawable.khjg);
		gridViewList.add(gridViewItem);

		gridViewItem = new HashMap<String, Object>();
		gridViewItem.put("title", "历史提货");
		gridViewItem.put("img", R.drawable.thyy);
		gridViewList.add(gridViewItem);

		gridViewItem = new HashMap<String, Object>();
		gridViewItem.put("title", "提货人管理");
		gridViewItem.put("img", R.drawable.yycx);
		gridViewList.add(gridViewItem);

		gridViewItem = new HashMap<String, Object>();
		gridViewItem.put("title", "提货地址管理");
		gridViewItem.put("img", R.drawable.yycx);
		gridViewList.add(gridViewItem);

		// "title" fills tv_grid_view_desc and "img" fills imv_grid_view_pic; SimpleAdapter sets
		// the image from the Integer resource id.
		SimpleAdapter saImageItems = new SimpleAdapter(activity, gridViewList,
				R.layout.sale_pick_up_mgr_grid_list_item, new String[] {
						"title", "img" }, new int[] {
						R.id.tv_grid_view_desc, R.id.imv_grid_view_pic });
		gridViewPickUpMagrMenu.setAdapter(saImageItems);
		gridViewPickUpMagrMenu
				.setOnItemClickListener(new MenuItemClickListener(this));

		// Runs after the grid is set up; with stopped just set to true it returns at once.
		this.loadData();

		return rootView;
	}

	@Override
	protected final void loadData() {
		// Returns unless the fragment is visible and not stopped; no statements follow the guard.
		if (!(this.visible) || this.stopped)
			return;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding after super clears the view fields ButterKnife set; unbinding a second time
		// throws IllegalStateException.
		this.unbinder.unbind();
	}
}

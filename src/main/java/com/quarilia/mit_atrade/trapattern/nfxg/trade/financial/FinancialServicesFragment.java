/*
 * Hosts three tabs in a child container and swaps the content page when a tab is chosen.
 * TabClickListener sets tabIndex and the two divider views, then calls switchFragment.
 * switchFragment creates a new page for that index and puts it in the container through the child
 * fragment manager. loadData shows tab 0 when the view is created.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 理财服务，切换理财申请、今日申请和理财查询
  */
public class FinancialServicesFragment extends BaseFragment {
	
	private static final String TAG = AppLog.simpleNameOf(FinancialServicesFragment.class, true);

	/**
	 * Values 0, 1 and 2 select the apply, today's apply and query pages; switchFragment reads it.
	 */
	int tabIndex = 0;

	View leftDivider;
	View rightDivider;
	
	/**
	 * 理财申请
	 */
	private RadioButton applyForButton;
	/**
	 * 今日申请
	 */
	private RadioButton todayApplyForButton;
	/**
	 * 理财查询
	 */
	private RadioButton queryButton;
	
	
	/**
	 * 当前内容Fragment
	 */
	private Fragment currentFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.financial_services, container,
				false);
		
		leftDivider = rootView.findViewById(R.id.divider_left);
		rightDivider = rootView.findViewById(R.id.divider_right);
		
		applyForButton = (RadioButton) rootView.findViewById(R.id.xg_trade_financial_apply_for);
		applyForButton.setOnClickListener(tabClickListener);
		todayApplyForButton = (RadioButton) rootView.findViewById(R.id.xg_trade_today_apply_for);
		todayApplyForButton.setOnClickListener(tabClickListener);
		queryButton = (RadioButton) rootView.findViewById(R.id.xg_trade_financial_query);
		queryButton.setOnClickListener(tabClickListener);

		// Matches the initial tab 0, for which TabClickListener also hides the left divider.
		leftDivider.setVisibility(View.GONE);
		
        stopped = true;
		visible = true;
		loadData();
		
		return rootView;
	}
	
	/**
	 * 界面可见时显示默认的理财申请页
	 */
	@Override
	protected final void loadData() {
		if (visible && stopped) {
			// Forces the apply page whenever loadData passes its guard, whichever tab was chosen
			// last.
			tabIndex = 0;
			switchFragment();
		}
	}

	View.OnClickListener tabClickListener = new TabClickListener(this);
	
	/**
	 * 切换Fragment
	 */
	final void switchFragment() {
		// Uses the child manager because the pages live inside this fragment's own layout.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		
		switch (tabIndex) {
		case 0:
			// Each switch builds a fresh page instance, so ApplyForFragment and
			// FinancialQueryFragment run onCreate and onCreateView again and reload their data.
			currentFragment = new ApplyForFragment();
			
			break;
		case 1:
			currentFragment = new TodayApplyForFragment();
			break;
		case 2:
			currentFragment = new FinancialQueryFragment();
			break;

		// Any other index leaves currentFragment unchanged, so the page already held is passed to
		// replace again.
		default:
			break;
		}
		
		// Replaces whatever page the container holds. The commit is carried out asynchronously,
		// not at this call.
		transaction.replace(R.id.xg_fragment_financial_services_content, currentFragment).commit();
	}
}

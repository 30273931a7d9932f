/*
 * Finishes the fragment's list animation: only onAnimationEnd does work, and when the fragment is
 * paused it first tears down the position panel and enables pulling in both directions.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class ListAnimationListener implements Animation.AnimationListener
{
	final OtcOpenClosePositionFragment fragment;
	ListAnimationListener(OtcOpenClosePositionFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (fragment.pausedFlag)
		{
			// Clearing the animation first detaches it from the main layout before the panel is
			// hidden and made GONE.
			fragment.mainLayout.clearAnimation();
			fragment.hidePositionPanel();
			fragment.positionPanel.setVisibility(View.GONE);
			fragment.positionList.setMode(PullToRefreshBase.Mode.BOTH);
		}
		// The layout reset, list refresh and selection below run at the end of every animation,
		// not only when the fragment is paused.
		FrameLayout.LayoutParams mls = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		fragment.mainLayout.setLayoutParams(mls);
		fragment.refreshPositionList();
		fragment.positionList.getRefreshableView().setSelection(-1);
	}
}

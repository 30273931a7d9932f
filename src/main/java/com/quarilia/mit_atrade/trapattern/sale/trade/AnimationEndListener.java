/*
 * Runs when an animation on PreOrderTradeFragment ends. If the fragment is refreshing, it stops
 * the main layout's animation and hides and collapses the order panel. In every case it then
 * resizes the main layout to fill its parent, calls restoreLayout on the owner and clears the
 * pre-order list selection.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

final class AnimationEndListener implements Animation.AnimationListener
{
    final PreOrderTradeFragment owner;
    
    AnimationEndListener(final PreOrderTradeFragment fragment)
    {
        this.owner = fragment;
    }

    public void onAnimationStart(final Animation animation)
    {
    }
    
    public void onAnimationRepeat(final Animation animation)
    {
    }
    
    public void onAnimationEnd(final Animation animation)
    {
        // The order panel is hidden only in the refreshing state. Otherwise the panel keeps its
        // visibility and only the layout reset below happens.
        if (this.owner.isRefreshing)
        {
            this.owner.mainLayout.clearAnimation();
            PreOrderTradeFragment.hideOrderPanel(this.owner);
            // Gone, so the panel takes no layout space.
            this.owner.orderPanel.setVisibility(View.GONE);
        }
        // New MATCH_PARENT params replace any size the main layout had, and they are in place
        // before restoreLayout runs on the owner.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.owner.mainLayout.setLayoutParams(layoutParams);
        PreOrderTradeFragment.restoreLayout(this.owner);
        // Passing -1 to setSelection leaves no pre-order row selected after the animation.
        this.owner.preOrderList.setSelection(-1);
    }
    
}

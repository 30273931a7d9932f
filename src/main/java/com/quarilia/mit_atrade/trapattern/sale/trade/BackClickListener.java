/*
 * Click listener that calls onBackPressed on its activity for any click, so the clicked view acts
 * like the system back key.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	        final SaleAtyFragmentTransaction activity;
	
	        BackClickListener(final SaleAtyFragmentTransaction activity) {
	                this.activity = activity;
	        }
	
	        @Override
	        public final void onClick(final View view) {
	                this.activity.onBackPressed();
	        }
	}

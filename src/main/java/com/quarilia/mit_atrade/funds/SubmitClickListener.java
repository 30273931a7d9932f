/*
 * Checks the transfer form when the submit button is clicked and, only if every check passes,
 * shows the confirmation dialog whose OK button starts the token fetch and then the transfer.
 * Checks run in order, and the first failure shows a toast and stops.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
	 * 提交监听器。
	 * 
	 */
	final class SubmitClickListener implements View.OnClickListener {
		
		final FundsTransferFragment fragment;
		
		SubmitClickListener(FundsTransferFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public final void onClick(final View v) {
			switch (v.getId()) {
			case R.id.trade_funds_gain_btn_submit:
				
				String pwd = fragment.pwdEdit.getText().toString();
				String amount = fragment.amountEdit.getText().toString();
				if (fragment.pwdRequired && "".equals(pwd)) {
					fragment.showToast("请输入密码信息");
					break;
				}
				// This check runs even when no password row is shown.
				boolean pwdContainsSpaces = (pwd.indexOf(" ") != -1) ? true : false;
				if (pwdContainsSpaces) {
					fragment.showToast("请不要在密码中包含空格");
					break;
				}
				// Double.valueOf is reached only after isNumeric passes, because of short-circuit
				// evaluation.
				if ("".equals(amount) || !NumberUtil.isNumeric(amount) || Double.valueOf(amount) <= 0) {
					fragment.showToast("请输入正确金额");
	    			break;
				}
				if(!NumberUtil.isValidAmount(amount)){
					fragment.showToast("资金格式不正确，最多有两位小数");
	    			break;
				}
				// For example, amount 100.5 against a maxOutMoney of 80.0 is rejected here.
				if (Double.valueOf(amount)>fragment.maxOutMoney) {
					fragment.showToast("输入金额超出可取金额");
					break;
				}
				
				// The builder is shared with the fragment's tasks, so both buttons are set again
				// on every use.
				if (fragment.confirmDialog==null){
					fragment.confirmDialog = new CommonDialogBuilder(fragment.getActivity());
				}
				fragment.confirmDialog.setMessage("从您的市场账户向银行账户转入" + amount + "元");
				fragment.confirmDialog.setNegativeButton("取消", new CancelTransferListener(fragment));
				fragment.confirmDialog.setPositiveButton("确定", new ConfirmTransferListener(fragment));
				fragment.confirmDialog.create(true).show();
				
				break;
			default:
				break;
			}
		}
		
	}

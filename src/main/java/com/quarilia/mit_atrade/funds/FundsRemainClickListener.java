/*
 * Handles the two clickable views of FundsRemainFragment. The show-password checkbox switches
 * passwordEdit between visible and masked text. The submit button hides the keyboard, checks the
 * typed password and then starts or restarts the owner's BalanceQueryTask. It reads and replaces
 * the owner's package-private fields, so onCreate and onCreateView must have run first.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

final class FundsRemainClickListener implements View.OnClickListener {
	
	final FundsRemainFragment owner;
	
	FundsRemainClickListener(FundsRemainFragment this$0){
		owner = this$0;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// By the time onClick fires the checkbox has already toggled, so isChecked() gives the new
		// state.
		case R.id.trade_funds_remain_login_checkbox_password:
			// 修改用户密码可见性
            if(owner.showPwdCheckBox.isChecked()){
                // 变为明文
            	owner.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                // 变为密文
            	owner.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
			break;
		case R.id.trade_funds_remain_login_btn_submit:
			// 隐藏输入法键盘
			if (owner.getActivity().getCurrentFocus() != null) {
				((InputMethodManager) owner.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(owner.getActivity()
								.getCurrentFocus().getWindowToken(), 0);
			}
			// 表单验证
			String password = owner.passwordEdit.getText().toString().trim();
			// The text is trimmed first, so "   " counts as blank. A passwordType other than 0 or
			// 1 gives no prompt at all.
			if (StringUtils.isBlank(password)) {
			    if(owner.passwordType == 0){
	                owner.showToast("请输入资金密码");
			    }else if(owner.passwordType == 1){
	                owner.showToast("请输入银行密码");
			    }
                } else {
    			// 判断是否存在网络连接
    			if (CommonUtils.isNetworkAvailable(owner.context)) {
    				// 查询银行余额
    				if (owner.balanceTask.getStatus() == AsyncTask.Status.PENDING) {
    					// Same run-once rule as in the change-password listener: PENDING runs now,
    					// RUNNING only warns, and FINISHED is replaced by a new task.
    					owner.balanceTask.execute();
    				} else if (owner.balanceTask.getStatus() == AsyncTask.Status.RUNNING) {
    					owner.showToast("请稍后，正在请求...");
    				} else if (owner.balanceTask.getStatus() == AsyncTask.Status.FINISHED) {
    					owner.balanceTask = owner.new BalanceQueryTask();
    					owner.balanceTask.execute();
    				}
    			} else {
    				owner.showToast(R.string.network_except);
    			}
                }
			break;
		default:
			break;
		}
		
	}

}

/*
 * Validates the three password fields of ChangeFundsPwdFragment when its submit button is clicked.
 * Only if every check passes and the network is available does it run the fragment's
 * ChangePwdTask, making a new one when the previous one has finished.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * <p>Title: 点击事件</p>    
 */
final class ChangeFundsPwdClickListener implements View.OnClickListener {

	final ChangeFundsPwdFragment pwdFragment;

	ChangeFundsPwdClickListener(ChangeFundsPwdFragment fragment) {
		pwdFragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.trade_funds_change_pwd_btn_submit:
				String pwd1 = pwdFragment.currentPwdInput.getText().toString();
				String pwd2 = pwdFragment.newPwdInput.getText().toString();
				String pwd3 = pwdFragment.repeatPwdInput.getText().toString();
				// Checks stop at the first failure, in this order: spaces, blanks, mismatch,
				// network. Only the new and repeated passwords are checked for spaces, so current
				// "" with new "a b" shows the space message, not the incomplete one.
				if (pwd2.indexOf(" ") != -1 || pwd3.indexOf(" ") != -1) {
					pwdFragment.showToast("请不要在密码中包含空格");
				} else if (StringUtils.isBlank(pwd1) || StringUtils.isBlank(pwd2) || StringUtils.isBlank(pwd3)) {
					pwdFragment.showToast("输入信息不完整");
				} else if (!pwd2.equals(pwd3)) {
					pwdFragment.showToast("新密码两次输入不一致");
				} else if (CommonUtils.isNetworkAvailable(pwdFragment.context)) {
					// A PENDING task is run as is; while one is RUNNING, a second submit only
					// shows a toast; a FINISHED task is replaced because an AsyncTask runs only
					// once.
					if (pwdFragment.changeTask.getStatus() == AsyncTask.Status.PENDING) {
						pwdFragment.changeTask.execute(new Void[0]);
					} else if (pwdFragment.changeTask.getStatus() == AsyncTask.Status.RUNNING) {
						pwdFragment.showToast("请稍后，正在请求...");
					} else if (pwdFragment.changeTask.getStatus() == AsyncTask.Status.FINISHED) {
						pwdFragment.changeTask = pwdFragment.new ChangePwdTask();
						pwdFragment.changeTask.execute(new Void[0]);
					}
				} else {
					pwdFragment.showToast(R.string.network_except);
				}
				break;
			default:
				break;
		}
	}
}

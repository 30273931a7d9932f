/*
 * Validates the change-password form of the owning ChangePwdFragment when its submit button is
 * clicked. If every check passes and a network is available, it starts the fragment's
 * ChangePwdTask. It reads the three edit fields and replaces changeTask directly on the owner, so
 * onCreateView must have bound those fields first.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

final class ChangePwdClickListener implements View.OnClickListener {
	
	final ChangePwdFragment owner; 
	
	ChangePwdClickListener(ChangePwdFragment this$0){
		owner = this$0;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_funds_change_pwd_btn_submit:
			// 表单验证
			String currentPwd = owner.currentPwdEdit.getText().toString();
			String newPwd = owner.newPwdEdit.getText().toString();
			String newPwdRepeat = owner.repeatPwdEdit.getText().toString();
			// 验证密码中是否包含空格
			if (newPwd.indexOf(" ") != -1 || newPwdRepeat.indexOf(" ") != -1) {
				owner.showToast("请不要在密码中包含空格");
			} else if (StringUtils.isBlank(currentPwd)
					|| StringUtils.isBlank(newPwd)
					|| StringUtils.isBlank(newPwdRepeat)) {
				owner.showToast("输入信息不完整");
			} else if (newPwd.length() < 6 || newPwd.length() > 15) {
				owner.showToast("密码长度限制在6到15之间");
			} else if (!newPwd.equals(newPwdRepeat)) {
				owner.showToast("新密码两次输入不一致");
			} else {
				// 判断是否存在网络连接
				if (CommonUtils.isNetworkAvailable(owner.context)) {
					// An AsyncTask instance runs once; PENDING means this one has never been
					// executed.
					if (owner.changeTask.getStatus() == AsyncTask.Status.PENDING) {
						owner.changeTask.execute();
					} else if (owner.changeTask.getStatus() == AsyncTask.Status.RUNNING) {
						owner.showToast("请稍后，正在请求...");
					} else if (owner.changeTask.getStatus() == AsyncTask.Status.FINISHED) {
						// execute() on a FINISHED task throws IllegalStateException, so a fresh
						// inner task is built from the owner and run.
						owner.changeTask = owner.new ChangePwdTask();
						owner.changeTask.execute();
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

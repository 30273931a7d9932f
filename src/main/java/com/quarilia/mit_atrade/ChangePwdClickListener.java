/*
 * Checks the change-password form when its submit button is clicked. It calls
 * AtyChangePwd.submitChangePwd only when every check passes, and each failure shows a single
 * toast.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 事件监听
 */
final class ChangePwdClickListener implements View.OnClickListener{

    final AtyChangePwd activity;

    ChangePwdClickListener(AtyChangePwd activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // ---------------------修改密码按钮---------------------
            case R.id.trade_funds_change_pwd_btn_submit:
                String currentPwd = activity.currentPwdEdit.getText().toString();
                String newPwd = activity.newPwdEdit.getText().toString();
                String repeatPwd = activity.repeatPwdEdit.getText().toString();

                // Checks run in a fixed order and the first failure wins: a space in either
                // new-password field, then any blank field, then a new length outside 6 to 15,
                // then a mismatch. For example, a 5-character new password without spaces fails on
                // length even when the repeat also differs.
                if (AtyChangePwd.containsSpace(newPwd) || AtyChangePwd.containsSpace(repeatPwd)) {
                    activity.showToast("请不要在密码中包含空格");
                } else if (StringUtils.isBlank(currentPwd)|| StringUtils.isBlank(newPwd) ||  StringUtils.isBlank(repeatPwd)) {
                    activity.showToast("输入信息不完整");
                } else if (newPwd.length() < 6 || newPwd.length() > 15) {
                    activity.showToast("密码长度限制在6到15之间");
                } else if (!newPwd.equals(repeatPwd)) {
                    activity.showToast("新密码两次输入不一致");
                } else {
                    AtyChangePwd.submitChangePwd(activity);
                }
                break;
            default:
                break;
        }
    }
}

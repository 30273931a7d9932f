/*
 * Debounced click listener from the change-password view binding. Each accepted click calls
 * AtyChangePwd.clicked, and the view itself is not passed on.
 */
package com.quarilia.mit_atrade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// 修改密码
final class ChangePwdBackClickListener extends DebouncingOnClickListener {
    final AtyChangePwd pwd;
    final AtyChangePwd_ViewBinding binding;

    ChangePwdBackClickListener(AtyChangePwd_ViewBinding binding, AtyChangePwd pwd) {
        this.binding = binding;
        this.pwd = pwd;
    }

    @Override
    public final void doClick(View view) {
        pwd.clicked();
    }
}

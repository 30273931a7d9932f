/*
 * Confirm handler for the password dialog: it reads and trims the static passwordEdit text into
 * funds.pwdText and rejects blank input with a toast, leaving the dialog open. Otherwise it hides
 * the keyboard, calls submitPassword and dismisses the dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {

	final AtyFragmentFunds funds;

	PasswordConfirmListener(AtyFragmentFunds atyfragmentfunds) {
		funds = atyfragmentfunds;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		funds.pwdText = AtyFragmentFunds.passwordEdit.getText().toString().trim();
		// Because the text is trimmed first, input made only of spaces counts as empty.
		if ("".equals(funds.pwdText)) {
			Toast.makeText(funds, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			InputMethodManager inputmethodmanager = (InputMethodManager) AtyFragmentFunds.passwordEdit.getContext().getSystemService("input_method");
			if (inputmethodmanager.isActive()) {
				inputmethodmanager.hideSoftInputFromWindow(AtyFragmentFunds.passwordEdit.getApplicationWindowToken(), 0);
			}
			// pwdText has already been assigned above when submitPassword is called.
			funds.submitPassword();
			dialoginterface.dismiss();
		}
	}
}

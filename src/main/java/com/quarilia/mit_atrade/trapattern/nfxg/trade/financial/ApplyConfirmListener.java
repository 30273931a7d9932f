/*
 * Handles the two buttons of the apply dialog that ApplyForHandler builds. On the positive button
 * it hides the keyboard and then checks three things in order: the agreement box is checked, the
 * quantity is not blank, and the parsed quantity is above zero and no more than the selected row's
 * GOODSNUM. Only when all three pass does it dismiss the dialog and pass the trimmed text to the
 * owner's TokenTask. Each failed check shows its own toast without calling dismiss, and any other
 * button just dismisses.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.content.Context;
import android.os.AsyncTask;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

/**
 * 校验申请数量后提交理财申请
  */
final class ApplyConfirmListener implements DialogInterface.OnClickListener {

	final ApplyForFragment owner;
	
	final EditText numberInput;
	
	final CheckBox agreeBox;
	
	ApplyConfirmListener(ApplyForFragment owner, EditText numberInput, CheckBox agreeBox) {
		super();
		this.owner = owner;
		this.numberInput = numberInput;
		this.agreeBox = agreeBox;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// 隐藏软键盘
			((InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
			
			if (agreeBox.isChecked()) { // 同意才能进行申请操作
				// Only blank or whitespace text fails here. The next test limits the parsed value
				// to the range (0, GOODSNUM]: with GOODSNUM 100, inputs of 50 and 100 pass, while
				// 0 or 100.5 get the range toast.
				if (!"".equals(numberInput.getText().toString().trim())) {
					
					// 输入申请数量并且输入正确
					if (NumberUtil.parseDouble(numberInput.getText().toString().trim()) > 0
						&&
						NumberUtil.parseDouble(numberInput.getText().toString().trim()) <= NumberUtil.parseDouble(owner.selectedOrder.get("GOODSNUM").toString())) {
						dialog.dismiss();
						String num = numberInput.getText().toString().trim();
						// An AsyncTask instance can execute only once. A pending task is started.
						// A running one is left alone, so a second tap sends nothing. A finished
						// one is replaced on the owner by a fresh TokenTask, which is then
						// started.
						if (owner.tokenTask.getStatus() == AsyncTask.Status.PENDING) {
							owner.tokenTask.execute(num);
						} else if (owner.tokenTask.getStatus() == AsyncTask.Status.RUNNING) {
							// 正在执行时不重复提交
						} else if (owner.tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
							owner.tokenTask = owner.new TokenTask();
							owner.tokenTask.execute(num);
						}
					} else {
						Toast.makeText(owner.context, "申请数量不在可申请数量范围内！", Toast.LENGTH_LONG).show();
					}
					
				} else {
					Toast.makeText(owner.context, "申请数量填写不正确！", Toast.LENGTH_LONG).show();
				}
				
			} else {
				Toast.makeText(owner.context, "只能同意协议才可以进行申请操作！", Toast.LENGTH_LONG).show();
			}
			
			break;

		default:
			dialog.dismiss();
			break;
		}
	}
}

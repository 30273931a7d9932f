/*
 * Opens the revoke confirmation dialog when the submit button is clicked, with cancel wired to
 * DialogDismissListener and confirm wired to RevokeConfirmListener.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * @ClassName: SubmitClickListener
 * @Description: 点击确认撤单按钮，弹出撤单确认框
 */
final class SubmitClickListener implements View.OnClickListener
{

    final OtcRevokeFragment owner;

    SubmitClickListener(OtcRevokeFragment otcRevokeFragment)
    {
        this.owner = otcRevokeFragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Only the submit button's id is acted on; clicks from any other view do nothing.
        switch (v.getId())
        {
            case R.id.otc_revoke_btn_submit:
                // The builder is created once and kept on the owner; its message and buttons are
                // set again on each click.
                if (owner.revokeConfirmDialog == null)
                {
                    owner.revokeConfirmDialog = new CommonDialogBuilder(owner.getActivity());
                }
                owner.revokeConfirmDialog.setMessage("确认撤销选中的委托单？");
                owner.revokeConfirmDialog.setNegativeButton("取消", new DialogDismissListener(owner));
                owner.revokeConfirmDialog.setPositiveButton("确定", new RevokeConfirmListener(owner));
                owner.revokeConfirmDialog.create(true).show();
                break;
        }
    }
}

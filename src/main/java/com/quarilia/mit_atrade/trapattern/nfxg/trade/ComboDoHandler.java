/*
 * Receives messages on the main thread, since the fragment creates it in onCreate without a Looper
 * argument, and turns message 0 into the confirm dialog for a chosen combo.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog;

import java.util.Map;

/**
 * 申请套餐Handler
 */
final class ComboDoHandler
    extends Handler
{
    final ComboDoFragment fragment;

    ComboDoHandler(ComboDoFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0: // 显示申请对话框
                // obj must be the chosen entry's map; it is kept in orderInfo for CancelComboTask
                // to read after confirmation.
                this.fragment.orderInfo=(Map)msg.obj;

                String message="确定申请:"+this.fragment.orderInfo.get("COMM")+"套餐吗?";
                /*申请前询问对话框*/
                if (this.fragment.confirmDialog==null){
                    this.fragment.confirmDialog=new CommonDialog.CommonDialogBuilder(this.fragment.getActivity());
                }
                /*设置信息*/
                this.fragment.confirmDialog.setMessage(message);
                /*设置“取消”按钮监听*/
                this.fragment.confirmDialog.setNegativeButton("取消",new CancelApplyListener(this.fragment));
                /*设置“申请”按钮监听*/
                this.fragment.confirmDialog.setPositiveButton("确定",new ConfirmDialogListener(this.fragment));
                this.fragment.confirmDialog.create(true).show();
                break;
            default:
                break;
        }
    }
}

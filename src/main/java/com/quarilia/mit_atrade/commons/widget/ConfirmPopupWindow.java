/*
 * Popup window sized to wrap a content view that the caller builds, buttons included.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 确认弹出框：内容视图由调用方提供（含确定/取消按钮）
 */
public class ConfirmPopupWindow extends PopupWindow {

    public ConfirmPopupWindow(View contentView) {
        // The final true makes the window focusable while it is shown.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}

/*
 * Acts on a response map according to its STATE code. 102 and 11114 toast MSG, 108 shows a
 * logged-in-elsewhere dialog whose button logs out, and 11111 toasts the network error string. Any
 * other code hands MSG to the callback, or toasts it when asked to if there is no callback. A map
 * without STATE is only logged.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.widget.Toast;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.Map;

/**
 * 网络请求回调方法通用返回结果处理类
 */
public final class ResponseHandler {
	
	/**
	 * Static, so one dialog is shared by all instances. A second 108 response while it is showing
	 * adds no new dialog.
	 */
	private static CustomAlertDialog dialog;
	
	/**
	 * 初始化返回信息序号和文字配置
	 */
	public interface MessageCallback{

		/**
		 * 完成相应信息的获取
		 * @param index 触发动作的序号，即不同的应答状态
		 * @param message 与序号一一对应，即与相应的文字说明
		 */
		void handle(int index,String message);
	}
	
	/**
	 * 初始化回调
	 */
	private MessageCallback callback;
	
	/**
	 * 是否显示提示
	 */
	private boolean showToast;
	
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 根据不同的请求状态响应产出不同的相应动作
	 * @param callback
	 * @param baseContext
	 * @param map
	 * @param ifToast
	 */
	public void handleResponse(final MessageCallback callback, final Context baseContext, final Map<String, Object> map, final boolean ifToast){
		// A null callback does not clear the one kept from an earlier call, so later calls on the
		// same instance can still reach it.
		if(callback != null){
			this.callback = callback;
		}
		this.context = baseContext;
		this.showToast = ifToast;
		final Context activity = this.context;
		//响应状态
		if (MapUtil.hasObjectValue(map, "STATE")) {
			// STATE must hold an integer string; anything else throws NumberFormatException here.
			int state = Integer.valueOf(map.get("STATE").toString());
			switch (state) {
			case 102: {
				if (MapUtil.hasObjectValue(map, "MSG")) {
					Toast.makeText(activity, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
				}

			}
				break;
			case 108:
			{
				//退出其他登录点击对话框只弹出一次
				if(dialog != null && dialog.isShowing()){
					break;
				}
				final String status_tag = "LOGIN_ON_OTHER_DEVICE";//当有新的登录时,强制提示旧登录者信息
				AppLog.logError(status_tag, "弹出对话框");				
				final CustomAlertDialog.CustomAlertDialogBuilder dialogBuilder = new CustomAlertDialog.CustomAlertDialogBuilder(
						activity);
				if (map.containsKey("MSG")) {
					dialogBuilder.setMessage(map.get("MSG").toString());
				}
				dialogBuilder.setTitle("信息提示");
				dialogBuilder.setPositiveButton("确定",
                    new LogoutClickListener(this,activity));
				dialog = dialogBuilder.create();
				dialog.show();
			}
				break;
			case 11111:
				{
				Toast.makeText(activity, activity.getResources()
						.getString(R.string.network_except), Toast.LENGTH_LONG)
						.show();
				}
				break;
			case 11114:
			{
				if (MapUtil.hasObjectValue(map, "MSG")) {
					Toast.makeText(activity, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
				}
			}
				break;
			default:
			{
				if (MapUtil.hasObjectValue(map,
						"MSG")) {
					// For other codes the callback takes precedence over the toast. With neither a
					// callback nor ifToast, the message is dropped.
					if(this.callback != null){
						String message = map.get("MSG").toString();
						this.callback.handle(state, message);
					}else if(this.showToast){
						Toast.makeText(activity, map.get("MSG").toString(), Toast.LENGTH_LONG).show();
					}
				}
			}
				break;
			}
		} else {
			// 业务处理异常，响应状态为空
			String msg = "业务异常"; // 默认情况
			AppLog.logError(activity.getClass().getName(), msg);
		}
						
	}
}

/*
 * Catches exceptions that no thread handled, reports them to CrashReport and logs the full stack
 * text. It then reopens the welcome screen in a fresh task and exits the app. init must run before
 * any crash, both to install the handler and to supply the Context the restart path uses. The
 * previously installed handler is used only for a null throwable.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyWelcome;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,捕获异常
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger("logtest");

	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** CrashHandler实例 */
	private static CrashHandler INSTANCE = new CrashHandler();
	/** 程序的Context对象 */
	private Context context;

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public void init(Context context) {
		this.context = context;
		// The previous default is captured before it is replaced, so it can still be called when
		// there is nothing to handle.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable throwable) {
		boolean isHandleExcep = false;
		// 获取异常信息
		if (throwable == null) {
			isHandleExcep = false;
		} else {
			/* 到bugly上面抓异常情况 */
			CrashReport.postCatchedException(throwable);

			// 获取信息
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			Throwable cause = throwable.getCause();
			// Each cause's trace is appended after the main one, giving one text for the whole
			// chain.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = stringWriter.toString();

			// Storage state only decides what is logged: the stack text when external storage is
			// mounted, and a fixed no-SD-card note otherwise.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				LOGGER.error("logtest-->{}", result);
			} else {
				LOGGER.error("logtest-->{}",
						"没有SD卡");
			}

			isHandleExcep = true;
		}

		// Delegation happens only for a null throwable with a stored previous handler. Every
		// handled exception, and a null one with no previous handler, takes the restart path.
		if (!isHandleExcep && defaultHandler != null) {
			defaultHandler.uncaughtException(t, throwable);
		} else {
			Intent welcome = new Intent(context, AtyWelcome.class);
			welcome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK together with CLEAR_TASK starts the welcome screen as the only activity of
			// a new task, before exitApp shuts the app down.
			context.startActivity(welcome);
			ATradeApp.getInstance().exitApp();

		}
	}
}

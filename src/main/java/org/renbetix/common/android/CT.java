/*
 * Worker thread that sends one JSON-RPC request, or a batch of them, as a form POST and passes the
 * reply to a Callback. The constructors fill the fields and connect reads them; run calls connect
 * once the thread starts. An ErrorHandler receives this object so that it can retry with reconnect
 * or clone.
 */
package org.renbetix.common.android;

import android.content.Context;

import java.util.List;

import org.renbetix.common.http.HttpClient;
import org.renbetix.common.js.JSONArray;
import org.renbetix.common.js.JSONObject;
import org.renbetix.common.js.JSONUtils;
import org.renbetix.common.lang.StringUtils;
import org.renbetix.common.net.URLUtils;

public class CT extends Thread {
	Context context;
	String rpc, method;
	List params;
	Callback callback;
	ErrorHandler errorHandler;
	HttpClient httpUtils;
	String url;
	int connectTimeout, readTimeout;
	Object[][] muti;
	String mutiReturn;

	public CT(HttpClient httpUtils,String i_url,Context context, String rpc,
			String i_method, List i_param, Callback i_callback, ErrorHandler i_errorHandle) {
		// Both timeouts default to 6000 ms.
		this(httpUtils,i_url,context, rpc, i_method, i_param, i_callback, i_errorHandle, 6000, 6000);
	}

	public CT(HttpClient httpUtils,String i_url,Context context, String rpc,
			String i_method, List i_param, Callback i_callback, ErrorHandler i_errorHandle,
			int connectTimeout, int readTimeout) {
		this.context = context;
		this.rpc = rpc;
		this.method = i_method;
		this.params = i_param;
		this.callback = i_callback;
		this.errorHandler = i_errorHandle;
		this.httpUtils = httpUtils;
		this.url = i_url;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}
	

	public CT(Context context, String rpc,
			String i_method, List i_param, Callback i_callback, ErrorHandler i_errorHandle,
			HttpClient httpUtils,String i_url,
			int connectTimeout, int readTimeout,Object[][] muti,String mutiReturn) {
		this.context = context;
		this.rpc = rpc;
		this.method = i_method;
		this.params = i_param;
		this.callback = i_callback;
		this.errorHandler = i_errorHandle;
		this.httpUtils = httpUtils;
		this.url = i_url;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.muti=muti;
		this.mutiReturn=mutiReturn;
	}
	
	public CT(HttpClient httpUtils,String i_url,Context context, Object[][] muti,String mutiReturn,Callback i_callback, ErrorHandler i_errorHandle,
			int connectTimeout, int readTimeout) {
		this.context = context;
		this.muti=muti;
		this.mutiReturn=mutiReturn;
		this.callback = i_callback;
		this.errorHandler = i_errorHandle;
		this.httpUtils = httpUtils;
		this.url = i_url;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	public void run() {
		connect();
	}

	/**
	 * Runs on whichever thread calls it: the worker thread through run, or the caller's own thread
	 * through reconnect. The callback runs on that same thread.
	 */
	public void connect() {
		try {
			String post;
			// Batch mode wins whenever muti is set. For example, the row
			// {"hb1","coreRPC","changeSafecode",[]} becomes {rekey:hb1, rpc:coreRPC,
			// method:changeSafecode, params:[]}.
			if(muti!=null) {
				JSONArray muti2=new JSONArray();
				for(Object[] item:muti){
					JSONObject obj=new JSONObject();
					obj._put("rekey", item[0]);
					obj._put("rpc", item[1]);
					obj._put("method", item[2]);
					obj._put("params", item[3]);
					muti2.add(obj);
				}
				// Only the JSON is URL-encoded. mutiReturn is appended as given and is left out
				// when it is empty.
				post="muti="+URLUtils.encode(muti2.toString())+(!StringUtils.isEmpty(mutiReturn)?"&mutiReturn="+mutiReturn:"");
			} else {
				// rpc and method are sent without encoding; only the params JSON is URL-encoded.
				post="rpc="+rpc+"&method="+method+"&params="+URLUtils.encode(JSONUtils.toString(params));
			}
			httpUtils.postHTML(url, post,"UTF-8", connectTimeout, readTimeout);
			// The reply must parse as a JSON array. Any other body throws and takes the error
			// path, and so does a null callback.
			JSONArray result = new JSONArray(httpUtils.getReponseText());
			callback.execute(context,result);
		} catch (Exception e) {
			// Without a handler the exception is printed and thrown again, which ends this thread
			// with an uncaught exception.
			if (errorHandler == null) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} else {
				errorHandler.onError(e, context, this);
			}
		}
	}

	/**
	 * A Thread can be started only once, so a retry on a new thread needs this unstarted copy with
	 * the same fields.
	 */
	@Override
	public CT clone() {
		return new CT(context, rpc, 
				method, params, callback, 
				errorHandler, httpUtils, url,
				connectTimeout, readTimeout,muti,mutiReturn);
	}

	public void reconnect() {
		connect();
	}

}

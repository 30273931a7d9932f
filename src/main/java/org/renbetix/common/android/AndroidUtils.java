/*
 * Helpers for an Android client that run JSON-RPC calls on worker threads and drive dialogs
 * through one shared Handler. The call overloads build a CT thread and start it, and that thread
 * posts the request and hands the parsed JSONArray to a Callback. The dialog helpers go the other
 * way: they wrap a command in a Result, newMessage stores it in a Message bundle, and the handler
 * reads it back with getResult and runs it. Resource numbers for styles, layouts, ids and strings
 * are found by reflection through getR.
 */
package org.renbetix.common.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

import org.renbetix.common.file.PropertiesUtils;
import org.renbetix.common.http.HttpClient;
import org.renbetix.common.js.JSONArray;
import org.renbetix.common.js.JSONObject;
import org.renbetix.common.js.JSONUtils;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.StringUtils;

public class AndroidUtils {
	/**
	 * Created when the class is first initialized, so it binds to the Looper of that thread. Every
	 * Result posted by the helpers below runs there, and so does every dialog show and dismiss.
	 */
	public static Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Result data = getResult(msg);
			data.run();
		}
	};

	/**
	 * Batch form that sends each row of muti as one entry of a single request. CT reads each row
	 * as rekey, rpc, method and params, so every row needs four elements.
	 */
	public static void call(HttpClient httpUtils,String i_url,Context context, Object[][] muti,String mutiReturn,Callback callback, ErrorHandler errorHandler,int connectTimeout,int readTimeout){
		new CT(httpUtils,i_url,context, muti, mutiReturn, callback, errorHandler, connectTimeout, readTimeout).start();
	}

	public static void call(HttpClient httpUtils,String i_url,Context context, String rpc,String i_method,List i_param,Callback callback,ErrorHandler errorHandler){
		new CT(httpUtils,i_url,context, rpc, i_method, i_param, callback, errorHandler).start();
	}
	
	public static void call(HttpClient httpUtils,String i_url,Context context, String rpc,String i_method,List i_param,Callback callback,ErrorHandler errorHandler,int connectTimeout,int readTimeout){
		new CT(httpUtils,i_url,context, rpc, i_method, i_param, callback, errorHandler,connectTimeout,readTimeout).start();
	}

	public static void main(String[] args) {
		HttpClient httpUtils=new HttpClient();
		
		final Callback callback=new Callback(){
			@Override
			public void execute(Context context,JSONArray result) {
				System.out.println(JSONUtils.format(result.toString(), "  "));
			}
		};

		call(httpUtils, "http://127.0.0.1:8081/its/mmvc/jsonrpc/call",null, new Object[][]{
				{"hb1", "coreRPC", "changeSafecode", new Object[]{}},
				{"hb2", "coreRPC", "changeSafecode", new Object[]{}},
				{"hb3", "coreRPC", "changeSafecode", new Object[]{}}
		}, null, callback, null, 6000, 6000);
		
	}
	
	/**
	 * Builds one object per row, taking rpc from item[0], method from item[1] and params from
	 * item[2] only when it is present. A row with fewer than two elements throws.
	 */
	public static JSONArray toMuti(Object[][] muti){
		JSONArray muti2=new JSONArray();
		for(Object[] item:muti){
			JSONObject obj=new JSONObject();
			obj._put("rpc", item[0]);
			obj._put("method", item[1]);
			if(item.length>2)obj._put("params", item[2]);
			muti2.add(obj);
		}
		return muti2;
	}
	
	/**
	 * Works like wait, but an empty message is passed on unchanged.
	 */
	static public void error(String message,Dialog dialog){
		Result result=new Result(Result.CMDType.showDialog,message,dialog);
		handler.sendMessage(newMessage(result));
	}
	
	static public void wait(String message,Dialog dialog){
		// Null or empty text falls back to a fixed default message before the show command is
		// queued.
		if(StringUtils.isEmpty(message))message="正在处理...";
		Result result=new Result(Result.CMDType.showDialog,message,dialog);
		handler.sendMessage(newMessage(result));
	}

	/**
	 * Queues the execution so that it runs on the handler's thread instead of the caller's.
	 */
	static public void execute(Execution execution,Dialog dialog){
		Result result=new Result(Result.CMDType.execution,execution,dialog);
		handler.sendMessage(newMessage(result));
	}
	
	public static Message newMessage(Result result){
		Message message=new Message();
		Bundle b=new Bundle();
		b.putSerializable("result", result);
		message.setData(b);
		return message;
	}
	
	public static Result getResult(Message msg){
		Bundle b=msg.getData();
		return (Result)b.getSerializable("result");
	}
	
	/**
	 * Builds the dialog from the style "dialog" and the layout "dialog_layout" found through getR,
	 * so the class passed as R must expose both. The dialog is not shown here.
	 */
	public static Dialog creatRequestDialog(Class R,  Context context,
            String text) {
            Dialog dialog = new Dialog(context, getRStyle(R,"dialog"));
            dialog.setContentView(getRLayout(R,"dialog_layout"));
            android.view.WindowManager.LayoutParams p = dialog.getWindow()
                            .getAttributes();
            
            // The width is 60% of the screen, truncated to an int: a 1080-pixel screen gives 648.
            p.width = (int) (getScreenWidth(context) * 0.6);
            setDailogText(R, dialog, text);
            
            return dialog;
	}
	
    /**
     * Needs a TextView with id "tvLoad" in the dialog's layout. Null or empty text shows the
     * "sending_request" string instead.
     */
    public static void setDailogText(Class R,  Dialog dialog,String text){
        TextView tv = (TextView) dialog.findViewById(AndroidUtils.getRId(R,"tvLoad"));
        if(StringUtils.isEmpty(text)){
	        tv.setText(AndroidUtils.getRString(R,"sending_request"));
		} else {
			tv.setText(text);
		}
    }


	public static int getScreenWidth(Context context) {
		return ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
	}
	
	public static int getScreenHeight(Context context) {
		return ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight();
	}
	
	public static float getScreenDensity(Context context) {
		// Stays 1 when the metrics cannot be read, because any exception is swallowed.
		float density=1;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			 ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		    density  = dm.density;
		} catch (Exception e) {
		}
		return density;
	}
	
    /**
     * Finds the nested class named by type inside RClass, then the field named p1, and reads its
     * static value. A null RClass, a missing class or field, or a failed read all reach the caller
     * as a RuntimeException.
     */
    public static int getR(Class RClass,String type,String p1){
    	try {
			if(RClass==null)throw new Exception("R类未指定");
			RClass=ClassUtils.getInnerClass(RClass,type);
			if(RClass==null)throw new Exception("未找R中的"+type+"类");
			Field RStyle=ClassUtils.getField(RClass, p1);
			if(RStyle==null)throw new Exception("未找R."+type+"中的"+p1+"属性");
			
			return ((Integer)RStyle.get(null)).intValue();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}    	
    }
    
    public static int getRStyle(Class R,String p1){
    	return getR(R,"style",p1);
    }

    public static int getRLayout(Class R,String p1){
    	return getR(R,"layout",p1);
    }

    public static int getRId(Class R,String p1){
    	return getR(R,"id",p1);
    }

    public static int getRString(Class R,String p1){
    	return getR(R,"string",p1);
    }
	
	/**
	 * INVISIBLE hides the views but keeps their layout space. These overloads act at once on the
	 * calling thread, unlike the Dialog overloads, which post to the handler.
	 */
	public static void hide(View ...views){
		for(View view:views)view.setVisibility(View.INVISIBLE);
	}

	public static void show(View ...views){
		for(View view:views)view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Posts a hideDialog command, so the dismiss happens on the handler's thread.
	 */
	public static void hide(Dialog dialog){
		Result result=new Result(Result.CMDType.hideDialog,dialog);
		handler.sendMessage(AndroidUtils.newMessage(result));
	}

	public static void show(Dialog dialog){
		Result result=new Result(Result.CMDType.showDialog,dialog);
		handler.sendMessage(AndroidUtils.newMessage(result));
	}
	
	/** Reads /pcm/config.properties from the SD card; the argument is not used. */
	public static Properties readPropFromSD(String fileName){
		// Stays null unless external storage is mounted and the file exists.
		Properties properties=null;
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)) {    
			File sdcardDir =Environment.getExternalStorageDirectory();
			String sdCardDir = sdcardDir.getPath();
			File file=new File(sdCardDir+"/pcm/config.properties");
			if(file.exists()){
				properties=PropertiesUtils.read(file);
			}
		}
		return properties;
	}
	
}

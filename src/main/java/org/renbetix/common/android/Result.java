/*
 * Command object that carries a dialog action from a worker thread to AndroidUtils.handler, whose
 * handleMessage calls run. cmdType picks the action, and run reads only the fields that action
 * needs: dialog, text, autoclose, execution and R.
 */
package org.renbetix.common.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.Serializable;

public class Result implements Serializable {
	static public enum CMDType{
		hideDialog,
		showDialog,
		execution
	}
	public long closeTime;
	public String text;
	public boolean autoclose;
	public CMDType cmdType;
	public Execution execution;
	public Dialog dialog;
	public Class R;
	public Class activityClass;
	public Context context;
	public Object jsonResult;
	public Result(){}

	public Result(Class R,CMDType cmdType,Execution execution,long closeTime,boolean autoclose, String text,Class activityClass,Dialog dialog){
		this.cmdType=cmdType;
		this.execution=execution;
		this.closeTime=closeTime;
		this.autoclose=autoclose;
		this.text=text;
		this.activityClass=activityClass;
		this.dialog=dialog;
		this.R=R;
	}
	
	public Result(CMDType cmdType,boolean autoclose, String text,Dialog dialog){
		this.cmdType=cmdType;
		this.autoclose=autoclose;
		this.text=text;
		this.dialog=dialog;
	}
	
	public Result(CMDType cmdType, String text,Dialog dialog){
		this.cmdType=cmdType;
		this.text=text;
		this.dialog=dialog;
	}
	
	public Result(CMDType cmdType,boolean autoclose, String text,Execution execution,Dialog dialog){
		this.cmdType=cmdType;
		this.execution=execution;
		this.autoclose=autoclose;
		this.text=text;
		this.dialog=dialog;
	}
	
	public Result(CMDType cmdType,Dialog dialog){
		this.cmdType=cmdType;
		this.dialog=dialog;
	}
	
	/**
	 * Needs an AlertDialog and at least two entries in each array: the first button runs
	 * executions[0] and the second runs executions[1]. The listeners are attached here, when the
	 * Result is built, not in run.
	 */
	public Result(CMDType cmdType,final String text,final String buttons[],final Execution executions[],Dialog dialog){
		this.cmdType=cmdType;
		this.text=text;
		this.dialog=dialog;
		AlertDialog dialog2=((AlertDialog)dialog);
		dialog2.setButton(buttons[0], new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				executions[0].execute();
			}
		});
		dialog2.setButton2(buttons[1], new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				executions[1].execute();
			}
		});
	}
	
	public Result(CMDType cmdType,Execution execution,Dialog dialog){
		this.cmdType=cmdType;
		this.execution=execution;
		this.dialog=dialog;
	}

	/**
	 * cmdType must be set, or the first equals call throws.
	 */
	public void run(){
		if(cmdType.equals(CMDType.hideDialog)){
			dialog.dismiss();
			if(execution!=null)execution.execute();
		} else if(cmdType.equals(CMDType.showDialog)){
			if(dialog instanceof AlertDialog){
				// An AlertDialog shows the text as its title. Any other dialog needs R so that
				// setDailogText can find its text view.
				dialog.setTitle(text);
			} else {
				AndroidUtils.setDailogText(R, dialog, text);	
			}
			dialog.show();
			// With autoclose the dialog is dismissed right after show, and then the execution
			// runs, which leaves the same end state as hideDialog.
			if(autoclose){
				dialog.dismiss();
				if(execution!=null)execution.execute();
			}
		} else if(cmdType.equals(CMDType.execution)){
			execution.execute();
		}
	}
}

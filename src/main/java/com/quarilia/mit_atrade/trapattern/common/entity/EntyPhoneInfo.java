/*
 * Serializable holder for a phone's description as eleven plain strings, filled either field by
 * field through the setters or all at once through the eleven-argument constructor, and read back
 * through the matching getters; nothing is parsed, checked or derived.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;

public class EntyPhoneInfo implements Serializable{
	/**
	 * Fixed stream identifier: a serialized instance can only be read back by a class with this
	 * same value, so changing it makes earlier serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2256160294364512648L;
	
	private String mBrand;			//品牌（品牌标志）
	private String mModel;			//型号
	private String mOs;			//操作系统(Android/IOS)
	private String mOsVersion;		//操作系统版本
	private String mScreen;		//屏幕尺寸
	private String mResolution;	//分辨率
	private String mMidu;		//密度
	private String mUqid;		//手机唯一标识
	private String mOsid;		//手机系统标识
	private String mTversion;
	private String mType;
	
	public String getmBrand() {
		return mBrand;
	}

	public String getmTversion() {
		return mTversion;
	}

	public void setmTversion(String mTversion) {
		this.mTversion = mTversion;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setmBrand(String mBrand) {
		this.mBrand = mBrand;
	}

	public String getmModel() {
		return mModel;
	}

	public void setmModel(String mModel) {
		this.mModel = mModel;
	}

	public String getmOs() {
		return mOs;
	}

	public void setmOs(String mOs) {
		this.mOs = mOs;
	}

	public String getmOsVersion() {
		return mOsVersion;
	}

	public void setmOsVersion(String mOsVersion) {
		this.mOsVersion = mOsVersion;
	}

	public String getmScreen() {
		return mScreen;
	}

	public void setmScreen(String mScreen) {
		this.mScreen = mScreen;
	}

	public String getmResolution() {
		return mResolution;
	}

	public void setmResolution(String mResolution) {
		this.mResolution = mResolution;
	}

	public String getmMidu() {
		return mMidu;
	}

	public void setmMidu(String mMidu) {
		this.mMidu = mMidu;
	}

	public String getmUqid() {
		return mUqid;
	}

	public void setmUqid(String mUqid) {
		this.mUqid = mUqid;
	}
	
	
	public String getmOsid() {
		return mOsid;
	}

	public void setmOsid(String mOsid) {
		this.mOsid = mOsid;
	}

	/**
	 * Leaves every field null until a setter fills it.
	 */
	public EntyPhoneInfo(){
		
	}
	
	/**
	 * Every parameter is a String, in the same order as the field declarations, so two swapped
	 * arguments still compile and silently land in the wrong fields.
	 */
	public EntyPhoneInfo(String mBrand, String mModel, String mOs,
			String mOsVersion, String mScreen, String mResolution, String mMidu,
			String mUqid, String mOsid,String mTversion,String mType) {
		super();
		this.mBrand = mBrand;
		this.mModel = mModel;
		this.mOs = mOs;
		this.mOsVersion = mOsVersion;
		this.mScreen = mScreen;
		this.mResolution = mResolution;
		this.mMidu = mMidu;
		this.mUqid = mUqid;
		this.mOsid = mOsid;
		this.mTversion = mTversion;
		this.mType = mType;
	}
}

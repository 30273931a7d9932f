/*
 * Shows a warehouse detail screen with a grid of temperature and humidity readings and a set of
 * camera preview windows, for the invoice passed in the "INVOUNO" extra. onCreate initializes the
 * network video SDK, sets up the humidity grid and starts a CameraHumidityLoader. The static parse
 * methods fill cameras, humitures and cameraSessions from a map whose "data" entry holds JSON with
 * a "DATA" list, then hand UI updates to the main thread. loginCameras places one PreviewView per
 * camera in mFlCameraContent and logs each session in or out; togglePreview, called from onResume,
 * then starts or stops either multi-window preview (more than one camera) or single preview.
 * cameras, previewViews and cameraSessions are indexed in parallel by camera position.
 */
package com.quarilia.mit_atrade.warehouse;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.warehouse.adapter.AdapterTempAndHumidity;
import com.quarilia.mit_atrade.warehouse.data.EntityCamera;
import com.quarilia.mit_atrade.warehouse.data.EntityHumiture;
import com.quarilia.mit_atrade.warehouse.data.WarehouseDataAdapter;
import com.quarilia.mit_atrade.warehouse.jna.HCNetSDKJNAInstance;
import com.quarilia.mit_atrade.warehouse.jna.HCNetSDKByJNA;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.MediaPlayer.PlayM4.Player;

/**
 * Acts as the SurfaceHolder callback for mSurfaceView and as the click listener for the back
 * button.
 */
public class WareHouseDetailActivity extends Activity implements
		SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * These views are assigned by ButterKnife.bind in onCreate; they are package-private so the
	 * generated binding class can write them directly.
	 */
	@BindView(R.id.ibtnBack)
	ImageButton mIbtnBack;
	@BindView(R.id.txtTitle)
	TextView mTvHeaderTitle;

	@BindView(R.id.tv_count)
	TextView mTvCameraCount;
	@BindView(R.id.sur_player)
	SurfaceView mSurfaceView;
	@BindView(R.id.gv_content)
	GridView mGvContent;
	@BindView(R.id.fr_cameraContent)
	FrameLayout mFlCameraContent;

	private final String TAG = "WareHouseDetailActivity";

	/** 设备信息 */
	NET_DVR_DEVICEINFO_V30 deviceInfo = null;

	/** 摄像头链接的id */
	int loginId = -1;
	/** 播放的id. */
	private int playId = -1;
	/** 预览状态. */
	private boolean multiPreviewing = false;
	/** 播放状态. */
	private boolean singlePreviewing = false;
	/** 播放port. */
	private int playerPort = -1;
	/** The m start chan. */
	private int startChannel = 0;
	private int unusedCounter = 0;
	/**
	 * Room for 32 windows, so a camera index used by the layout and login loops must stay below
	 * 32; only the first cameraCount entries are ever created.
	 */
	PreviewView[] previewViews = new PreviewView[32];
	/**
	 * Created with the activity on the main thread, so runnables posted by parseCameraResult run
	 * on the UI thread; onDestroy removes any still pending.
	 */
	Handler handler = new Handler();
	/**
	 * Filled by parseCameraResult; entry i belongs to previewViews[i] and cameraSessions[i].
	 */
	List<EntityCamera> cameras = new ArrayList<>();
	/**
	 * Backing list shared with humidityAdapter; parseHumitureResult replaces its contents and then
	 * refreshes the grid.
	 */
	List<EntityHumiture> humitures = new ArrayList<>();
	AdapterTempAndHumidity humidityAdapter;
	WarehouseDataAdapter warehouseAdapter;
	String invoiceNo;
	/**
	 * Size of the last parsed camera list; it picks the windows per row and the choice between
	 * single and multi preview.
	 */
	int cameraCount;
	/**
	 * Stays null until parseCameraResult finds at least one camera, then holds one session per
	 * camera.
	 */
	CameraSession[] cameraSessions;

	/**
	 * 按行汇总GridView各项高度并设为GridView的高度.
	 */
	static void adjustGridHeight(WareHouseDetailActivity activity, GridView view) {
		ListAdapter adapter = view.getAdapter();
		if (adapter != null) {
			int numColumns = view.getNumColumns();
			int totalHeight = 0;
			// Steps by numColumns and measures only the first item of each row, using its height
			// for the whole row: 7 items in 3 columns measures items 0, 3 and 6, giving three
			// rows.
			for (int i = 0; i < adapter.getCount(); i += numColumns) {
				View item = adapter.getView(i, null, view);
				// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
				item.measure(0, 0);
				totalHeight += item.getMeasuredHeight();
			}
			// The params object is taken from activity.mGvContent and then set on view with the
			// summed height.
			ViewGroup.LayoutParams params = activity.mGvContent.getLayoutParams();
			params.height = totalHeight;
			view.setLayoutParams(params);
		}
	}

	/**
	 * 创建预览窗口，并登录尚未登录的摄像头（已登录的则注销）.
	 */
	static void loginCameras(WareHouseDetailActivity activity) {
		int count = activity.cameraCount;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// rowCount is used as the number of windows per row: 1 camera gives 1, 2 to 4 give 2, 5 or
		// more give 3.
		int rowCount;
		if (activity.cameraCount == 1) {
			rowCount = 1;
		} else if (activity.cameraCount <= 4) {
			rowCount = 2;
		} else {
			rowCount = 3;
		}
		for (int i = 0; i < activity.cameraCount; i++) {
			// Only missing windows are created, so a repeated call keeps existing views where they
			// are.
			if (activity.previewViews[i] == null) {
				activity.previewViews[i] = new PreviewView(activity);
				activity.previewViews[i].setViewWidth(dm.widthPixels, rowCount);
				// getHeight is 0 until the container has been laid out, so this must run after
				// layout for the windows to get a height.
				int containerHeight = activity.mFlCameraContent.getHeight();
				activity.previewViews[i].setViewHeight(containerHeight / 2);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				// Row is i / rowCount and column is i % rowCount; with 5 cameras and 3 per row,
				// window 4 sits one window height down and one window width across.
				lp.topMargin = activity.previewViews[i].getViewHeight() * (i / rowCount);
				lp.leftMargin = i % rowCount * activity.previewViews[i].getViewWidth();
				lp.gravity = Gravity.TOP + Gravity.LEFT;
				// The index and a false flag are tagged for CameraToggleListener, and the plain
				// setTag below stores the index once more.
				activity.previewViews[i].setTag(R.id.sur_pos, Integer.valueOf(i));
				activity.previewViews[i].setTag(R.id.sur_flag, Boolean.valueOf(false));
				activity.previewViews[i].setOnClickListener(new CameraToggleListener(activity));
				activity.previewViews[i].setTag(Integer.valueOf(i));
				activity.mFlCameraContent.addView(activity.previewViews[i], lp);
				activity.previewViews[i].setVisibility(View.VISIBLE);
			}
		}
		// A single camera gets its window resized to fill the container with MATCH_PARENT params.
		if (1 == activity.cameraCount) {
			for (int i = 0; i < count; i++) {
				activity.previewViews[i].setVisibility(View.INVISIBLE);
			}
			for (int i = 0; i < activity.cameraCount; i++) {
				activity.previewViews[i].setVisibility(View.INVISIBLE);
			}
			activity.previewViews[0].setViewWidth(dm.widthPixels, 1);
			int containerHeight = activity.mFlCameraContent.getHeight();
			activity.previewViews[0].setViewHeight(containerHeight);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lp.topMargin = 0;
			lp.leftMargin = 0;
			lp.gravity = Gravity.TOP + Gravity.LEFT;
			activity.previewViews[0].setLayoutParams(lp);
			activity.previewViews[0].setVisibility(View.VISIBLE);
		}
		// Each session is toggled: one without a login is logged in, one already logged in is
		// logged out.
		for (int i = 0; i < activity.cameraCount; i++) {
			try {
				if (activity.cameraSessions[i].loginId < 0) {
					CameraSession session = activity.cameraSessions[i];
					activity.deviceInfo = new NET_DVR_DEVICEINFO_V30();
					int newLoginId;
					if (activity.deviceInfo == null) {
						Log.e("WareHouseDetailActivity", "HKNetDvrDeviceInfoV30 new is failed!");
						newLoginId = -1;
					} else {
						// 地址格式: ip:端口:通道号:用户名:密码
						String commAddr = activity.cameras.get(i).getCOMMADDR2();
						String[] commAddrSplit = commAddr.split(":");
						// Any field count other than five fails only this camera, leaving its
						// loginId at -1.
						if (commAddrSplit.length != 5) {
							Log.e("WareHouseDetailActivity", "login camera 地址格式不正确:" + commAddrSplit[0]);
							newLoginId = -1;
						} else {
							String ip = commAddrSplit[0];
							// A non-numeric port or channel throws here; the catch at the end of
							// the loop logs it and moves to the next camera.
							int port = Integer.parseInt(commAddrSplit[1]);
							int channel = Integer.parseInt(commAddrSplit[2]);
							String user = commAddrSplit[3];
							String pwd = commAddrSplit[4];
							Log.d("WareHouseDetailActivity", "login camera: " + ip);
							newLoginId = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, user, pwd,
									activity.deviceInfo);
							if (newLoginId < 0) {
								Log.e("WareHouseDetailActivity",
										"NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
								Toast.makeText(activity,
										"摄像头登录失败" + HCNetSDK.getInstance().NET_DVR_GetLastError(),
										Toast.LENGTH_SHORT).show();
								newLoginId = -1;
							} else {
								// Analog channels are used when the device reports any; otherwise
								// digital IP channels, whose count adds the high byte times 256,
								// so byIPChanNum 10 with byHighDChanNum 1 gives 266.
								if (activity.deviceInfo.byChanNum > 0) {
									activity.cameraSessions[i].startChannel = activity.deviceInfo.byStartChan;
									activity.cameraSessions[i].channelCount = activity.deviceInfo.byChanNum;
								} else if (activity.deviceInfo.byIPChanNum > 0) {
									activity.cameraSessions[i].startChannel = activity.deviceInfo.byStartDChan;
									activity.cameraSessions[i].channelCount = activity.deviceInfo.byIPChanNum
											+ activity.deviceInfo.byHighDChanNum * 256;
								}
								// Only logs whether the configured channel is below channelCount;
								// the login id is kept either way.
								if (activity.cameraSessions[i].channelCount > channel) {
									Log.i("WareHouseDetailActivity", "NET_DVR_Login is Successful!");
								} else {
									Log.e("WareHouseDetailActivity",
											"NET_DVR_Login is failed!登录失败,通道号不存在---" + ip + ":" + channel);
								}
							}
						}
					}
					session.loginId = newLoginId;
					if (activity.cameraSessions[i].loginId < 0) {
						Log.e("WareHouseDetailActivity", "This device logins failed!");
						// A failed camera is skipped, and the cameras after it are still processed.
						continue;
					}
					System.out.println("netCams[" + i + "].mLogID=" + activity.cameraSessions[i].loginId);
					// A new exception callback is registered after each successful login; if the
					// SDK refuses it the whole method returns and later cameras are not handled.
					ExceptionLogger exceptionCallback = new ExceptionLogger(activity);
					if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(exceptionCallback)) {
						Log.e("WareHouseDetailActivity", "NET_DVR_SetExceptionCallBack is failed!");
						return;
					}
					Log.i("WareHouseDetailActivity",
							"Login sucess ****************************1***************************");
				} else {
					// A failed logout also returns, leaving this session's id and all later
					// cameras unchanged.
					if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(activity.cameraSessions[i].loginId)) {
						Log.e("WareHouseDetailActivity", " NET_DVR_Logout is failed!");
						return;
					}
					activity.cameraSessions[i].loginId = -1;
				}
			} catch (Exception err) {
				// Errors, including a null cameraSessions array, are logged per camera and the
				// loop continues.
				Log.e("WareHouseDetailActivity", "error: " + err.toString());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application object.
		ATradeApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_warehouse_detail);

		// From KitKat the status bar is tinted with R.color.top_status; from Lollipop the window
		// instead draws a transparent status bar over a layout extended beneath it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.top_status);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				// 取消设置Window半透明的Flag
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// 布局延伸到状态栏下
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				// 由Window绘制系统栏背景
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// The status bar shows the color drawn behind it.
				window.setStatusBarColor(Color.TRANSPARENT);

			}
		}

		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout.
		ButterKnife.bind(this);
		mTvHeaderTitle.setText(getText(R.string.title_warehouse_detail));
		// Null when the starting intent carries no such extra.
		invoiceNo = getIntent().getStringExtra("INVOUNO");

		// If SDK init fails the activity finishes without wiring listeners or starting the loader.
		if (!initSdk()) {
			this.finish();
		} else {
			mIbtnBack.setOnClickListener(this);
			mSurfaceView.getHolder().addCallback(this);
			humidityAdapter = new AdapterTempAndHumidity(this, humitures);
			mGvContent.setAdapter(humidityAdapter);
			cameraCount = 0;
			mTvCameraCount.setText(cameraCount + "");
			warehouseAdapter = new WarehouseDataAdapter();
			// cameraCount stays 0 and the count label shows 0 until a camera list is parsed.
			new CameraHumidityLoader(this).start();
			initSdk();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Toggles rather than starts; with 0 or 1 camera and no session array yet, starting single
		// preview throws and is only logged inside togglePreview.
		togglePreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops whichever preview mode is running so no stream keeps playing while paused.
		if (multiPreviewing) {
			stopMultiPreview();
		}
		if (singlePreviewing) {
			stopSinglePreview();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending posts such as the delayed CameraPollTask before the sessions are torn
		// down.
		handler.removeCallbacksAndMessages(null);
		if (cameraSessions != null) {
			for (int i = 0; i < cameraSessions.length; i++) {
				// Every session still holding a login id is logged out, and only then is the SDK
				// cleaned up.
				if (cameraSessions[i].loginId >= 0) {
					HCNetSDK.getInstance().NET_DVR_Logout_V30(cameraSessions[i].loginId);
					cameraSessions[i].loginId = -1;
				}
			}
		}
		HCNetSDK.getInstance().NET_DVR_Cleanup();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of using the default back handling.
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnBack:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Activity中的和视频回放窗口SurfaceView相关的代码.
	 *
	 * @param holder
	 *            the holder
	 */

	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT); // 设置surfaceview背景透明
		Log.i(TAG, "surface is created" + playerPort);
		// Nothing is attached to a player port while playerPort is -1.
		if (-1 == playerPort) {
			return;
		}
		Surface surface = holder.getSurface();
		if (true == surface.isValid()) {
			// Attaches this holder as region 0's video window for playerPort; failure is only
			// logged.
			if (false == Player.getInstance().setVideoWindow(playerPort, 0, holder)) {
				Log.e(TAG, "Player setVideoWindow failed!");
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "Player setVideoWindow release!" + playerPort);
		if (-1 == playerPort) {
			return;
		}
		if (true == holder.getSurface().isValid()) {
			// Passing null detaches the window before the surface goes away.
			if (false == Player.getInstance().setVideoWindow(playerPort, 0, null)) {
				Log.e(TAG, "Player setVideoWindow failed!");
			}
		}
	}

	/**
	 * 初始化SDK并开启SDK日志.
	 *
	 * @return 初始化是否成功
	 */

	private static boolean initSdk() {
		boolean success = true;
		if (!HCNetSDK.getInstance().NET_DVR_Init()) {
			Log.e("WareHouseDetailActivity", "HCNetSDK init is failed!");
			success = false;
		} else {
			// Logging is configured only after a successful init.
			HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);
		}
		return success;
	}

	/**
	 * 布局预览窗口：单窗口全屏或多窗口网格
	 *
	 * @param singlePreview
	 *            the single preview
	 * @param channelNumber
	 *            单窗口预览时的窗口序号
	 */

	private void layoutPreviews(boolean singlePreview, int channelNumber) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Single mode hides every window and expands the chosen one; channelNumber must be below
		// cameraCount and its view must already exist.
		if (singlePreview) {
			for (int i = 0; i < cameraCount; i++) {
				previewViews[i].setVisibility(View.INVISIBLE);
			}
			previewViews[channelNumber].setViewWidth(dm.widthPixels, 1);
			int containerHeight = mFlCameraContent.getHeight();
			previewViews[channelNumber].setViewHeight(containerHeight);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lp.topMargin = 0;
			lp.leftMargin = 0;
			lp.gravity = Gravity.TOP + Gravity.LEFT;
			previewViews[channelNumber].setLayoutParams(lp);
			previewViews[channelNumber].setVisibility(View.VISIBLE);

		} else {
			// Uses the same windows-per-row rule as loginCameras, so grid positions match the ones
			// set at creation.
			int rowCount =1;
			if(cameraCount == 1){
				rowCount=1;
			}else if(cameraCount <=4){
				rowCount=2;
			}else{
				rowCount =3;
			}
			for (int j = 0; j < cameraCount; j++) {
				previewViews[j].setVisibility(View.VISIBLE);
				previewViews[j].setViewWidth(dm.widthPixels, rowCount);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				int containerHeight = mFlCameraContent.getHeight();
				// Each window again gets half the container height, with the row offset taken from
				// that height.
				previewViews[j].setViewHeight(containerHeight / 2);
				int top = j / rowCount;
				int left = j % rowCount;
				lp.topMargin = previewViews[j].getViewHeight() * top;
				lp.leftMargin = left * previewViews[j].getViewWidth();
				lp.gravity = Gravity.TOP + Gravity.LEFT;
				previewViews[j].setLayoutParams(lp);
			}
		}
	}

	/**
	 * 建立预览界面，大于一台摄像头时使用多窗口预览，等于一台摄像头时使用全屏预览.
	 */

	final void togglePreview() {
		try {
			// More than one camera uses the multi-window path tracked by multiPreviewing;
			// otherwise camera 0 is previewed alone, tracked by playId.
			if (cameraCount > 1) {
				if (multiPreviewing == false) {
					startMultiPreview();
					multiPreviewing = true;
				} else {
					stopMultiPreview();
					multiPreviewing = false;
				}
			} else {
				if (playId < 0) {
					startSinglePreview(0);
				} else {
					stopSinglePreview();
				}
			}
		} catch (Exception err) {
			Log.e(TAG, "error: " + err.toString());
		}
	}

	/**
	 * Start multi preview. 开启多窗口预览
	 */
	final void startMultiPreview() {
		PreviewView preview;

		layoutPreviews(false, 0);
		for (int i = 0; i < cameraCount; i++) {
			String commAddr = cameras.get(i).getCOMMADDR2();
			String[] commAddrSplit = commAddr.split(":");
			// A malformed address ends the whole loop, whereas a camera that is not logged in is
			// only skipped.
			if (commAddrSplit.length != 5) {
				Log.e(TAG, "startMultiPreview 地址不正确:" + commAddrSplit[0]);
				return;
			}
			if (cameraSessions[i].loginId < 0) {
				Log.e(TAG, "startMultiPreview not log in: " + commAddrSplit[0]);
				continue;
			} else {
				preview = previewViews[i];
				// The device channel is the configured channel plus the session's start channel:
				// channel 1 with startChannel 33 plays channel 34.
				preview.startPreview(cameraSessions[i].loginId,
						Integer.parseInt(commAddrSplit[2]) + cameraSessions[i].startChannel);
				// The window's handle is copied into the session so both record the running
				// stream.
				cameraSessions[i].realPlayHandle = preview.playHandle;
			}
		}
		multiPreviewing = true;
	}

	/**
	 * Stop multi preview. 停止多窗口预览
	 */
	final void stopMultiPreview() {
		PreviewView preview;
		for (int i = 0; i < cameraCount; i++) {
			preview = previewViews[i];
			// Stops every window's handle, including those of cameras that were skipped when
			// starting.
			HCNetSDK.getInstance().NET_DVR_StopRealPlay(preview.playHandle);
			cameraSessions[i].realPlayHandle = -1;
		}
		multiPreviewing = false;
	}

	/**
	 * @param previewIndex
	 *            the new previewIndex 开启单窗口预览
	 */

	final void startSinglePreview(int previewIndex) {
		// Single preview needs a logged-in session for the chosen camera.
		if (cameraSessions[previewIndex].loginId < 0) {
			Log.e(TAG, "startMultiPreview not log in: " + previewIndex);
			return;
		}
		layoutPreviews(true, previewIndex);
		Log.i(TAG, "mStartChan:" + startChannel);
		String commAddr = cameras.get(previewIndex).getCOMMADDR2();
		String[] commAddrSplit = commAddr.split(":");
		if (commAddrSplit.length != 5) {
			Log.e(TAG, "startSinglePreview 地址不正确:" + commAddrSplit[0]);
			return;
		}
		NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
		previewInfo.lChannel = Integer.parseInt(commAddrSplit[2]) + cameraSessions[previewIndex].startChannel;
		previewInfo.dwStreamType = 0;
		previewInfo.bBlocked = 1;
		// Video is drawn into the chosen PreviewView's surface, not into mSurfaceView.
		previewInfo.hHwnd = previewViews[previewIndex].getHolder();
		playId = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(cameraSessions[previewIndex].loginId, previewInfo, null);
		// On failure playId stays negative, so the next togglePreview tries to start again.
		if (playId < 0) {
			Log.e(TAG, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
			return;
		}
		/* 打开声音 */
		HCNetSDKByJNA instance = HCNetSDKJNAInstance.getInstance();
		if (instance.NET_DVR_OpenSound(playId)) {
			Log.e(TAG, "NET_DVR_OpenSound Succ!");
		}
		// Set only after the stream started, so onPause stops only a running preview.
		singlePreviewing = true;
		Log.i(TAG, "NetSdk Play sucess ***********************3***************************");
	}

	/**
	 * Stop single preview. 停止窗口预览
	 */
	final void stopSinglePreview() {
		if (playId < 0) {
			Log.e(TAG, "mPlayID < 0");
			return;
		}

		/* 停止声音 */
		HCNetSDKByJNA instance = HCNetSDKJNAInstance.getInstance();
		// Sound is closed before the stream is stopped.
		if (instance.NET_DVR_CloseSound()) {
			Log.e(TAG, "NET_DVR_CloseSound Succ!");
		}
		// If stopping fails, playId and singlePreviewing stay set, so a later toggle or pause
		// tries to stop again.
		if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(playId)) {
			Log.e(TAG, "StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
			return;
		}
		Log.i(TAG, "NET_DVR_StopRealPlay succ");
		playId = -1;
		singlePreviewing = false;
	}

	/**
	 * 解析摄像头列表结果并为每台摄像头建立会话.
	 */
	static void parseCameraResult(WareHouseDetailActivity activity, Map map) {
		// A missing "data" entry or the literal string "null" is reported through ShowToastTask on
		// the UI thread instead of being parsed.
		if (map.get("data") != null && !"null".equals(map.get("data"))) {
			Map result = JsonUtil.parseMap((String) map.get("data"));
			// Without a DATA entry nothing changes and no UI update is posted.
			if (result.get("DATA") != null) {
				try {
					Gson gson = new GsonBuilder().serializeNulls().create();
					Type type = new CameraListToken(activity).getType();
					List<EntityCamera> list = gson.fromJson((String) result.get("DATA"), type);
					if (list != null) {
						activity.cameraCount = list.size();
						activity.cameras.clear();
						activity.cameras.addAll(list);
					} else {
						activity.cameraCount = 0;
					}
				} catch (Exception err) {
					// A parse error leaves cameraCount and cameras as they were, and sessions are
					// still rebuilt for that count.
					err.printStackTrace();
				}
				if (activity.cameraCount > 0) {
					// Fresh sessions replace any earlier array, so earlier login ids are no longer
					// tracked here.
					activity.cameraSessions = new CameraSession[activity.cameraCount];
					for (int i = 0; i < activity.cameraCount; i++) {
						activity.cameraSessions[i] = activity.new CameraSession();
					}
				} else {
					Log.e("WareHouseDetailActivity", "parseCameraResult: 摄像头列表为空");
				}
				// The count label update runs first, then CameraPollTask follows 500 ms later on
				// the main thread.
				activity.handler.post(new CameraCountUpdater(activity));
				activity.handler.postDelayed(new CameraPollTask(activity), 500L);
			}
		} else {
			activity.runOnUiThread(new ShowToastTask(activity, map));
		}
	}

	/**
	 * 解析温湿度列表结果.
	 */
	static void parseHumitureResult(WareHouseDetailActivity activity, Map map) {
		if (map.get("data") != null && !"null".equals(map.get("data"))) {
			Map result = JsonUtil.parseMap((String) map.get("data"));
			if (result.get("DATA") != null) {
				try {
					Gson gson = new GsonBuilder().serializeNulls().create();
					Type type = new HumitureListToken(activity).getType();
					// A null list makes addAll throw after the clear, which is caught, leaving the
					// grid empty.
					List<EntityHumiture> list = gson.fromJson((String) result.get("DATA"), type);
					activity.humitures.clear();
					activity.humitures.addAll(list);
				} catch (Exception err) {
					err.printStackTrace();
				}
				// The grid is refreshed on the UI thread even after a parse error.
				activity.runOnUiThread(new GridRefresher(activity));
			}
		} else {
			// A missing or "null" data entry is passed to ShowMessageTask on the UI thread.
			activity.runOnUiThread(new ShowMessageTask(activity, map));
		}
	}

	/**
	 * Per-camera state, created through the activity instance; loginId -1 means not logged in and
	 * realPlayHandle -1 means no stream.
	 */
	final class CameraSession {
		private int loginId = -1;
		private int realPlayHandle = -1;
		private int status = -1;
		private int startChannel = 0;
		private int channelCount = 0;
	}
}

/*
 * Decides when the app may start by probing every admin and quote server address with a timed TCP
 * connect, and takes the first reachable one of each kind. When the network is available, onResume
 * starts one ServerProbeTask per address; the task results, counters and chosen addresses are
 * shared on the main thread under a lock on the activity. Once both kinds have an address,
 * initAppEnvironment saves device details to preferences and starts and binds the background push
 * service. Handler message 11111 unbinds that service and loads the column list; a non-empty list
 * then starts the block list load, which caches images in the download folder, and the move to
 * AtyMain.
 */
package com.quarilia.mit_atrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.sort.MapSorter;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.notice.NoticeListSource;
import com.quarilia.mit_atrade.notice.adapter.NoticeWsdlClient;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.b_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.LoggerFactory;

public class AtyWelcome extends AtyBase {
    static final String logTag = AppLog.simpleNameOf(AtyWelcome.class, true);
    public static SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy:MM:dd HH:mm:ss:SSS");
    /**
     * Cache folder for block images on external storage; a file is named by the last path segment
     * of its URL, so BlockListTask and ImageDownloadTask test the same path to decide whether to
     * download.
     */
    private static final String downloadDir = Environment.getExternalStorageDirectory() + "/download_quarilia/";
    /**
     * Created at the end of onCreate, so it is only available after onCreate has run.
     */
    Handler handler;
    private TelephonyManager telephonyManager;
    private DisplayMetrics displayMetrics;
    private String brand;
    private String model;
    private String osName;
    private String osVersion;
    private String resolution;
    private String density;
    private String versionName;
    private String uniqueId;
    private Boolean firstAgreeFlag;
    private String osId;
    private String httpServerUrl = "";
    private String quoteServerUrl = "";
    /**
     * Each flag is set together with the address it belongs to; both are cleared right after
     * initAppEnvironment runs, so that method runs once for the pair that was chosen.
     */
    private boolean httpReady = false;
    private boolean quoteReady = false;
    /**
     * Entries use "host:port" form, which probeServer splits on the colon.
     */
    private String[] adminServers;
    private String[] servers;
    /**
     * Count of finished probes of each kind, successful or not; when both counts equal their array
     * lengths, every probe has reported.
     */
    private int adminProbeCount = 0;
    private int serverProbeCount = 0;
    private int totalProbeCount = 0;
    /**
     * Keyed by the address string and written from the probe threads, so concurrent maps are used;
     * a failed probe records Long.MAX_VALUE as its end time.
     */
    private Map<String, Long> connectStartTimes;
    private Map<String, Long> connectEndTimes;
    // 推送连接服务
    protected com.quarilia.mit_atrade.commons.socket.service.IBackService socketService = null;
    protected MessageBackReciver messageReceiver;
    protected IntentFilter broadcastFilter;
    protected LocalBroadcastManager localBroadcastManager;
    protected Intent serviceIntent;
    /**
     * Stays null until initAppEnvironment creates it; the unbind paths test for null so they do
     * not unbind a service that was never bound.
     */
    protected ServiceConnection serviceConnection = null;

    /**
     * 处理欢迎页Handler消息：解除服务绑定后加载资讯栏目列表
     */
    static void handleWelcomeMessage(AtyWelcome welcome, Message message) {
        switch (message.what) {
            case 11111:
                // Unbinds and unregisters only if initAppEnvironment ran, because that method
                // creates the connection and registers the receiver together.
                if (welcome.serviceConnection != null) {
                    AppLog.logInfo(logTag, "解除Service绑定和注销Receiver");
                    welcome.unbindService(welcome.serviceConnection);
                    welcome.localBroadcastManager.unregisterReceiver(welcome.messageReceiver);
                } else {
                    AppLog.logError(logTag, "conn is null.");
                }
                // Columns load whether or not the service was bound. Each call runs on the shared
                // AsyncTask thread pool.
                welcome.new ColumnListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // 配置腾讯统计
        if ("true".equals(this.getResources().getString(R.string.debug))) {
            this.configStatistics(true);
        } else {
            this.configStatistics(false);
        }
        try {
            // The statistics app key is read from the manifest meta-data entry TA_APPKEY; if the
            // package lookup fails, only a log entry is written and startup continues.
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String appKey = bundle.getString("TA_APPKEY");
            // 初始化腾讯云
            com.tencent.stat.g.a(this, appKey, "2.0.2");
            com.tencent.stat.g.a(this, "onCreate", "");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logError(logTag, "读取META-DATA发生异常 " + e.getMessage());
            e.printStackTrace();
        } catch (MtaSDkException e) {
            AppLog.logError(logTag, "初始化腾讯云分析发生异常 " + e.getMessage());
            e.printStackTrace();
        }
        // 配置信鸽推送
        if ("true".equals(this.getResources().getString(R.string.debug))) {
            XGPushConfig.enableDebug(this, true);
        } else {
            XGPushConfig.enableDebug(this, false);
        }
        XGPushManager.registerPush(this.getApplicationContext(),
                new PushRegisterCallback(this));
        handler = new AtyWelcomeHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isNetworkAvailable(this)) {
            this.showMessageDialog(this.getString(R.string.network_not_available));
        } else {
            // 地址测速，找出较快的地址登录
            connectStartTimes = new ConcurrentHashMap<String, Long>();
            connectEndTimes = new ConcurrentHashMap<String, Long>();
            adminProbeCount = 0;
            serverProbeCount = 0;
            adminServers = this.getResources().getStringArray(R.array.admin_server);
            totalProbeCount += adminServers.length;
            servers = this.getResources().getStringArray(R.array.server);
            totalProbeCount += servers.length;
            // The task constructor reads adminServers and servers, so both arrays must be loaded
            // before any task is created.
            for (int i = 0; i < adminServers.length; i++) {
                ServerProbeTask hpt = new ServerProbeTask(i, 0);
                hpt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            for (int i = 0; i < servers.length; i++) {
                ServerProbeTask hpt = new ServerProbeTask(i, 1);
                hpt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // Writes at error level on every resume, whether or not the network check passed.
        org.slf4j.Logger logger = LoggerFactory.getLogger("AtyWelcome");
        logger.error("onResume is called .");
    }

    /**
     * 初始化客户端环境
     */
    public final void initAppEnvironment() {
        // 应用版本号
        this.versionName = this.getResources().getString(
                R.string.versionName);
        this.firstAgreeFlag = PreferenceUtil.getBoolean2(this,
                "FIRSTAGREEFLAG");

        // 获取TelephonyManager服务
        this.telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The network is checked again here because reachability may have changed while the probes
        // ran.
        if (!isNetworkAvailable(this)) {
            this.showMessageDialog(this.getString(R.string.network_not_available));
        } else {
            // 通过localBroacastManager来发送和接收广播
            this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
            messageReceiver = new MessageBackReciver();
            serviceIntent = new Intent(this, BackGoService.class);
            broadcastFilter = new IntentFilter();
            broadcastFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
            broadcastFilter.addAction("SOCKET_PUSH_DATA_ACTION");
            localBroadcastManager.registerReceiver(messageReceiver,
                    broadcastFilter);
            serviceConnection = new AtyWelcomeServiceConnection(this);
            // 启动并绑定后台推送服务
            startService(serviceIntent);
            bindService(serviceIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);

            // 预留唯一标识-品牌信息
            this.brand = Build.BRAND;
            PreferenceUtil.saveString(this, "mBrand",
                    this.brand);
            this.model = Build.MODEL;
            // 预留唯一标识-型号
            PreferenceUtil.saveString(this, "mModel",
                    this.model);
            this.osName = "Android";
            // 预留唯一标识-操作系统
            PreferenceUtil.saveString(this, "mOs",
                    this.osName);
            this.osVersion = Build.VERSION.RELEASE;
            // 预留唯一标识-系统版本号
            PreferenceUtil.saveString(this, "mOsVersion",
                    this.osVersion);
            this.displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay()
                    .getMetrics(this.displayMetrics);
            // Width and height in pixels, for example "1080x1920".
            this.resolution = this.displayMetrics.widthPixels + "x"
                    + this.displayMetrics.heightPixels;
            // 预留唯一标识-分辨率
            PreferenceUtil.saveString(this, "mResolution",
                    this.resolution);
            // Density scale as text, for example "3.0".
            this.density = this.displayMetrics.density + "";
            // 预留唯一标识-DPI密度
            PreferenceUtil.saveString(this, "mMidu",
                    this.density);
            // If the telephony id is null or blank, a saved mUqid is reused; otherwise a new id is
            // made from the brand name followed by a random UUID.
            this.uniqueId = this.telephonyManager.getDeviceId();
            if (this.uniqueId == null || "".equals(this.uniqueId.trim())) {
                if (PreferenceUtil.hasValue(this, "mUqid")) {
                    this.uniqueId = PreferenceUtil.getString2(this,
                            "mUqid");
                } else {
                    this.uniqueId = this.brand + UUID.randomUUID().toString();
                }
            }
            // 预留唯一标识-手机产品识别码
            PreferenceUtil.saveString(this, "mUqid",
                    this.uniqueId);
            this.osId = Build.ID;
            // 预留唯一标识-操作系统版本号
            PreferenceUtil.saveString(this, "mOsid",
                    this.osId);
            InitWaitThread iwt = new InitWaitThread(this);
            iwt.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ATradeApp.getInstance().exitApp();
    }

    /**
     * 弹出信息对话框
     */
    private void showMessageDialog(String message) {
        // The dialog has only a positive button, whose listener is given this activity.
        CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(this);
        builder.setMessage(message);
        builder.setTitle("信息提示");
        builder.setPositiveButton("确定", new ExitDialogListener(this));
        builder.create().show();
    }

    /*
     * 配置腾讯统计参数
     * @param isDebugMode true is debug mode, false otherwise
     */
    private void configStatistics(boolean isDebugMode) {
        // 是否开启调试模式
        if (isDebugMode) {
            b_2.a(true);
            b_2.a(StatReportStrategy.INSTANT);
            b_2.z();
            b_2.A();
            b_2.B();
            com.tencent.stat.g.e(this.getApplicationContext());
            b_2.o();
            b_2.k();
            b_2.a(StatReportStrategy.PERIOD);
            b_2.o();
        } else {
            b_2.a(false);
            b_2.q();
            b_2.a(StatReportStrategy.BATCH);
            b_2.o();
        }

    }

    /**
     * 将图片以PNG格式保存到下载目录，文件名取自地址的最后一段
     */
    public static void saveBitmap(Bitmap bm, String url) throws IOException {
        File bf = new File(downloadDir);
        if (!bf.exists()) {
            bf.mkdir();
        }
        String filename = downloadDir + url.substring(url.lastIndexOf("/") + 1);
        File myCaptureFile = new File(filename);
        if (bm == null) {
            throw new IOException("bitmap is null: " + url);
        }
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * 下载网络图片，响应码不是200时返回null
     */
    public static Bitmap downloadBitmap(String data) throws Exception {
        URL url_object = new URL(data);
        HttpURLConnection conn = (HttpURLConnection) url_object
                .openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inputStream = null;
        try {
            inputStream = conn.getInputStream();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return BitmapFactory.decodeStream(inputStream);
            }
            return null;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            conn.disconnect();
        }
    }

    /**
     * 接收服务推动的广播
     */
    protected class MessageBackReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    // 地址速度判断线程
    private final class ServerProbeTask extends AsyncTask<Object, Object, Integer> {
        int index;
        int type;
        String[] addresses;

        @Override
        protected final Integer doInBackground(Object... params) {
            return probeServer();
        }

        @Override
        protected final void onPostExecute(Integer result) {
            super.onPostExecute(result);
            synchronized (AtyWelcome.this) {
                if (this.type == 0) {
                    if (result == 0 && AtyWelcome.this.httpServerUrl.equals("")) {
                        AppLog.logError(logTag, "协议地址" + AtyWelcome.this.adminServers[this.index] + " 较快且可用");
                        AtyWelcome.this.httpServerUrl = "http://" + AtyWelcome.this.adminServers[this.index];
                        AtyWelcome.this.httpReady = true;
                    }
                    AtyWelcome.this.adminProbeCount++;
                } else if (this.type == 1) {
                    if (result == 0 && AtyWelcome.this.quoteServerUrl.equals("")) {
                        AppLog.logError(logTag, "行情地址 " + AtyWelcome.this.servers[this.index] + " 较快且可用");
                        AtyWelcome.this.quoteServerUrl = AtyWelcome.this.servers[this.index];
                        AtyWelcome.this.quoteReady = true;
                    }
                    AtyWelcome.this.serverProbeCount++;
                }
                // Later successes find the address already set and leave the flags false, so this
                // block does not run again for this activity.
                if (AtyWelcome.this.httpReady && AtyWelcome.this.quoteReady) {
                    AtyWelcome.this.initAppEnvironment();
                    AtyWelcome.this.httpReady = AtyWelcome.this.quoteReady = false;
                }
                // Once every probe has reported, a missing admin or quote address shows the
                // server-unavailable dialog and undoes the binding.
                if (AtyWelcome.this.adminProbeCount == AtyWelcome.this.adminServers.length && AtyWelcome.this.serverProbeCount == AtyWelcome.this.servers.length) {
                    AppLog.logError(logTag, "所有地址都已判断完毕");
                    if (AtyWelcome.this.httpServerUrl.equals("") || AtyWelcome.this.quoteServerUrl.equals("")) {
                        AtyWelcome.this.showMessageDialog(AtyWelcome.this.getString(R.string.server_not_available));
                        // 取消后台绑定的服务
                        if (AtyWelcome.this.serviceConnection != null) {
                            AppLog.logInfo(logTag, "unbindService is called.");
                            AtyWelcome.this.unbindService(AtyWelcome.this.serviceConnection);
                            // 取消后台监听器
                            AtyWelcome.this.localBroadcastManager.unregisterReceiver(AtyWelcome.this.messageReceiver);
                        } else {
                            AppLog.logInfo(logTag, "conn is null.");
                        }
                    }
                }
            }
        }

        public ServerProbeTask(int index, int type) {
            this.index = index;
            this.type = type;
            this.addresses = type == 0 ? AtyWelcome.this.adminServers : AtyWelcome.this.servers;
        }

        private Integer probeServer() {
            try {
                String serverAddress = this.addresses[this.index].split(":")[0];
                int serverPort = NumberUtil.parseInteger(this.addresses[this.index].split(":")[1]);
                AppLog.logError(logTag, "协议地址" + addresses[index] + "开始请求：" + timeFormat.format(new Date()));
                connectStartTimes.put(addresses[this.index], System.currentTimeMillis());
                boolean isOk = canConnect(serverAddress, serverPort);
                AppLog.logError(logTag, "推送地址" + addresses[index] + "连通情况："
                        + timeFormat.format(new Date()) + (isOk ? " OK!" : " Error!"));
                connectEndTimes.put(addresses[this.index], isOk ? System.currentTimeMillis() : Long.MAX_VALUE);
                return isOk ? 0 : 1;
            } catch (Exception e) {
                AppLog.logError(logTag, e.getMessage());
                return -1;
            }
        }

        /**
         * Port 0 falls back to 80; the connect waits up to 10 seconds, and the socket is closed in
         * every case, so only reachability is tested.
         */
        private boolean canConnect(String address, int port) {
            if (port == 0) {
                port = 80;
            }
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(address, port), 10000);
                return socket.isConnected();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取行情板块的所有行情列表
     */
    final class BlockListTask extends AsyncTask<String, Void, Map<String, Object>> {
        @SuppressWarnings("unchecked")
        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return fetchBlockList();
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            try {
                // Proceeds only when the success value reads "true"; the data string is parsed as
                // a list of string maps.
                if (result.get("success") != null && "true".equals(result.get("success").toString())) {
                    List<Map<String, String>> productList = JSON.parseObject(result.get("data").toString(), new TypeReference<List<Map<String, String>>>() {
                    });
                    // Cleared before refilling, so rows from an earlier load are not kept.
                    ATradeApp.quoteRows.clear();
                    if (productList.size() > 0) {
                        MapSorter.sortBySortNo(productList);
                    }
                    for (int i = 0; i < productList.size(); i++) {
                        // Only rows whose valid field is "1" are kept, in the order given by the
                        // sort.
                        if ("1".equals(productList.get(i).get("valid"))) {
                            ATradeApp.quoteRows.add(productList.get(i));
                            String imgName = productList.get(i).get("pic_url")
                                    .substring(productList.get(i).get("pic_url").lastIndexOf("/") + 1);
                            // Images already in the cache are registered in stockInfo at once; the
                            // rest are downloaded on the shared AsyncTask thread pool.
                            if (!new File(downloadDir + imgName).exists()) {
                                new ImageDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        productList.get(i).get("pic_url"));
                            } else {
                                ATradeApp.stockInfo.put(imgName, downloadDir + imgName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 请求行情板块列表
         */
        private static Map<String, Object> fetchBlockList() {
            Map<String, Object> dataMap = new HashMap<>();
            HashMap<String, String> params = new HashMap<>();
            try {
                NoticeListSource ls = new NoticeListSource();
                dataMap = ls.fetchList("/controller/block/listData?", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dataMap;
        }
    }

    /**
     * 加载底部栏目列表
     */
    final class ColumnListTask extends AsyncTask<String, Void, Map<String, Object>> {
        @SuppressWarnings("unchecked")
        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return fetchColumnList();
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            try {
                if (result.containsKey("success") && "true".equals(result.get("success").toString())) {
                    if (result.containsKey("data") && result.get("data").toString().length() > 0) {
                        List<Map<String, String>> columnList = JSON.parseObject(result.get("data").toString(), new TypeReference<List<Map<String, String>>>() {
                        });
                        // An empty or missing list is only logged, and the app does not move on to
                        // the main screen.
                        if (columnList != null && columnList.size() > 0) {
                            Log.e(logTag, "请求资讯栏目列表数量：" + columnList.size());
                            ATradeApp.rowList.clear();
                            ATradeApp.rowList.addAll(columnList);
                            // 异步执行
                            new BlockListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            new LaunchMainTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppLog.logError(logTag, "请求资讯栏目列表为空：" + result.toString());
                        }
                    }
                } else {
                    AppLog.logError(logTag, "请求资讯栏目列表失败：" + result.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        /**
         * 请求资讯栏目列表
         */
        private static Map<String, Object> fetchColumnList() {
            Map<String, Object> dataMap = new HashMap<>();
            HashMap<String, String> params = new HashMap<>();
            try {
                NoticeWsdlClient ls = new NoticeWsdlClient();
                dataMap = ls.requestWsdl("/controller/column/listData?",
                        params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dataMap;
        }
    }

    /**
     * 加载图片
     */
    private final class ImageDownloadTask extends
            AsyncTask<String, Object, Map<String, Object>> {
        @SuppressWarnings("unchecked")
        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            return downloadImage(params);
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            if (CommonUtils.isStateOk(result)) {
                ATradeApp.stockInfo.put(result.get("IMG_NAME").toString(),
                        result.get("LOCAL_IMG_PATH").toString());
            }
        }

        /**
         * 本地不存在时下载图片并保存，返回图片名和本地路径
         */
        private static Map<String, Object> downloadImage(String... obj) {
            Map<String, Object> resultMap = new HashMap<>();
            try {
                String filename = obj[0].substring(obj[0].lastIndexOf("/") + 1);
                String file = downloadDir + filename;
                // STATE "0" is set only after the image is saved. When the file already exists or
                // the download fails, the map carries no STATE and onPostExecute registers nothing.
                if (!new File(file).exists()) {
                    Bitmap bit = downloadBitmap(obj[0]);
                    saveBitmap(bit, obj[0]);
                    resultMap.put("IMG_NAME", filename);
                    resultMap.put("LOCAL_IMG_PATH", downloadDir + filename);
                    resultMap.put("STATE", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }
    }

    /**
     * 打开主页面
     */
    private final class LaunchMainTask extends
            AsyncTask<String, Object, Map<String, Object>> {
        @SuppressWarnings("unchecked")
        @Override
        protected final Map<String, Object> doInBackground(String... params) {
            Map<String, Object> dataMap = new HashMap<>();
            Map<String, String> param = new HashMap<>();
            return dataMap;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            AtyWelcome.this.forward(AtyMain.class, true);
        }
    }

}

/*
 * Sets up process-wide state once in onCreate and offers static routing between trading screens.
 * onCreate pins the font scale to its default and installs CrashHandler and Bugly crash reporting.
 * It then allocates the shared static maps and lists, reads version, debug flag, decimal places,
 * market code and server addresses from resources, picks currentPattern, and registers a Baidu
 * location listener. Other code reads and writes this state through public static fields, which
 * stay null until onCreate has run. startHomePage and startPatternActivity choose a target
 * activity from currentPattern and finish the calling Activity, while exitApp finishes the
 * activities recorded through addActivity and ends the process.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.quarilia.mit_atrade.commons.util.CrashHandler;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.AtyMarket;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.TZPActiyQuotation;
import com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.entity.PatternRegistry;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.commodity.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.sale.trade.SaleAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TzpAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.xhbp.trade.XhbpAtyFragmentTransaction;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ATradeApp extends Application {

    /**
     * Shared formatter for timestamps. The pattern puts colons between the date parts as well and
     * ends with milliseconds.
     */
    public static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");
    public static String address;
    public static String accountNo;
    /**
     * Set in onCreate to the PatternRegistry singleton, labelled with the app_name string.
     */
    public static PatternRegistry patternRegistry;

    /**
     * Assigned in onCreate, so getInstance returns null until then.
     */
    private static ATradeApp instance;
    /**
     * Only exitApp reads this list; activities enter and leave it through addActivity and
     * removeActivity.
     */
    private LinkedList<Activity> activities = new LinkedList<Activity>();
    public Vibrator vibrator;
    /**
     * 当前交易模式
     */
    public static EnumPattern currentPattern = EnumPattern.JQ;

    /**
     * 系统版本号
     */
    public static String versionName;
    /**
     * 系统是否开启调试状态
     */
    public static Boolean debugMode;
    public static String tokenText;
    /**
     * 主服务端通信地址
     */
    public static String mainServerUrl;
    /**
     * 管理服务端通信地址
     */
    public static String adminServerUrl;
    /**
     * 服务端通信地址
     */
    public static String serverUrl;
    /**
     * onCreate sets this to the same first entry of R.array.server as serverUrl and mainServerUrl.
     */
    public static String backupServerUrl;
    /**
     * Xhbp服务端通信地址
     */
    public static String xhbpServerUrl;
    public static String pushServerAddress;
    /**
     * 小数点精度
     */
    public static int decimalPlaceCount;


    public static int requestTimeout = 2000;
    /**
     * JQ模式是否已启动
     */
    public static boolean jqStarted = false;
    /**
     * TZP模式是否已启动
     */
    public static boolean tzpStarted = false;
    /**
     * OTC模式是否已启动
     */
    public static boolean otcStarted = false;
    /**
     * NFXG模式是否已启动
     */
    public static boolean nfxgStarted = false;
    /**
     * SALE模式是否已启动
     */
    public static boolean saleStarted = false;
    /**
     * 市场代码
     */
    public static String marketCode = null;

    /**
     * 额外参数Map
     */
    public static Map<String, Object> wareMap = null;

    public static String optionalWareIds = null;

    public static String wareIdList;
    /**
     * 是否特殊自选
     */
    public static boolean specialOptional = false;

    public static String[] serverArray;

    public static String pendingText = "";
    public static Boolean misAdapterMode = false;

    public static String stateText = new String();

    public static int otcMode = 1; //1为JQ方式，否则为BP方式
    /**
     * startPatternActivity sets this to "JQ" or "BP" from otcMode each time the OTC pattern opens
     * its trade screen.
     */
    public static String otcType = "";

    /**
     * These collections are null until onCreate allocates them. productList and productNameMap are
     * the last, allocated after the location setup.
     */
    public static Map<String, String> stockInfo;
    public static Map<String, Map<String, String>> stockInfoMap;
    public static Map<String, Map<String, String>> marketInfoMap;
    public static Map<String, Map<String, String>> codeMap;
    public static Map<String, String> paramMap;
    public static Map<String, String> ruleMap;
    public static Map<String, String> wareBidMap;
    public static Map<String, String> cacheMapM;
    public static Map<String, Map<String, String>> cacheMapN;
    public static Map<String, String> cacheMapO;
    public static Map<String, List<SerializableMap>> pageListMap;
    public static ArrayList<Map<String, String>> quoteRows;
    public static Map<String, List<SerializableMap>> kLineMap1;
    public static Map<String, List<SerializableMap>> kLineWaiting1;
    public static Map<String, List<SerializableMap>> kLineMap5;
    public static Map<String, List<SerializableMap>> kLineWaiting5;
    public static Map<String, List<SerializableMap>> kLineMap15;
    public static Map<String, List<SerializableMap>> kLineWaiting15;
    public static Map<String, List<SerializableMap>> kLineMap30;
    public static Map<String, List<SerializableMap>> kLineWaiting30;
    public static Map<String, List<SerializableMap>> kLineMap60;
    public static Map<String, List<SerializableMap>> kLineWaiting60;
    public static Map<String, String> bidTradeTimeMap;
    public static Map<String, String> pageCountMap;
    public static List<Map<String, String>> commodityList;
    public static Map<String, String> stateMap;
    public static List<Map<String, String>> rowList;
    public static Map<String, String> marketWareIds;
    /**
     * Reset to 0 in onCreate along with the maps.
     */
    public static int loadedInfoCount = 0;
    public static Map<String, Map<String, String>> wareInfoMap;
    public static List<Map<String, String>> initLoadedItems;
    public static String sessionKeyQ;
    public static Map<String, List<SerializableMap>> timesDetailsMap;
    public static List<Map<String, String>> productList;
    public static Map<String, String> productNameMap;
    public static Map<String, Map<String, String>> keyMarketMap;
    public static Map<String, Map<String, String>> commodityTypeMap;

    public static int initExpectedCount = -1;

    // 百度地图
    public static String latitude; // 纬度
    public static String longitude; // 经度
    public LocationClient locationClient;
    public TextView statusText;
    /**
     * Registered with locationClient in onCreate. It writes latitude, longitude and address, and
     * shows its text in statusText when that field is set.
     */
    public LocationReceiver locationListener;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ATradeApp", "onCreate: ");
        Resources res = super.getResources();

        // A fresh default Configuration has fontScale 1, so applying it makes text ignore the
        // system font size. getResources repeats this whenever the scale changes.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        CrashHandler.getInstance().init(this);

        //腾讯bugly集成
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // The Bugly channel comes from the APPKEY string resource, and ANR monitoring is switched
        // on alongside crash reports.
        strategy.setAppChannel(getString(R.string.APPKEY));//设置渠道
        strategy.setEnableANRCrashMonitor(true);//设置ANR
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        // getInstance returns null until this line has run.
        instance = this;

        //初始化第一批变量
        quoteRows = new ArrayList<Map<String, String>>();
        // A fresh set is made each time the process starts. Nothing in this class reloads them, so
        // their data lasts for the life of the process.
        stockInfo = new HashMap<String, String>();
        stockInfoMap = new HashMap<String, Map<String, String>>();
        marketInfoMap = new HashMap<String, Map<String, String>>();
        codeMap = new HashMap<String, Map<String, String>>();
        paramMap = new HashMap<String, String>();
        ruleMap = new HashMap<String, String>();
        wareBidMap = new HashMap<String, String>();
        cacheMapM = new HashMap<String, String>();
        cacheMapN = new HashMap<String, Map<String, String>>();
        cacheMapO = new HashMap<String, String>();
        pageListMap = new HashMap<String, List<SerializableMap>>();
        kLineMap1 = new HashMap<String, List<SerializableMap>>();
        kLineWaiting1 = new HashMap<String, List<SerializableMap>>();
        kLineMap5 = new HashMap<String, List<SerializableMap>>();
        kLineWaiting5 = new HashMap<String, List<SerializableMap>>();
        kLineMap15 = new HashMap<String, List<SerializableMap>>();
        kLineWaiting15 = new HashMap<String, List<SerializableMap>>();
        kLineMap30 = new HashMap<String, List<SerializableMap>>();
        kLineWaiting30 = new HashMap<String, List<SerializableMap>>();
        kLineMap60 = new HashMap<String, List<SerializableMap>>();
        kLineWaiting60 = new HashMap<String, List<SerializableMap>>();
        bidTradeTimeMap = new HashMap<String, String>();
        pageCountMap = new HashMap<String, String>();
        commodityList = new ArrayList<Map<String, String>>();
        stateMap = new HashMap<String, String>();
        marketWareIds = new HashMap<String, String>();
        loadedInfoCount = 0;
        wareInfoMap = new HashMap<String, Map<String, String>>();
        keyMarketMap = new HashMap<String, Map<String, String>>();
        commodityTypeMap = new HashMap<String, Map<String, String>>();
        initLoadedItems = new ArrayList<Map<String, String>>();
        timesDetailsMap = new HashMap<String, List<SerializableMap>>();
        rowList = new ArrayList<Map<String, String>>();
        //初始化第二批变量
        versionName = getString(R.string.versionName);
        // Only the exact text "true" turns debug mode on; "True" or an empty string gives false.
        debugMode = "true".equals(getString(R.string.debug));
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer,
        // and that stops onCreate.
        decimalPlaceCount = Integer.parseInt(getString(R.string.otc_value_decimal_place_count));
        marketCode = getString(R.string.marketCode);
        //设置服务端通信地址
        serverUrl = "http://" + getResources().getStringArray(R.array.server)[0];
        xhbpServerUrl = "http://" + getResources().getStringArray(R.array.xhbp_server)[0];
        pushServerAddress = getResources().getStringArray(R.array.ts_server)[0];
        adminServerUrl = "http://" + getResources().getStringArray(R.array.admin_server)[0];
        // mainServerUrl and backupServerUrl get the same first entry of R.array.server as
        // serverUrl.
        mainServerUrl = "http://" + getResources().getStringArray(R.array.server)[0];
        backupServerUrl = "http://" + getResources().getStringArray(R.array.server)[0];
        //单一交易还是多种交易模式
        String singlePattern = getString(R.string.singlepattern);
        //如果是单一交易模式
        if ("true".equals(singlePattern)) {
            //获取当前系统默认单一交易
            String pattern = getString(R.string.patterntype);
            // The match is exact and case-sensitive. Any value other than JQ, OTC, TZP or NFXG
            // falls to SALE, so both "SALE" and "jq" give SALE.
            if ("JQ".equals(pattern)) {
                currentPattern = EnumPattern.JQ;
            } else if ("OTC".equals(pattern)) {
                currentPattern = EnumPattern.OTC;
            } else if ("TZP".equals(pattern)) {
                currentPattern = EnumPattern.TZP;
            } else if ("NFXG".equals(pattern)) {
                currentPattern = EnumPattern.NFXG;
            } else {
                currentPattern = EnumPattern.SALE;
            }
        } else {
            //默认第一种交易
            String pattern = getString(R.string.patterntype).split(",")[0];
            if ("JQ".equals(pattern)) {
                currentPattern = EnumPattern.JQ;
            } else if ("OTC".equals(pattern)) {
                currentPattern = EnumPattern.OTC;
            } else if ("TZP".equals(pattern)) {
                currentPattern = EnumPattern.TZP;
            } else if ("SALE".equals(pattern)) {
                currentPattern = EnumPattern.SALE;
            } else {
                currentPattern = EnumPattern.NFXG;
            }

        }
        patternRegistry = PatternRegistry.getInstance();
        patternRegistry.setLabel(getString(R.string.app_name));
        String specialText = getResources().getString(R.string.is_sepcial_optional);
        // This only ever sets the flag to true; any other text leaves the default false.
        if ("true".equals(specialText)) {
            specialOptional = true;
        }

        /***
         * 初始化定位sdk
         */

        locationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        // Each fix delivered to this listener updates latitude, longitude and address.
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener); //注册监听函数

        // 震动服务
        vibrator =
                (Vibrator) getApplicationContext().getSystemService(
                        Context.VIBRATOR_SERVICE);

        productList = new ArrayList<Map<String, String>>();
        productNameMap = new HashMap<String, String>();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // getResources is called for its side effect, which resets the scale to 1 before the
        // change is passed on to super.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Float compared with 1: a user scale of 1.15 is reset to 1, while 1.0 leaves the
        // resources untouched.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());

        }
        return res;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate uses them.
        android.support.multidex.MultiDex.install(this);
    }

    public static ATradeApp getInstance() {
        return instance;
    }

    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    public final void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 按当前交易模式打开首页，该模式已启动时改为弹出对话框
     */
    public static void startHomePage(Context context) {

        // context is cast to Activity, so it must be one. If the pattern's started flag is false,
        // its home screen opens with FLAG_ACTIVITY_CLEAR_TOP and the caller finishes; if true,
        // only ExitDialog is shown. NFXG uses AtyQuotation like JQ, and SALE uses AtyMarket like
        // OTC.
        if (EnumPattern.JQ.equals(currentPattern)) {
            if (!ATradeApp.jqStarted) {
                Intent intent = new Intent();
                intent.setClass(context, AtyQuotation.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                ExitDialog.show((Activity) context);
            }

        } else if (EnumPattern.OTC.equals(currentPattern)) {
            if (!ATradeApp.otcStarted) {
                Intent intent = new Intent();
                intent.setClass(context, AtyMarket.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                ExitDialog.show((Activity) context);
            }

        } else if (EnumPattern.TZP.equals(currentPattern)) {
            if (!ATradeApp.tzpStarted) {
                Intent intent = new Intent();
                intent.setClass(context, TZPActiyQuotation.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                ExitDialog.show((Activity) context);
            }

        } else if (EnumPattern.NFXG.equals(currentPattern)) {
            if (!ATradeApp.nfxgStarted) {
                Intent intent = new Intent();
                intent.setClass(context, AtyQuotation.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                ExitDialog.show((Activity) context);
            }
        } else if (EnumPattern.SALE.equals(currentPattern)) {
            if (!ATradeApp.saleStarted) {
                Intent intent = new Intent();
                intent.setClass(context, AtyMarket.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                ExitDialog.show((Activity) context);
            }
        }

    }

    /**
     * 按当前交易模式打开交易页面
     *
     * @param context
     */
    public static void startPatternActivity(Context context) {
        // Unlike startHomePage, this checks no started flag: the trade screen opens and the
        // calling Activity is finished.
        Intent intent = new Intent();
        if (EnumPattern.JQ.equals(currentPattern)) {
            intent.setClass(context, AtyFragmentTransaction.class);
        } else if (EnumPattern.TZP.equals(currentPattern)) {
            intent.setClass(context, TzpAtyFragmentTransaction.class);
        } else if (EnumPattern.OTC.equals(currentPattern)) {
            // An otcMode of 1 sets otcType "JQ" and opens SaleAtyFragmentTransaction, the same
            // screen SALE uses. Any other value sets "BP" and opens XhbpAtyFragmentTransaction.
            if (ATradeApp.otcMode == 1) {
                ATradeApp.otcType = "JQ";
                intent.setClass(context, SaleAtyFragmentTransaction.class);
            } else {
                ATradeApp.otcType = "BP";
                intent.setClass(context, XhbpAtyFragmentTransaction.class);
            }
        } else if (EnumPattern.NFXG.equals(currentPattern)) {
            intent.setClass(context, XGAtyFragmentTransaction.class);
        } else if (EnumPattern.SALE.equals(currentPattern)) {
            intent.setClass(context, SaleAtyFragmentTransaction.class);
        }
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    public final void exitApp() {
        // Finishes each tracked activity, skipping null entries, and clears the list before the
        // process is killed.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
        // killProcess ends this process, so a caller should not count on code after exitApp
        // running.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 定位回调监听
     */
    public final class LocationReceiver implements BDLocationListener {

        @Override
        public final void onReceiveLocation(BDLocation location) {
            // Builds a status text from the fix. Latitude and longitude are stored as strings by
            // concatenation, so a latitude of 31.2 becomes "31.2".
            StringBuffer sb = new StringBuffer(256);
            sb.append("当前时间：");
            sb.append(location.getTime());
            sb.append("\n纬度：");
            sb.append(location.getLatitude());
            latitude = location.getLatitude() + "";
            sb.append("\n经度：");
            sb.append(location.getLongitude());
            longitude = location.getLongitude() + "";

            // address changes only for GPS and network fixes. Other location types keep the
            // previous address but still update latitude and longitude.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\n地址信息：");
                sb.append(location.getAddrStr());
                address = location.getAddrStr();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\n地址信息：");
                sb.append(location.getAddrStr());
                address = location.getAddrStr();

            }
            sb.append("\n位置描述：").append(location.getLocationDescribe());

            // statusText is optional, and any exception from setting it is printed and swallowed
            // so the callback returns normally.
            try {

                if (statusText != null) {
                    statusText.setText(sb.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Keeps one TCP connection to a push server, reads length-prefixed packets on a background thread,
 * and turns each decoded text payload into local broadcasts while updating shared caches on
 * ATradeApp. onCreate starts InitSocketThread, which parses serverAddress, connects, starts a
 * ReadThread, logs in and schedules heartbeatTask. ReadThread routes each payload by its text
 * prefix to a broadcast method. On a read or handling error it polls canConnect until the server
 * answers and, unless stopped, starts a new InitSocketThread. sendMessage maps command strings to
 * packets from Requests, sending a login for most commands while ATradeApp.wareInfoMap is empty.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.bytes.ByteBuilder;
import com.quarilia.mit_atrade.commons.socket.bytes.ByteConverter;
import com.quarilia.mit_atrade.commons.socket.bytes.DayKLineUtils;
import com.quarilia.mit_atrade.commons.socket.bytes.Requests;
import com.quarilia.mit_atrade.commons.util.average.MovingAverage;
import com.quarilia.mit_atrade.commons.util.date.DateUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * TCP长连接推送服务类
 */
public class BackGoService extends Service {

    // ■■■■■■■■■■■■■■■■■■■ 全局常量定义 ■■■■■■■■■■■■■■■■■■■

    static final String TAG = AppLog.simpleNameOf(BackGoService.class, true);

    // ■■■■■■■■■■■■■■■■■■■ 变量定义 ■■■■■■■■■■■■■■■■■■■

    ReadThread mReadThread;// 读数据线程
    /**
     * Weak handle to the live socket, published by InitSocketThread under the service lock and
     * read by sendMessage from any caller thread; when it or its referent is null, sendMessage
     * reports failure instead of writing.
     */
    WeakReference<Socket> socketRef;//TCP长连接对象
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the service, which for a Service is the main thread; heartbeatTask therefore runs there, not
     * on the reader thread.
     */
    Handler handler = new Handler();//定时向服务器发送心跳检测包
    /**
     * Cleared in onCreate and set only by ReadThread when a payload starting with DATE arrives,
     * the same reply that triggers the post-login info requests.
     */
    boolean dateReceived;// 判断是否已经接收过服务端返回的时间，也就是判断是否已经登录成功
    /**
     * Written in onDestroy and read by InitSocketThread, both inside synchronized on this service,
     * so a socket that finishes connecting after destruction is closed rather than stored.
     */
    boolean destroyed;// 服务是否已销毁
    /**
     * Epoch milliseconds of the last write that sendMessage flushed without an exception; failed
     * sends leave it unchanged.
     */
    long lastSendTime = 0;//记录上次发送数据成功的时间
    /**
     * Copied once from ATradeApp.pushServerAddress when this class is initialised, so a later
     * reassignment of that field is not seen here. It is split at its last colon: a value like
     * h:9000 gives host h and port 9000, so it must hold a colon followed by a decimal port.
     */
    static String serverAddress = ATradeApp.pushServerAddress;//服务器地址，格式（HOST:PORT）
    /**
     * Shared by every instance; the empty string means no ware is selected. After each DATE reply
     * a non-empty value is sent again through sendMessage, whose fallback branch turns it into a
     * single-ware subscription.
     */
    public static String currentWareId = "";//当前查询的品种代码
    
    /**
     * Assigned in onCreate and set to null in onDestroy; every broadcast site checks it first and
     * only logs when it is null, so payloads handled after onDestroy are not delivered.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * First posted by InitSocketThread after the login request, delayed by
     * HeartbeatChecker.HEART_BEAT_RATE; removed from the handler in onDestroy and before each
     * reconnect so a queued task does not run against the old socket.
     */
    Runnable heartbeatTask = new HeartbeatChecker(this);

    /**
     * Built once with this service instance and returned by every onBind call, so all bound
     * clients get the same binder.
     */
    private IBackService.Stub binder = new BackServiceBinder(this);

    // ■■■■■■■■■■■■■■■■■■■ 生命周期函数定义 ■■■■■■■■■■■■■■■■■■■

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.logError(TAG, "onBind() is called .");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.logError(TAG, "onStartCommand() is called .");
        // Only logs; the connection is opened in onCreate, so repeated start requests do not open
        // extra sockets, and the return value is Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        AppLog.logError(TAG, "onDestroy() is called .");
        super.onDestroy();
        // Setting the flag under the same monitor that InitSocketThread uses means the init thread
        // either sees it and closes its fresh socket, or has already published socketRef and
        // mReadThread, which the steps below release.
        synchronized (this) {
            destroyed = true;
        }
        if (handler != null) {
            // Drops any pending heartbeat so it is not run after the socket is released.
            handler.removeCallbacks(heartbeatTask);
        }
        // 停止读取Socket活动
        if (mReadThread != null) {
            // stopReading clears the reader's flag and closes its socket, so a read already
            // blocked in ReadThread throws at once; with the flag cleared, the reconnect polling
            // in its catch block returns without starting a new InitSocketThread.
            mReadThread.stopReading();
            mReadThread = null;
        }
        // 释放Socket资源
        if (socketRef != null) {
            // Closes the service's socket if it is still open; closeSocket also replaces all three
            // ATradeApp maps with empty ones when any of them is null.
            closeSocket(socketRef);
            socketRef = null;
        }
        if (mLocalBroadcastManager != null) {
            // Later broadcasts from a reader still running find it null and only log.
            mLocalBroadcastManager = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.logError(TAG, "onUnbind() is called .");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logInfo(TAG,"行情推送创建onCreate()");
        // A new instance starts logged out; only a DATE reply on the new connection sets this
        // again.
        dateReceived = false;// 重连后，未登录，未收到服务端返回时间
        // Connecting blocks, and Android rejects network I/O on the main thread where onCreate
        // runs, so the socket is opened on its own thread.
        new InitSocketThread().start();
        // Obtained for this service's context; each broadcast method checks it for null before
        // sending.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    // ■■■■■■■■■■■■■■■■■■■ 线程定义 ■■■■■■■■■■■■■■■■■■■

    /**
     * 初始化Socket线程
     */
    final class InitSocketThread extends Thread {

        @Override
        public final void run() {
            // Runs once per connection attempt: from onCreate, and again from a reader's reconnect
            // path after the server answers a probe.
            super.run();
            AppLog.logError(TAG, "initSocket() is called .");

            String host;
            int port;
            Socket socket;
            try {
                if (serverAddress != null) {
                    // The host is everything before the last colon and the port is parsed from the
                    // rest; an address without a colon or with a non-numeric port throws a runtime
                    // exception that neither catch block below handles, and the thread ends.
                    host = serverAddress.substring(0, serverAddress.lastIndexOf(":"));
                    port = Integer.parseInt(serverAddress.substring((host.length() + 1), serverAddress.length()));

                    // Connects before returning and passes no timeout, so this thread waits for
                    // the platform's own connect timeout; failures land in the catch blocks, which
                    // only log, so nothing here retries.
                    socket = new Socket(host, port);
                    // Publishing socket and reader under the service monitor pairs with onDestroy:
                    // if destruction already happened the new socket is closed and nothing is
                    // stored or started.
                    synchronized (BackGoService.this) {
                        if (destroyed) {
                            socket.close();
                            return;
                        }
                        // Stored weakly; while the reader's run loop is active its local variable
                        // keeps the socket reachable.
                        socketRef = new WeakReference<Socket>(socket);
                        mReadThread = new ReadThread(socket);
                        mReadThread.start();
                    }

                    // 登录
                    sendMessage("GET_LOGIN");
                    // The GET_LOGIN just sent yields a login packet in both of sendMessage's
                    // tables: by name when ware info is loaded, and through the final fallback
                    // when it is empty.
                    AppLog.logError(TAG, "初始化成功后，就准备发送心跳检测包，此时WAREID:" + currentWareId);
                    // Checked again under the monitor so the heartbeat is never left queued after
                    // onDestroy: either the flag is already set here, or onDestroy's
                    // removeCallbacks runs after this post.
                    synchronized (BackGoService.this) {
                        if (!destroyed) {
                            handler.postDelayed(heartbeatTask, HeartbeatChecker.HEART_BEAT_RATE);
                        }
                    }

                } else {
                    // With no address the service stays up without a socket and nothing schedules
                    // another attempt, so sendMessage returns false from then on.
                    AppLog.logError(TAG, "未获得服务器地址....HOST为：" + serverAddress);
                }
            } catch (UnknownHostException e) {
                // Connection failures are only logged; no ReadThread exists yet, so no reconnect
                // polling starts either.
                e.printStackTrace();
                AppLog.logError(TAG, "UnknownHostException：" + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.logError(TAG, "IOException：" + e.getMessage());
            }
        }
    }

    /**
     * 读取并解析服务端返回数据的线程
     */
    final class ReadThread extends Thread {

        /**
         * Cleared by stopReading from another thread; the read loop and the reconnect polling both
         * test it, so once false neither continues.
         */
        private boolean isStarted = true;// 控制当前读线程是否进行读取
        /**
         * Shadows the service field of the same name: it refers to the socket this reader was
         * built with, so stopReading closes that socket even after the service has moved to a new
         * one.
         */
        private WeakReference<Socket> socketRef;// 读线程对应的Socket

        /**
         * Holds the socket only weakly; run takes a strong local reference for the life of its
         * loop.
         */
        public ReadThread(Socket socket) {
            this.socketRef = new WeakReference<Socket>(socket);
            AppLog.logDebug(TAG, "创建读取socke服务端返回数据流线程");
        }

        // 中止当前线程的读取活动
        public final void stopReading() {
            // The flag alone would only be seen at the loop's next check; closing the socket also
            // makes a read that is already blocked throw, so the thread leaves promptly.
            this.isStarted = false;
            closeSocket(socketRef);
        }

        @Override
        public final void run() {

            super.run();

            // Null only if the socket was already collected; then the thread just logs and ends.
            Socket mSocket = socketRef.get();// 取得保存在弱引用中的socket对象

            if (mSocket != null) {

                try {
                    // DataInputStream is used for readFully, which completes a partly read header.
                    DataInputStream in = new DataInputStream(mSocket.getInputStream());
                    // Packet bodies are read into this fixed buffer, so a body longer than its
                    // 25600 bytes is rejected by the length check below instead of being read.
                    byte[] buff = new byte[25600];// 接收包体的缓冲区
                    // Bytes 0 and 1 of the header carry the body length used below.
                    byte[] headerByte = new byte[8];// 包头(8)
                    byte[] dataByte;// 包头与包体拼接后的完整数据
                    String dataStr;// 解析后的字符串

                    // 循环读取，直到socket关闭或停止读取
                    while (!mSocket.isClosed() && !mSocket.isInputShutdown() && isStarted) {
                        // Reset per packet; index counts body bytes read so far.
                        int len = 0;
                        short dataLen = 0;// 包体长度
                        int index = 0;// 已读取的包体长度

                        // read can return fewer than 8 bytes, or -1 when the peer has closed the
                        // stream.
                        len = in.read(headerByte, 0, 8);
                        // A partial header, say 3 bytes, is completed by readFully filling bytes 3
                        // to 7; readFully throws EOFException if the stream ends first, which goes
                        // to the reconnect path.
                        if (len > 0 && len < 8) {
                            in.readFully(headerByte, len, 8 - len);
                            len = 8;
                        }
                        // Only a full header reaches packet handling; a len of -1 is handled by
                        // the else branch at the end of the loop body.
                        if (len == 8) {
                            // 数据类型|1字节|包头里取
                            ByteConverter.byteToBits(headerByte[5]);
                            // 校验值|2字节|包头里取
                            ByteConverter.bytesToHex(new byte[]{headerByte[2], headerByte[3]}).toUpperCase();
                            // 包体长度|2字节|包头里取
                            dataLen = ByteConverter.bytesToShort(new byte[]{headerByte[0], headerByte[1]});
                            // bytesToShort yields a signed short, so a length with its top bit set
                            // arrives negative; negative values and anything beyond the 25600-byte
                            // buffer throw IOException, which ends this loop and starts the
                            // reconnect polling.
                            if (dataLen < 0 || dataLen > buff.length) {
                                throw new IOException("Invalid packet length: " + dataLen);
                            }

                            // 以包头中指定的包长度为标准读取包体
                            while (index < dataLen) {
                                // Reads until exactly dataLen body bytes are in buff, in as many
                                // chunks as the stream delivers: with dataLen 100, reads of 60
                                // then 40 end with index 100. End of stream mid-body throws
                                // EOFException; a dataLen of 0 skips the loop and yields a
                                // header-only packet.
                                if ((len = in.read(buff, (index + 0), (dataLen - index))) > 0) {
                                    index += len;
                                } else if (len < 0) {
                                    throw new EOFException();
                                }
                            }

                            // The header is kept in front of the body because Requests.decode is
                            // handed the whole packet, not the body alone.
                            ByteBuilder builder = new ByteBuilder();
                            ByteBuilder.append(builder, headerByte);
                            ByteBuilder.append(builder, Arrays.copyOfRange(buff, 0, dataLen));

                            dataByte = builder.toByteArray();

                            if (dataByte.length > 0) {
                                // Everything after this is dispatch on the decoded text: exact
                                // matches first, then prefixes, most of which are the same command
                                // names that sendMessage strips from its requests.
                                dataStr = Requests.decode(dataByte);
                                // 心跳返回状态
                                if (dataStr.equals("heart_ok")) {
                                    Intent heartIntent = new Intent("SOCKET_PUSH_HEART_BEAT_ACTION");
                                    if (mLocalBroadcastManager != null) {
                                        mLocalBroadcastManager.sendBroadcast(heartIntent);
                                    } else {
                                        AppLog.logError(TAG, "发送广播时出错2016，mLocalBroadcastManager is null .");
                                    }
                                    // An empty ware-info cache at heartbeat time resets
                                    // ATradeApp.loadedInfoCount and re-requests the same four info
                                    // sets, in the same order, as the DATE branch does after
                                    // login.
                                    if (ATradeApp.wareInfoMap.size() == 0) {
                                        AppLog.logDebug(TAG, "如果心跳检测期间发现品种信息丢失，重新请求品种详情");
                                        ATradeApp.loadedInfoCount = 0;
                                        sendMessage("getBidInfo");//获取板块信息
                                        sendMessage("getBidWidTradeIndexInfo");//获取指定板块类型下品种代码以及交易时间段
                                        sendMessage("getBidTradeDateInfo");//获取各个品种可以交易的时间信息
                                        sendMessage("getWareInfo");//获取本地品种信息
                                    }
                                } else if (dataStr.equals("ok") || dataStr.equals("no_data_generate")) {
                                    // 无需处理
                                } else {
                                    // 各个板块数据回复
                                    AppLog.logError(TAG, "解析推送得到结果信息：" + dataStr);
                                    // A JSON array of objects is a quote push; it has no command
                                    // prefix, so this test comes before the prefix checks.
                                    if (dataStr.startsWith("[{")) {
                                        broadcastPushData(dataStr);
                                    } else if (dataStr.startsWith("getDealDetails")) {// 行情成交
                                        // broadcastDeals strips the 14-character getDealDetails
                                        // prefix itself.
                                        broadcastDeals(dataStr);
                                    } else if (dataStr.startsWith("getTimesDealsDetails")) {// 品种分时
                                        // An empty intraday reply is reported with vals set to the
                                        // marker string errror and no message list, so listeners
                                        // can tell it from data.
                                        if (dataStr.endsWith("no_data_generate")) {
                                            Intent times = new Intent("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
                                            times.putExtra("vals", "errror");//用于告知发现分时异常
                                            if (mLocalBroadcastManager != null) {
                                                mLocalBroadcastManager.sendBroadcast(times);
                                            } else {
                                                AppLog.logError(TAG, "发送广播时出错2040，mLocalBroadcastManager is null .");
                                            }
                                        } else {
                                            broadcastTimesDetails(dataStr);
                                        }
                                        AppLog.logError(TAG, "发送品种分时到UI层");
                                    } else if (dataStr.startsWith("getKLinesMinuteDetailsDetails")) {// 品种分K
                                        // The period of an empty reply is read from the text's
                                        // ending; 15 is tested before 5 because a reply ending in
                                        // 15 also ends in 5. So ...no_data_generate15 gives ktype
                                        // B and ...no_data_generate5 gives A; anything unmatched
                                        // gets H, the same as 1.
                                        if (dataStr.contains("no_data_generate")) {
                                            Intent kline = new Intent("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
                                            if (dataStr.endsWith("1")) {
                                                kline.putExtra("ktype", "H");
                                            } else if (dataStr.endsWith("15")) {
                                                kline.putExtra("ktype", "B");
                                            } else if (dataStr.endsWith("5")) {
                                                kline.putExtra("ktype", "A");
                                            } else if (dataStr.endsWith("30")) {
                                                kline.putExtra("ktype", "C");
                                            } else if (dataStr.endsWith("60")) {
                                                kline.putExtra("ktype", "D");
                                            } else {
                                                kline.putExtra("ktype", "H");
                                            }
                                            if (mLocalBroadcastManager != null) {
                                                mLocalBroadcastManager.sendBroadcast(kline);
                                            } else {
                                                AppLog.logError(TAG, "发送广播时出错2067，mLocalBroadcastManager is null .");
                                            }
                                        } else {
                                            // 不同周期使用不同的缓存集合
                                            String minutes = dataStr.substring(29, dataStr.indexOf("["));
                                            // minutes is the text between the 29-character
                                            // getKLinesMinuteDetailsDetails prefix and the first
                                            // [, so getKLinesMinuteDetailsDetails15[{...}] gives
                                            // 15. Each period has its own waiting list and cache
                                            // map on ATradeApp; an unlisted period shares the
                                            // 1-minute pair.
                                            if (minutes.equals("1")) {
                                                broadcastMinuteKLines(dataStr, "getKLinesMinuteDetailsDetails", minutes, ATradeApp.kLineWaiting1, ATradeApp.kLineMap1);
                                            } else if (minutes.equals("5")) {
                                                broadcastMinuteKLines(dataStr, "getKLinesMinuteDetailsDetails", minutes, ATradeApp.kLineWaiting5, ATradeApp.kLineMap5);
                                            } else if (minutes.equals("15")) {
                                                broadcastMinuteKLines(dataStr, "getKLinesMinuteDetailsDetails", minutes, ATradeApp.kLineWaiting15, ATradeApp.kLineMap15);
                                            } else if (minutes.equals("30")) {
                                                broadcastMinuteKLines(dataStr, "getKLinesMinuteDetailsDetails", minutes, ATradeApp.kLineWaiting30, ATradeApp.kLineMap30);
                                            } else if (minutes.equals("60")) {
                                                broadcastMinuteKLines(dataStr, "getKLinesMinuteDetailsDetails", minutes, ATradeApp.kLineWaiting60, ATradeApp.kLineMap60);
                                            } else {
                                                broadcastMinuteKLines(dataStr, "getKLinesMinuteDetailsDetails", minutes, ATradeApp.kLineWaiting1, ATradeApp.kLineMap1);
                                            }
                                        }
                                        AppLog.logError(TAG, "发送品种分K到UI层");
                                    } else if (dataStr.startsWith("getHistoryKLinesMinuteDetailsDetails")) {//历史分k
                                        if (dataStr.contains("no_data_generate")) {
                                            Intent hisKline = new Intent("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
                                            // Empty history replies carry history=true so
                                            // listeners can tell them from empty same-day replies;
                                            // the ktype rules match the same-day branch above.
                                            hisKline.putExtra("history", "true");
                                            if (dataStr.endsWith("1")) {
                                                hisKline.putExtra("ktype", "H");
                                            } else if (dataStr.endsWith("15")) {
                                                hisKline.putExtra("ktype", "B");
                                            } else if (dataStr.endsWith("5")) {
                                                hisKline.putExtra("ktype", "A");
                                            } else if (dataStr.endsWith("30")) {
                                                hisKline.putExtra("ktype", "C");
                                            } else if (dataStr.endsWith("60")) {
                                                hisKline.putExtra("ktype", "D");
                                            } else {
                                                hisKline.putExtra("ktype", "H");
                                            }
                                            if (mLocalBroadcastManager != null) {
                                                mLocalBroadcastManager.sendBroadcast(hisKline);
                                            } else {
                                                AppLog.logError(TAG, "发送广播时出错2121，mLocalBroadcastManager is null .");
                                            }
                                        } else {
                                            // 不同周期使用不同的缓存集合
                                            String hisMinutes = dataStr.substring(36, dataStr.indexOf("["));
                                            // hisMinutes is cut the same way after the
                                            // 36-character getHistoryKLinesMinuteDetailsDetails
                                            // prefix and routes to the same per-period collections
                                            // as same-day data, so history merges into the bars
                                            // already cached there.
                                            AppLog.logError(TAG, "本次响应历史分K周期类型：" + hisMinutes);
                                            if (hisMinutes.equals("1")) {
                                                broadcastHistoryKLines(dataStr, "getHistoryKLinesMinuteDetailsDetails", hisMinutes, ATradeApp.kLineWaiting1, ATradeApp.kLineMap1);
                                            } else if (hisMinutes.equals("5")) {
                                                broadcastHistoryKLines(dataStr, "getHistoryKLinesMinuteDetailsDetails", hisMinutes, ATradeApp.kLineWaiting5, ATradeApp.kLineMap5);
                                            } else if (hisMinutes.equals("15")) {
                                                broadcastHistoryKLines(dataStr, "getHistoryKLinesMinuteDetailsDetails", hisMinutes, ATradeApp.kLineWaiting15, ATradeApp.kLineMap15);
                                            } else if (hisMinutes.equals("30")) {
                                                broadcastHistoryKLines(dataStr, "getHistoryKLinesMinuteDetailsDetails", hisMinutes, ATradeApp.kLineWaiting30, ATradeApp.kLineMap30);
                                            } else if (hisMinutes.equals("60")) {
                                                broadcastHistoryKLines(dataStr, "getHistoryKLinesMinuteDetailsDetails", hisMinutes, ATradeApp.kLineWaiting60, ATradeApp.kLineMap60);
                                            } else {
                                                broadcastHistoryKLines(dataStr, "getHistoryKLinesMinuteDetailsDetails", hisMinutes, ATradeApp.kLineWaiting1, ATradeApp.kLineMap1);
                                            }
                                        }
                                        AppLog.logError(TAG, "发送历史分K到UI层");
                                    } else if (dataStr.startsWith("getKLinesDayDetailsDetails")) {// 日、周、月K
                                        // Day, week and month replies share one prefix; a period
                                        // letter follows it, and for empty replies that letter is
                                        // the last character.
                                        AppLog.logError(TAG, "接收到日(周、月)K数据：" + dataStr);
                                        if (dataStr.contains("no_data_generate")) {
                                            // prop is cut from index 42, the 26-character
                                            // getKLinesDayDetailsDetails prefix plus the
                                            // 16-character no_data_generate marker, up to the
                                            // final period letter, and is then used as the ware
                                            // key: prefix, marker, X1 and D give prop X1.
                                            String prop = dataStr.substring(42, dataStr.length() - 1);
                                            String kType;
                                            // Period letters map D to E, W to F and M to G; any
                                            // other ending falls back to E.
                                            if (dataStr.endsWith("D")) {
                                                kType = "E";
                                            } else if (dataStr.endsWith("W")) {
                                                kType = "F";
                                            } else if (dataStr.endsWith("M")) {
                                                kType = "G";
                                            } else {
                                                kType = "E";
                                            }
                                            if (mLocalBroadcastManager != null) {
                                                AppLog.logError(TAG, "没有得到历史日K数据" + kType + prop + dataStr.toString());
                                                // A list is built only when no page list is cached
                                                // for prop; if one is cached, nothing is broadcast
                                                // for this empty reply.
                                                if (ATradeApp.pageListMap == null || !ATradeApp.pageListMap.containsKey(prop)) {
                                                    if (!StringUtils.isEmpty(dataStr)) {
                                                        // 用当前品种行情生成一条日K记录
                                                        Intent day = new Intent("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
                                                        day.putExtra("ktype", kType);
                                                        List<SerializableMap> dayKList = new ArrayList<>();
                                                        try {
                                                            SerializableMap smap = new SerializableMap();
                                                            Map<String, String> map = new HashMap<>();
                                                            // Copies the live quote found through
                                                            // cacheMapN[prop][KEY] out of stockInfoMap so the
                                                            // renames below do not touch the cached quote. A
                                                            // missing entry throws NullPointerException, caught
                                                            // below, and the intent then goes out with only its
                                                            // ktype.
                                                            map.putAll(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(prop).get("KEY")));
                                                            map.put("CONTMONEY", map.get("COUNTMONEY"));
                                                            map.put("CLOSEPRICE", map.get("NEWPRICE"));// 收盘价ClosePrice
                                                            // The trade date is ATradeApp.sessionKeyQ with every
                                                            // dash removed; HQTIME below gets the same value.
                                                            map.put("COUNTDATE", ATradeApp.sessionKeyQ.replace("-", ""));// 交易日期
                                                            map.put("YAVGPRICE", map.get("SETPRICE"));// 昨收价YAvgPrice
                                                            map.put("HOLDNUM", map.get("HODENUM"));
                                                            // RAISELOSS is CLOSEPRICE minus YAVGPRICE, which
                                                            // here means NEWPRICE minus SETPRICE; with NEWPRICE
                                                            // 10.5 and SETPRICE 10 it is 0.5, and UPRATE is
                                                            // toPercentString of 0.5 / 10.
                                                            map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE")))) + "");
                                                            map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE"))))) + "");
                                                            map.put("AVGPRICE", "0");
                                                            map.put("ZCNUM", "0");
                                                            map.put("HQTIME", ATradeApp.sessionKeyQ.replace("-", ""));
                                                            AppLog.logError(TAG, "最后一条记录：" + map.toString());
                                                            smap.setMap(map);
                                                            dayKList.add(smap);
                                                            // 计算MA值
                                                            if (ATradeApp.pageListMap.containsKey(prop)) {
                                                                // The one-record list becomes the cached page list
                                                                // for prop and is then run through four
                                                                // moving-average passes.
                                                                ATradeApp.pageListMap.remove(prop);// 计算前先清空本地缓存的集合
                                                            }
                                                            ATradeApp.pageListMap.put(prop, dayKList);
                                                            ATradeApp.cacheMapN.get(prop).get("CP");
                                                            // Each pass reads the list stored by the previous
                                                            // one and stores its result, for periods 5, 10, 20
                                                            // then 30, so the list left under prop is the output
                                                            // of the 30-period pass.
                                                            ATradeApp.pageListMap.put(prop, MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(prop), 5));
                                                            ATradeApp.cacheMapN.get(prop).get("CP");
                                                            ATradeApp.pageListMap.put(prop, MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(prop), 10));
                                                            ATradeApp.cacheMapN.get(prop).get("CP");
                                                            ATradeApp.pageListMap.put(prop, MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(prop), 20));
                                                            ATradeApp.cacheMapN.get(prop).get("CP");
                                                            ATradeApp.pageListMap.put(prop, MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(prop), 30));
                                                            AppLog.logError(TAG, "解析日K响应数据完毕，共计条数：" + dayKList.size());
                                                            // The broadcast carries the cached list after the
                                                            // last pass rather than dayKList itself.
                                                            day.putExtra("message", (Serializable) ATradeApp.pageListMap.get(prop));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            AppLog.logError(TAG, "生成日K时发生异常：" + e.getMessage());
                                                        }
                                                        // Sent even when building the record failed; then no
                                                        // message extra is attached.
                                                        if (mLocalBroadcastManager != null) {
                                                            mLocalBroadcastManager.sendBroadcast(day);
                                                        } else {
                                                            AppLog.logInfo(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
                                                        }
                                                    }
                                                }
                                            } else {
                                                AppLog.logError(TAG, "发送广播时出错2180，mLocalBroadcastManager is null .");
                                            }
                                        } else {
                                            // Replies with data, a period letter after the prefix
                                            // and then JSON, are joined with cached page lists in
                                            // broadcastDayKLines.
                                            broadcastDayKLines(dataStr, "getKLinesDayDetailsDetails");
                                        }
                                        AppLog.logError(TAG, "发送日(周、月)K到UI层");
                                    } else if (dataStr.startsWith("com.quarilia.message_order_ACTION")) {// 排序数据
                                        broadcastOrders(dataStr);
                                        AppLog.logError(TAG, "发送排序后的数据到UI层");
                                    } else if (dataStr.startsWith("DATE")) {// 时间
                                        // A DATE reply is the only place dateReceived becomes
                                        // true.
                                        dateReceived = true;
                                        // 登录成功后请求板块、品种信息
                                        AppLog.logInfo(TAG, "登录成功，开始请求板块、品种信息，此时WAREID:" + currentWareId);
                                        // Each reconnect reaches this point again, so the info
                                        // sets are re-requested after every login and the counter
                                        // restarts from 0.
                                        ATradeApp.loadedInfoCount = 0;
                                        sendMessage("getBidInfo");//获取板块信息
                                        sendMessage("getBidWidTradeIndexInfo");//获取指定板块类型下品种代码以及交易时间段
                                        sendMessage("getBidTradeDateInfo");//获取各个品种可以交易的时间信息
                                        sendMessage("getWareInfo");//获取本地品种信息
                                        // A non-empty currentWareId is sent again so the selected
                                        // ware's subscription is restored on the new connection.
                                        if (!"".equals(currentWareId)) {
                                            AppLog.logError(TAG, "登录成功后，提交请求" + currentWareId);
                                            sendMessage(currentWareId);
                                        }
                                    }
                                }
                            }

                            // 每次处理完数据包后适当延时
                            try {
                                // Pauses 100 ms after each full packet, whatever its content, so a
                                // burst of N packets takes at least N times 100 ms to drain; an
                                // interrupt is only logged and reading continues.
                                Thread.currentThread();
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        } else if (len < 0) {
                            // End of stream at a packet boundary is turned into EOFException so it
                            // takes the same reconnect path as a read error.
                            throw new EOFException();
                        }
                    }
                } catch (IOException e) {
                    // Reached on read errors, end of stream and rejected lengths; the reader then
                    // waits until the server accepts a probe and reconnects.
                    AppLog.logError(TAG, "ReadThread.run Socket occur IOException ：" + e.getMessage());
                    e.printStackTrace();

                    // 等待服务器可连通后重新初始化Socket
                    try {
                        // The address is parsed again here with the same last-colon rule as
                        // InitSocketThread.
                        String host = serverAddress.substring(0, serverAddress.lastIndexOf(":"));
                        int port = Integer.parseInt(serverAddress.substring((host.length() + 1), serverAddress.length()));
                        boolean switchFlag = false;
                        // Polls until a probe connection succeeds. Each probe can block for up to
                        // 10 s in canConnect and is followed by a 200 ms pause. The polling ends
                        // when the service stops this reader (onDestroy), since mReadThread is
                        // then gone.
                        while (!switchFlag && isStarted) {
                            // canConnect opens and closes a separate throwaway socket, so probing
                            // does not touch the connection being replaced.
                            if (canConnect(host, port)) {
                                switchFlag = true;
                            }
                            Thread.currentThread();
                            Thread.sleep(200);
                        }
                        // Stopped while polling, as onDestroy does through stopReading: leave
                        // without reconnecting.
                        if (!isStarted) {
                            return;
                        }
                        // Old state is torn down before the new InitSocketThread starts: the
                        // heartbeat is unscheduled, mReadThread (which InitSocketThread set to
                        // this reader) is stopped, and the service's socket is closed.
                        // InitSocketThread then publishes a new socket and reader and schedules
                        // the heartbeat again.
                        handler.removeCallbacks(heartbeatTask);
                        mReadThread.stopReading();
                        closeSocket(BackGoService.this.socketRef);
                        // If this new attempt fails to connect, InitSocketThread only logs and no
                        // reader exists to poll again.
                        new InitSocketThread().start();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    // Runtime exceptions from handling a payload, such as a ware missing from a
                    // cache map inside a broadcast method, end up here, so a packet whose handling
                    // throws also drops the connection and goes through the same
                    // wait-and-reconnect steps.
                    AppLog.logError(TAG, "ReadThread.run Socket occur Exception ：" + e.getMessage());
                    e.printStackTrace();
                    // 等待服务器可连通后重新初始化Socket
                    try {
                        String host = serverAddress.substring(0, serverAddress.lastIndexOf(":"));
                        int port = Integer.parseInt(serverAddress.substring((host.length() + 1), serverAddress.length()));
                        boolean switchFlag = false;
                        // Same polling as above: it ends only when a probe succeeds or stopReading
                        // clears isStarted.
                        while (!switchFlag && isStarted) {
                            if (canConnect(host, port)) {
                                switchFlag = true;
                            }
                            Thread.currentThread();
                            Thread.sleep(200);
                        }
                        if (!isStarted) {
                            return;
                        }
                        handler.removeCallbacks(heartbeatTask);
                        mReadThread.stopReading();
                        closeSocket(BackGoService.this.socketRef);
                        new InitSocketThread().start();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // The socket was already collected, so this thread has nothing to read and does
                // not reconnect.
                AppLog.logError(TAG, "ReadThread.run socket is null");
            }
        }
    }

    // ■■■■■■■■■■■■■■■■■■■ 业务 ■■■■■■■■■■■■■■■■■■■

    /**
     * 安卓主动请求发送下级行情内容
     *
     * @param sendMsg 内容
     * @return 是否发送成功
     */
    public final boolean sendMessage(final String sendMsg) {

        // Stays false on every path that does not reach flush.
        boolean isSuccess;
        // No published socket yet, before InitSocketThread connects or after onDestroy, means
        // nothing is written.
        if (socketRef == null || socketRef.get() == null) {
            AppLog.logError(TAG, "Socket连接异常，mSocket is " + socketRef);
            isSuccess = false;
        } else {
            Socket mSoc = socketRef.get();
            try {
                // A closed socket or shut-down output also returns false without writing;
                // reconnecting is driven by ReadThread, not by this method.
                if (mSoc == null || mSoc.isClosed() || mSoc.isOutputShutdown()) {
                    AppLog.logError(TAG, "soc:" + mSoc + "soc.isClosed() is " + mSoc.isClosed() + "soc.isOutputShutdown() is " + mSoc.isOutputShutdown());
                    isSuccess = false;
                } else {
                    OutputStream os = mSoc.getOutputStream();

                    // The empty command doubles as heartbeat and login: with ware info cached it
                    // sends a heartbeat packet, otherwise a login, so an empty command sent before
                    // info has loaded retries the login.
                    if ("".equals(sendMsg)) {// 发送心跳检测包、请求登录包
                        if (ATradeApp.wareInfoMap != null && ATradeApp.wareInfoMap.size() > 0) {
                            AppLog.logDebug(TAG, "16------请求了:心跳" + "------");
                            os.write(Requests.buildHeartbeat());
                        } else {
                            AppLog.logDebug(TAG, "17------请求了:登录" + sendMsg + "------");
                            os.write(Requests.buildLogin());
                        }
                    } else {

                        // Two dispatch tables: the full one below when ATradeApp.wareInfoMap has
                        // entries, and a short one in the else branch that allows only the four
                        // info requests and sends a login for anything else.
                        if (ATradeApp.wareInfoMap != null && ATradeApp.wareInfoMap.size() > 0) {//已有品种信息
                            if (sendMsg.startsWith("getDealDetails")) {//行情成交
                                AppLog.logDebug(TAG, "01------请求了:" + sendMsg + "------");
                                // The 14-character getDealDetails prefix is stripped and the rest
                                // goes to the builder, so getDealDetailsX1 sends X1.
                                os.write(Requests.buildDealDetails(sendMsg.substring(14)));
                            } else if (sendMsg.startsWith("getOptionalWaresMarket")) {    //自选品种行情推送
                                // Any text after the prefix is ignored; the ware list comes from
                                // ATradeApp.optionalWareIds instead.
                                StringBuilder data = new StringBuilder("");
                                if (ATradeApp.cacheMapM != null && ATradeApp.cacheMapM.size() > 0) {
                                    // Each comma-separated id that has an entry in cacheMapM
                                    // contributes that entry's value plus a comma; ids without one
                                    // are skipped.
                                    String[] optionalname = ATradeApp.optionalWareIds.split(",");//订阅所有自选品种ID拼接
                                    if (optionalname.length > 0) {
                                        for (int i = 0; i < optionalname.length; i++) {
                                            if (ATradeApp.cacheMapM.containsKey(optionalname[i])) {
                                                data.append(ATradeApp.cacheMapM.get(optionalname[i]) + ",");
                                            }
                                        }
                                    }
                                }
                                AppLog.logDebug(TAG, "02------请求了:" + sendMsg + "------");
                                // The trailing comma is cut off: ids a and b mapping to 1 and 2
                                // build 1,2, and 1,2 is sent. When nothing was appended,
                                // substring(0, -1) throws, the catch below logs it and the method
                                // returns false.
                                AppLog.logDebug(TAG, "订阅自选品种行情：" + data.substring(0, data.length() - 1));
                                os.write(Requests.buildSubscribe(data.substring(0, data.length() - 1)));
                            } else if (sendMsg.startsWith("getTimesDealsDetails")) {//品种分时
                                AppLog.logDebug(TAG, "03------请求了:" + sendMsg + "------");
                                // The 20-character getTimesDealsDetails prefix is stripped; only
                                // the remainder reaches Requests.
                                os.write(Requests.buildTimesDeals(sendMsg.substring(20)));
                            } else if (sendMsg.startsWith("getKLinesMinuteDetailsDetails")) {//品种分K
                                AppLog.logDebug(TAG, "04------请求了:" + sendMsg + "------");
                                // The remainder after the 29-character prefix is sent; replies
                                // carry the same prefix, from which ReadThread reads the period
                                // back.
                                os.write(Requests.buildMinuteKLines(sendMsg.substring(29)));
                            } else if (sendMsg.startsWith("getHistoryKLinesMinuteDetailsDetails")) {//历史分k
                                AppLog.logDebug(TAG, "05------请求了:" + sendMsg + "------");
                                os.write(Requests.buildHistoryKLines(sendMsg.substring(36)));
                            } else if (sendMsg.startsWith("getKLinesDayDetailsDetails")) {//品种日K
                                AppLog.logDebug(TAG, "06------请求了:" + sendMsg + "------");
                                os.write(Requests.buildDayKLines(sendMsg.substring(26)));
                            } else if (sendMsg.startsWith("com.quarilia.message_order_ACTION")) {//排序
                                AppLog.logDebug(TAG, "07------请求了:" + sendMsg + "------");
                                // 33 is the length of "com.quarilia.message_order_ACTION".
                                os.write(Requests.buildOrderRequest(sendMsg.substring(33)));
                            } else if ("getBidWidTradeIndexInfo".equals(sendMsg)) {//板块交易信息
                                AppLog.logDebug(TAG, "08------请求了:" + sendMsg + "------");
                                os.write(Requests.buildBidWidTradeIndexInfo());
                            } else if ("getBidTradeDateInfo".equals(sendMsg)) {//品种交易日信息
                                AppLog.logDebug(TAG, "09------请求了:" + sendMsg + "------");
                                os.write(Requests.buildBidTradeDateInfo());
                            } else if ("CANCEL_SUBSCRIBE".equals(sendMsg)) {//取消订阅
                                AppLog.logDebug(TAG, "------取消订阅------");
                                os.write(Requests.buildCancelSubscribe());
                            } else if ("GET_LOGIN".equals(sendMsg)) {//登录
                                // GET_LOGIN is matched by name here and also reaches the short
                                // table's fallback, so it sends a login either way.
                                AppLog.logDebug(TAG, "------HOME登录------");
                                os.write(Requests.buildLogin());
                            } else if ("getBidInfo".equals(sendMsg)) {//板块详情
                                AppLog.logDebug(TAG, "------请求了:" + sendMsg + "------");
                                os.write(Requests.buildBidInfo());
                            } else if ("getWareInfo".equals(sendMsg)) {//品种个体明细信息
                                AppLog.logDebug(TAG, "------请求了:" + sendMsg + "------");
                                os.write(Requests.buildWareInfo());
                            } else {//单个品种行情推送WAREID
                                // Anything not matched above, including a bare ware id such as
                                // currentWareId, is sent as a single-ware subscription.
                                AppLog.logDebug(TAG, "10------请求了:" + sendMsg + "------");
                                os.write(Requests.buildSubscribe(sendMsg));
                            }
                        } else {
                            // Until ware info has loaded only these four requests pass;
                            // subscriptions, K-line requests and ware ids all become login
                            // packets.
                            if ("getBidInfo".equals(sendMsg)) {
                                AppLog.logDebug(TAG, "11------请求了:" + sendMsg + "------");
                                os.write(Requests.buildBidInfo());
                            } else if ("getBidWidTradeIndexInfo".equals(sendMsg)) {//板块交易信息
                                AppLog.logDebug(TAG, "12------请求了:" + sendMsg + "------");
                                os.write(Requests.buildBidWidTradeIndexInfo());
                            } else if ("getBidTradeDateInfo".equals(sendMsg)) {//品种交易日信息
                                AppLog.logDebug(TAG, "13------请求了:" + sendMsg + "------");
                                os.write(Requests.buildBidTradeDateInfo());
                            } else if ("getWareInfo".equals(sendMsg)) {//品种个体明细信息
                                AppLog.logDebug(TAG, "14------请求了:" + sendMsg + "------");
                                os.write(Requests.buildWareInfo());
                            } else { // 登录
                                AppLog.logDebug(TAG, "15------请求了:登录(本地品种信息为空)------");
                                os.write(Requests.buildLogin());
                            }
                        }
                    }
                    // Flushed before recording the time, so lastSendTime only reflects writes that
                    // completed.
                    os.flush();
                    lastSendTime = System.currentTimeMillis();
                    isSuccess = true;
                }
            } catch (SocketException e) {
                // Write errors only make the method return false; it neither closes the socket nor
                // reconnects.
                AppLog.logError(TAG, "sendMsg occur SocketException " + e.getMessage());
                e.printStackTrace();
                isSuccess = false;
            } catch (Exception e) {
                AppLog.logError(TAG, "sendMsg occur error " + e.getMessage());
                e.printStackTrace();
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    /**
     * 释放上次socket资源
     */
    private static void closeSocket(WeakReference<Socket> socketRef) {
        // Static so the service and each reader can pass in their own reference; a null reference
        // or an already collected socket is skipped.
        AppLog.logError(TAG, "releaseLastSocket is called .");
        Socket sc;
        if (socketRef != null) {
            try {
                sc = socketRef.get();
                if (sc != null && !sc.isClosed()) {
                    AppLog.logDebug(TAG, "socket is set closed ." + sc);
                    sc.close();
                }
                // If any of the three maps is null, all three are replaced with new empty maps,
                // including any that were not null.
                if (ATradeApp.wareInfoMap == null || ATradeApp.cacheMapN == null || ATradeApp.cacheMapM == null) {
                    ATradeApp.wareInfoMap = new HashMap<>();
                    ATradeApp.cacheMapN = new HashMap<>();
                    ATradeApp.cacheMapM = new HashMap<>();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数据发送到前台
     *
     * @param data 内容
     */
    private void broadcastPushData(String data) {
        if (!StringUtils.isEmpty(data)) {
            // A payload of exactly 31 characters is only logged as a connection status and never
            // broadcast.
            if (data.length() == 31) {
                AppLog.logError(TAG, "2、Socket连接成功返回状态=====>" + data);
            } else {
                Intent userMessageIntent = new Intent("SOCKET_PUSH_DATA_ACTION");//非订阅行情推送
                List<SerializableMap> newInfo = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SerializableMap smap = new SerializableMap();
                        // fillQuoteFields changes map itself only for a ware not seen before; for
                        // a cached ware it stores a merged copy in stockInfoMap and leaves map as
                        // pushed, so that broadcast item carries RAISELOSE and ZDF only if the
                        // push had them.
                        Map<String, String> map = JsonUtil.parseMap(jsonArray.get(i).toString());
                        fillQuoteFields(map);//填充品种其他相关信息：RAISELOSE，ZDF
                        // Every parsed element is kept while currentWareId is non-null.
                        if (currentWareId != null) {
                            smap.setMap(map);
                            newInfo.add(smap);
                        } else if (map.containsKey("WAREID")) {
                            if (currentWareId.equals(map.get("WAREID"))) {
                                smap.setMap(map);
                                newInfo.add(smap);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLog.logError(TAG, "解析行情到JSON时发生异常：" + e.getMessage());
                }
                // A JSON error mid-array still broadcasts the items parsed before it.
                userMessageIntent.putExtra("message", (Serializable) newInfo);

                if (mLocalBroadcastManager != null) {
                    mLocalBroadcastManager.sendBroadcast(userMessageIntent);
                    AppLog.logError(TAG, "1、已经发送=======>" + mLocalBroadcastManager);
                } else {
                    AppLog.logError(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
                }
            }
        }
    }

	/**
     * 品种分时数据发送到前台
     *
     * @param data 内容
     */
    private void broadcastTimesDetails(String data) {
        // Keeps a per-ware intraday list in ATradeApp.timesDetailsMap and decides from timestamps
        // whether a reply is a full snapshot or an increment.
        if (!StringUtils.isEmpty(data)) {
            Intent userMessageIntent = new Intent("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
            List<SerializableMap> newDetailsData = new ArrayList<>();
            try {
                // Strips the 20-character getTimesDealsDetails prefix; the rest is parsed as a
                // JSON array.
                JSONArray jsonArray = new JSONArray(data.substring(20));// 切割掉标识符
                if (jsonArray.length() > 0) {// 有品种数据返回时，再操作集合
                    Map<String, String> map;
                    // The first element's WAREID picks the cache entry and, through cacheMapN, the
                    // name and quote used for every item, so a reply is handled as data for one
                    // ware.
                    map = JsonUtil.parseMap(jsonArray.get(0).toString());
                    // Cached lists hold HQTIME as the time part only, while incoming items still
                    // have a date, a space and a time, hence split(" ")[1] in each comparison.
                    if (ATradeApp.timesDetailsMap.containsKey(map.get("WAREID"))) {// 1.本地已经缓存过该品种数据
                        AppLog.logInfo(TAG, "本地已经缓存过品种：" + map.get("WAREID"));
                        List<SerializableMap> localList = ATradeApp.timesDetailsMap.get(map.get("WAREID"));
                        int localCount = localList.size();// 获取已经缓存的数据条数
                        // Every list this method caches holds at least one record, so
                        // get(localCount - 1) and get(0) have something to return.
                        SerializableMap newestTime = localList.get(localCount - 1);// 取得最新的记录，作为时间判断依据
                        SerializableMap oldestTime = localList.get(0);// 取得最早的记录：用于和请求响应的第一条数据对比
                        AppLog.logInfo(TAG, "本地最新记录时间：" + newestTime.getMap().get("HQTIME") + "获取新数据开始时间：" + map.get("HQTIME").split(" ")[1]);

                        // If the reply starts at the same time as the cached list it is taken as a
                        // complete snapshot and replaces the cache: a cached first time T1 matches
                        // an incoming first HQTIME of D T1.
                        if (oldestTime.getMap().get("HQTIME").equals(map.get("HQTIME").split(" ")[1])) {// 1.1这次拿到的是全量数据，直接替换
                            double countmoney;
                            double contnum;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SerializableMap smap = new SerializableMap();
                                Map<String, String> item = JsonUtil.parseMap(jsonArray.get(i).toString());
				// TCOUNTMONEY and TCONTNUM are running totals: COUNTMONEY values 100, 50 and 25
				// give TCOUNTMONEY 100, 150 and 175, as formatted by DecimalMath.add2.
				if (i != 0) {
					Map<String, String> prev;
					prev = newDetailsData.get(i - 1).getMap();
					item.put("TCOUNTMONEY", "" + DecimalMath.add2(NumberUtil.parseDoubleValue(prev.get("TCOUNTMONEY")), NumberUtil.parseDoubleValue(item.get("COUNTMONEY"))));
					item.put("TCONTNUM", "" + DecimalMath.add2(NumberUtil.parseIntValue(prev.get("TCONTNUM")), NumberUtil.parseIntValue(item.get("CONTNUM"))));
				}else {
					item.put("TCOUNTMONEY", item.get("COUNTMONEY"));
					item.put("TCONTNUM", item.get("CONTNUM"));
				}
			
				// AVGPRICE falls back to the ware's cached SETPRICE when either running total's
				// text starts with 0, which covers a zero total; otherwise it is TCOUNTMONEY over
				// TCONTNUM passed to Requests.formatPrice with the ware's CP value, e.g.
				// divide2(1500, 100).
				if (item.get("TCOUNTMONEY").startsWith("0") || item.get("TCONTNUM").startsWith("0")) {
					item.put("AVGPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("SETPRICE"));
				}
				else {
					countmoney = NumberUtil.parseDoubleValue(item.get("TCOUNTMONEY"));
					contnum = NumberUtil.parseDoubleValue(item.get("TCONTNUM"));
					item.put("AVGPRICE", Requests.formatPrice(""+DecimalMath.divide2(countmoney, contnum),ATradeApp.cacheMapN.get(map.get("WAREID")).get("CP")));//均价
				}							                                        
                                
                                // NOWNUM copies CONTNUM; the name comes from cacheMapN's WN entry
                                // and the open and settle prices from the live quote in
                                // stockInfoMap.
                                item.put("NOWNUM", item.get("CONTNUM"));// 现在的持仓
                                item.put("WARENAME", ATradeApp.cacheMapN.get(map.get("WAREID")).get("WN"));
                                item.put("OPENPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("OPENPRICE"));
                                item.put("SETPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("SETPRICE"));
                                // RAISELOSE is NEWPRICE minus SETPRICE and ZDF is that difference
                                // over SETPRICE: NEWPRICE 10.2 against SETPRICE 10 gives 0.2 and
                                // toPercentString of 0.02.
                                item.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(item.get("NEWPRICE")), NumberUtil.parseDoubleValue(item.get("SETPRICE"))) + "");// 涨跌
                                item.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(item.get("RAISELOSE")), NumberUtil.parseDoubleValue(item.get("SETPRICE"))))  + "");// 涨跌幅
                                // The date part loses its dashes into COUNTDATE before HQTIME is
                                // cut to the time part; with the two lines swapped COUNTDATE would
                                // get the time instead.
                                item.put("COUNTDATE", item.get("HQTIME").split(" ")[0].replace("-", ""));//日期去-
                                item.put("HQTIME", item.get("HQTIME").split(" ")[1]);//只保留时间部分
                                smap.setMap(item);
                                newDetailsData.add(smap);
                            }
                            // 覆盖用于下次比较
                            ATradeApp.timesDetailsMap.put(map.get("WAREID"), newDetailsData);
                            // The broadcast carries the same list object that is now cached.
                            userMessageIntent.putExtra("message", (Serializable) newDetailsData);
                        } else {
                            // Incremental reply: if it starts at the cached newest time, that
                            // cached record is dropped so the updated record for that time
                            // replaces it, as with a cached newest T5 and an incoming first HQTIME
                            // of D T5.
                            if (newestTime.getMap().get("HQTIME").equals(map.get("HQTIME").split(" ")[1])) {
                                localList.remove(localCount - 1);//移除时间相同的最新一行
                            }
                            double countmoney;
                            double contnum;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SerializableMap smap = new SerializableMap();
                                Map<String, String> item = JsonUtil.parseMap(jsonArray.get(i).toString());

				// The first incoming record continues the totals from the last cached record,
				// after any drop above, so totals run across the whole session.
				if (i == 0) { // 第一条与本地最新记录累计
					Map<String, String> prev = localList.get(localList.size() - 1).getMap();
					item.put("TCOUNTMONEY", "" + DecimalMath.add2(NumberUtil.parseDoubleValue(prev.get("TCOUNTMONEY")), NumberUtil.parseDoubleValue(item.get("COUNTMONEY"))));
					item.put("TCONTNUM", "" + DecimalMath.add2(NumberUtil.parseIntValue(prev.get("TCONTNUM")), NumberUtil.parseIntValue(item.get("CONTNUM"))));
				}else {
					Map<String, String> prev = newDetailsData.get(i-1).getMap();
					item.put("TCOUNTMONEY", "" + DecimalMath.add2(NumberUtil.parseDoubleValue(prev.get("TCOUNTMONEY")), NumberUtil.parseDoubleValue(item.get("COUNTMONEY"))));
					item.put("TCONTNUM", "" + DecimalMath.add2(NumberUtil.parseIntValue(prev.get("TCONTNUM")), NumberUtil.parseIntValue(item.get("CONTNUM"))));
				}	
				
				if (item.get("TCOUNTMONEY").startsWith("0") || item.get("TCONTNUM").startsWith("0")) {
					item.put("AVGPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("SETPRICE"));
				}else {
					countmoney = NumberUtil.parseDoubleValue(item.get("TCOUNTMONEY"));
					contnum = NumberUtil.parseDoubleValue(item.get("TCONTNUM"));
					item.put("AVGPRICE", Requests.formatPrice(""+DecimalMath.divide2(countmoney,contnum),ATradeApp.cacheMapN.get(map.get("WAREID")).get("CP")));//均价
				}
                                
                                item.put("NOWNUM", item.get("CONTNUM"));// 现在的持仓
                                item.put("WARENAME", ATradeApp.cacheMapN.get(map.get("WAREID")).get("WN"));
                                item.put("OPENPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("OPENPRICE"));
                                item.put("SETPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("SETPRICE"));
                                item.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(item.get("NEWPRICE")), NumberUtil.parseDoubleValue(item.get("SETPRICE"))) + "");// 涨跌
                                item.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(item.get("RAISELOSE")), NumberUtil.parseDoubleValue(item.get("SETPRICE")))) + "");// 涨跌幅
                                item.put("COUNTDATE", item.get("HQTIME").split(" ")[0].replace("-", ""));//日期去-
                                item.put("HQTIME", item.get("HQTIME").split(" ")[1]);//只保留时间部分
                                smap.setMap(item);
                                newDetailsData.add(smap);
                            }
                            // New records are appended to the cached list in place; the cache
                            // entry and the broadcast both hold that same list.
                            localList.addAll(newDetailsData);// 得到实时最新完整信息
                            ATradeApp.timesDetailsMap.put(map.get("WAREID"), localList);// 覆盖用于下次比较
                            userMessageIntent.putExtra("message", (Serializable) localList);// 发出去用于显示
                        }
                    } else {// 2.本地缓存没有该品种，则直接赋值集合
                        // First reply for this ware: built exactly like a full snapshot and cached
                        // as is.
                        double countmoney;
                        double contnum;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SerializableMap smap = new SerializableMap();
                            Map<String, String> item = JsonUtil.parseMap(jsonArray.get(i).toString());
                            if (i != 0) {
                                Map<String, String> prev;
                                prev = newDetailsData.get(i - 1).getMap();
                                // 合计成交额、成交量
                                item.put("TCOUNTMONEY", "" + DecimalMath.add2(NumberUtil.parseDoubleValue(prev.get("TCOUNTMONEY")), NumberUtil.parseDoubleValue(item.get("COUNTMONEY"))));
                                item.put("TCONTNUM", "" + DecimalMath.add2(NumberUtil.parseIntValue(prev.get("TCONTNUM")), NumberUtil.parseIntValue(item.get("CONTNUM"))));
                            } else {
                                item.put("TCOUNTMONEY", item.get("COUNTMONEY"));
                                item.put("TCONTNUM", item.get("CONTNUM"));
                            }

                            if (item.get("TCOUNTMONEY").startsWith("0") || item.get("TCONTNUM").startsWith("0")) {
                                item.put("AVGPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("SETPRICE"));
                            } else {
                                countmoney = NumberUtil.parseDoubleValue(item.get("TCOUNTMONEY"));
                                contnum = NumberUtil.parseDoubleValue(item.get("TCONTNUM"));
                                item.put("AVGPRICE", Requests.formatPrice("" + DecimalMath.divide2(countmoney, contnum), ATradeApp.cacheMapN.get(map.get("WAREID")).get("CP")));//均价
                            }

                            item.put("NOWNUM", item.get("CONTNUM"));// 现在的持仓
                            item.put("WARENAME", ATradeApp.cacheMapN.get(map.get("WAREID")).get("WN"));
                            item.put("OPENPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("OPENPRICE"));
                            item.put("SETPRICE", ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map.get("WAREID")).get("KEY")).get("SETPRICE"));
                            item.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(item.get("NEWPRICE")), NumberUtil.parseDoubleValue(item.get("SETPRICE"))) + "");// 涨跌
                            item.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(item.get("RAISELOSE")), NumberUtil.parseDoubleValue(item.get("SETPRICE")))) + "");// 涨跌幅
                            item.put("COUNTDATE", item.get("HQTIME").split(" ")[0].replace("-", ""));//日期去-
                            item.put("HQTIME", item.get("HQTIME").split(" ")[1]);//只保留时间部分
                            smap.setMap(item);
                            newDetailsData.add(smap);
                        }
                        // 首次直接缓存
                        ATradeApp.timesDetailsMap.put(map.get("WAREID"), newDetailsData);
                        userMessageIntent.putExtra("message", (Serializable) newDetailsData);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the intent still goes out without a message extra; runtime
                // errors such as a ware missing from cacheMapN or stockInfoMap are not caught here
                // and reach ReadThread's reconnect path.
                e.printStackTrace();
                AppLog.logError(TAG, "解析分时行情到JSON时发生异常：" + e.getMessage());
            }

            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(userMessageIntent);
            } else {
                AppLog.logError(TAG, "发送广播时出错944，mLocalBroadcastManager is null .");
            }
        }
    }

    /**
     * 品种【当日】分K数据发送到前台
     *
     * @param data    数据
     * @param PATTERN 请求标识
     */
    private void broadcastMinuteKLines(final String data, final String PATTERN, final String minutes, Map<String, List<SerializableMap>> kLineWaiting, Map<String, List<SerializableMap>> kLineMap) {
        // ktype is set from minutes with 1 to H, 5 to A, 15 to B, 30 to C and 60 to D; any other
        // period sends no ktype.
        if (!StringUtils.isEmpty(data)) {
            Intent userMessageIntent = new Intent("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
            List<SerializableMap> newKLineList = new ArrayList<>();
            if ("1".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "H");
            } else if ("5".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "A");
            } else if ("15".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "B");
            } else if ("30".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "C");
            } else if ("60".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "D");
            }

            // Parsing and merging with this period's waiting list and cache map are done by
            // DayKLineUtils.mergeDayKLine; its result is broadcast as returned.
            newKLineList = DayKLineUtils.mergeDayKLine(data, PATTERN, minutes, kLineWaiting, kLineMap);
            userMessageIntent.putExtra("message", (Serializable) newKLineList);

            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(userMessageIntent);
            } else {
                AppLog.logInfo(TAG, "解析当日分K时遭遇mLocalBroadcastManager is null .");
            }
        }
    }

    /**
     * 品种【历史】分K数据发送到前台
     *
     * @param data    数据
     * @param PATTERN 请求标识
     */
    private void broadcastHistoryKLines(final String data, final String PATTERN, final String minutes, Map<String, List<SerializableMap>> kLineWaiting, Map<String, List<SerializableMap>> kLineMap) {
        // Puts an older page of bars in front of the cached list for one ware and period,
        // computing each bar's change from the close before it.
        if (!StringUtils.isEmpty(data)) {
            Intent userMessageIntent = new Intent("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
            // history=true marks these bars as an older page for listeners.
            userMessageIntent.putExtra("history", "true");
            List<SerializableMap> newKLineList = new ArrayList<>();

            if ("1".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "H");
            } else if ("5".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "A");
            } else if ("15".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "B");
            } else if ("30".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "C");
            } else if ("60".equals(minutes)) {
                userMessageIntent.putExtra("ktype", "D");
            }
            try {
                // The JSON begins after the prefix and the period text: for period 15 that is 36 +
                // 2 = 38 characters.
                JSONArray jsonArray = new JSONArray(data.substring((PATTERN.length() + minutes.length())));// 切割掉标识符
                if (jsonArray.length() > 0) {// 有品种数据返回时，再操作集合
                    AppLog.logDebug(TAG, "收到" + minutes + "分K（历史）响应数据记录数：" + jsonArray.length());
                    // The last element is the newest bar in this page; its WAREID and HQTIME drive
                    // the merge.
                    Map<String, String> endMap = JsonUtil.parseMap(jsonArray.get(jsonArray.length() - 1).toString());// 取出最后一个元素的行情MAP，便于最后比较用
                    AppLog.logDebug(TAG, "历史分K响应数据最后一条记录为：" + endMap.toString());
                    // Cached branch: the incoming page is older and goes in front of the cached
                    // bars.
                    if (kLineMap.containsKey(endMap.get("WAREID"))) {
                        AppLog.logInfo(TAG, "本地已经缓存过该品种，合并更早的历史" + minutes + "分K数据到本地数据");
                        List<SerializableMap> localList = kLineMap.get(endMap.get("WAREID"));
                        AppLog.logInfo(TAG, "本地历史数据记录条数:" + localList.size());
                        SerializableMap oldestTime = localList.get(0);// 本地获取该品种缓存的历史分K数据中，最早的一条记录
                        AppLog.logInfo(TAG, "本地历史数据第一条记录时间：" + oldestTime.getMap().get("HQTIME"));
                        AppLog.logInfo(TAG, "抵达数据最后一条记录时间：" + endMap.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));
                        // Both sides are compared as 12 digits: incoming HQTIME keeps only its
                        // digits and then its first 12, the form cached bars already have, so
                        // yyyy-MM-dd HH:mm:ss becomes yyyyMMddHHmm.
                        if (oldestTime.getMap().get("HQTIME").equals(endMap.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12))) {
                            // 同一时刻的记录，移除本地最早的旧记录
                            AppLog.logInfo(TAG, "同一时刻记录抵达：" + endMap.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));
                            // The page's newest bar and the cached oldest bar cover the same
                            // minute, so the cached one is dropped and the incoming one kept.
                            localList.remove(0);
                        }
                        AppLog.logInfo(TAG, "本地记录条数更新为:" + localList.size());
                        // If that removal emptied the list, oldestTime still points at the removed
                        // bar and later comparisons use it.
                        if (localList.size() > 0) {
                            oldestTime = localList.get(0);// 本地获取该品种缓存的历史分K数据中，最早的一条记录
                        }
                        AppLog.logInfo(TAG, "本地记录的第一条记录时间:" + oldestTime.getMap().toString());
                        // ----------------------------------------------以下开始处理历数据
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SerializableMap smap = new SerializableMap();
                            Map<String, String> map = JsonUtil.parseMap(jsonArray.get(i).toString());
                            // 只处理不晚于本地最早记录的数据
                            if (!(NumberUtil.parseDoubleValue(map.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12)) > NumberUtil.parseDoubleValue(oldestTime.getMap().get("HQTIME")))) {
                                // An equal stamp replaces the cached bar: it is removed and
                                // oldestTime moves to the next cached bar.
                                if (NumberUtil.parseDoubleValue(map.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12)) == NumberUtil.parseDoubleValue(oldestTime.getMap().get("HQTIME"))) {
                                    // 同一时间点的数据，以新记录为准
                                    AppLog.logDebug(TAG, "移除本地旧记录：" + oldestTime.getMap().get("HQTIME"));
                                    AppLog.logDebug(TAG, "新记录时间：" + map.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));
                                    if (localList.size() > 0) {
                                        localList.remove(0);
                                    }
                                    if (localList.size() > 0) {
                                        oldestTime = localList.get(0);// 本地获取该品种缓存的历史分K数据中，最早的一条记录
                                    }
                                }
                                // 计算涨跌、涨跌幅
                                if (i == 0) {
                                    // The first incoming bar has no earlier close, so its own
                                    // OPENPRICE stands in as YAVGPRICE, giving its change against
                                    // the open.
                                    map.put("YAVGPRICE", map.get("OPENPRICE"));// 昨收价yavgPrice
                                } else {
                                    // On the last incoming bar the cached oldest bar is re-based
                                    // on it: its YAVGPRICE becomes this bar's close and its change
                                    // is recomputed, so cached close 10.4 against incoming close
                                    // 10 gives RAISELOSS 0.4 and UPRATE from 0.4 / 10.
                                    if (i == (jsonArray.length() - 1)) {// 计算本地缓存中最早记录的涨跌和幅
                                        oldestTime.getMap().put("YAVGPRICE", map.get("CLOSEPRICE"));// 昨收价为下一个的收盘价
                                        oldestTime.getMap().put("RAISELOSS", DecimalMath.subtract2(NumberUtil.parseDoubleValue(oldestTime.getMap().get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map.get("CLOSEPRICE"))) + "");// 涨跌
                                        oldestTime.getMap().put("UPRATE", DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(oldestTime.getMap().get("RAISELOSS")), NumberUtil.parseDoubleValue(map.get("CLOSEPRICE"))))  + "");// 涨跌幅
                                    }
                                    // Later bars take the previous new bar's close; while none has
                                    // been kept yet, their own open is used.
                                    if (newKLineList.size() > 0) {
                                        map.put("YAVGPRICE", newKLineList.get(i - 1).getMap().get("CLOSEPRICE"));// 昨收价为上一个的收盘价
                                    } else {
                                        map.put("YAVGPRICE", map.get("OPENPRICE"));
                                    }
                                }

                                // Change and rate follow the rule used throughout: CLOSEPRICE
                                // minus YAVGPRICE, then that difference over YAVGPRICE.
                                map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE")))) + "");// 涨跌
                                map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE"))))) + "");// 涨跌幅
                                map.put("AVGPRICE", "0");//均价
                                map.put("ZCNUM", "0");// 总持仓
                                map.put("WARENAME", ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("WN"));
                                map.put("COUNTDATE", map.get("HQTIME").split(" ")[0].replace("-", ""));//日期去-
                                // HQTIME is shortened only after COUNTDATE has taken the date
                                // part; in the other order COUNTDATE would get the 12 digits.
                                map.put("HQTIME", map.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));//时间处理为yyyyMMddHHmm
                                // The AVG fields start at 0; the moving-average passes after the
                                // loop work on the stored list.
                                map.put("AVG5", "0");
                                map.put("AVG10", "0");
                                map.put("AVG20", "0");
                                map.put("AVG30", "0");
                                smap.setMap(map);
                                AppLog.logInfo(TAG, "新数据第" + i + "项：——" + map.toString());
                                newKLineList.add(smap);
                            }
                        }
                        // Kept incoming bars come first and cached bars follow, so the list runs
                        // from oldest to newest.
                        newKLineList.addAll(localList);// 得到实时最新完整信息
                        // The merged list replaces the cache entry and is also what gets
                        // broadcast.
                        kLineMap.put(endMap.get("WAREID"), newKLineList);// 覆盖用于下次比较
                    } else {
                        // ----------------------------------------------以下开始首次处理数据
                        AppLog.logError(TAG, "1390本地没有缓存过该品种，直接赋值数据到本地缓存中");
                        // A waiting list that starts before this page ends is discarded: if the
                        // page's last TIMESTAMP is 1000 and the first waiting one is 900 it is
                        // removed, while 1100 keeps it for the append further down.
                        if (kLineWaiting.containsKey(endMap.get("WAREID"))) {// 待合并数据早于历史数据终点时清空
                            long timestamp;// 时间戳
                            // TIMESTAMP values must be integer text; Long.valueOf otherwise throws
                            // NumberFormatException, which is not a JSONException and so reaches
                            // ReadThread.
                            timestamp = Long.valueOf(kLineWaiting.get(endMap.get("WAREID")).get(0).getMap().get("TIMESTAMP"));//提取暂存中的第一个数据的时间戳
                            Map<String, String> endMapHistoricalData = JsonUtil.parseMap(jsonArray.get(jsonArray.length() - 1).toString());// 提取最后一个数据的时间戳
                            long longTime = Long.valueOf(endMapHistoricalData.get("TIMESTAMP").toString());
                            if (longTime > timestamp) {//判断历史数据的终点，是否大于等待合并数据区域中第一个点
                                kLineWaiting.remove(endMap.get("WAREID"));
                            }
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            SerializableMap smap = new SerializableMap();
                            Map<String, String> map = JsonUtil.parseMap(jsonArray.get(i).toString());
                            // 计算涨跌、涨跌幅
                            if (i != 0) {
                                // Same chaining as elsewhere: each bar's YAVGPRICE is the previous
                                // bar's close, and the first bar uses its own open.
                                map.put("YAVGPRICE", newKLineList.get(i - 1).getMap().get("CLOSEPRICE"));
                            } else {
                                map.put("YAVGPRICE", map.get("OPENPRICE"));
                            }
                            map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE")))) + "");// 涨跌
                            AppLog.logError(TAG, "YAVGPRICE--" + map.get("YAVGPRICE"));
                            map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE"))))) + "");// 涨跌幅
                            map.put("AVGPRICE", "0");//均价
                            map.put("ZCNUM", "0");// 总持仓
                            map.put("WARENAME", ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("WN"));
                            map.put("COUNTDATE", map.get("HQTIME").split(" ")[0].replace("-", ""));//日期去-
                            map.put("HQTIME", map.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 12));//时间处理为yyyyMMddHHmm
                            map.put("AVG5", "0");
                            map.put("AVG10", "0");
                            map.put("AVG20", "0");
                            map.put("AVG30", "0");
                            smap.setMap(map);
                            AppLog.logInfo(TAG, "分k项：" + i + "——" + map.toString());
                            newKLineList.add(smap);
                        }
                        // The first page for this ware is cached with only the fields set above
                        // added.
                        kLineMap.put(endMap.get("WAREID"), newKLineList);// 首次直接缓存
                    }

                    // 计算MA值
                    String key = endMap.get("WAREID");
                    ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("CP");
                    // The four passes, for 5, 10, 20 and 30 bars, each store their result under
                    // the ware key and feed it to the next.
                    kLineMap.put(key, MovingAverage.calculateMovingAverage(kLineMap.get(endMap.get("WAREID")), 5));
                    ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("CP");
                    kLineMap.put(key, MovingAverage.calculateMovingAverage(kLineMap.get(endMap.get("WAREID")), 10));
                    ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("CP");
                    kLineMap.put(key, MovingAverage.calculateMovingAverage(kLineMap.get(endMap.get("WAREID")), 20));
                    ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("CP");
                    kLineMap.put(key, MovingAverage.calculateMovingAverage(kLineMap.get(endMap.get("WAREID")), 30));

                    // Waiting bars that survived the check above are appended after the history,
                    // and the four passes are rerun on the combined list that is broadcast.
                    if (kLineWaiting.containsKey(endMap.get("WAREID"))) {
                        newKLineList.addAll(kLineWaiting.get(endMap.get("WAREID")));// 全部合并到一起
                        ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("CP");
                        newKLineList = MovingAverage.calculateMovingAverage(newKLineList, 5);
                        ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("CP");
                        newKLineList = MovingAverage.calculateMovingAverage(newKLineList, 10);
                        ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("CP");
                        newKLineList = MovingAverage.calculateMovingAverage(newKLineList, 20);
                        ATradeApp.cacheMapN.get(endMap.get("WAREID")).get("CP");
                        newKLineList = MovingAverage.calculateMovingAverage(newKLineList, 30);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logError(TAG, "解析分K到JSON时发生异常：" + e.getMessage());
            }

            // Sent even when parsing failed; the message list is then whatever was built, possibly
            // empty.
            userMessageIntent.putExtra("message", (Serializable) newKLineList);
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(userMessageIntent);
            } else {
                AppLog.logInfo(TAG, "mLocalBroadcastManager is null .");
            }
        }
    }

    /**
     * 品种日(周、月)K数据发送到前台
     *
     * @param data    数据
     * @param PATTERN 请求标识
     */
    private void broadcastDayKLines(final String data, final String PATTERN) {
        // Builds day, week or month bars, joins them with the ware's cached page list in
        // ATradeApp.pageListMap, adds or merges a bar from the live quote, then caches and
        // broadcasts the result.
        if (!StringUtils.isEmpty(data)) {
            Intent userMessageIntent = new Intent("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
            String kType;
            // The single character after the 26-character prefix is the period:
            // getKLinesDayDetailsDetailsW[...] gives W and ktype F, D gives E and M gives G.
            kType = data.substring(PATTERN.length(), PATTERN.length() + 1);
            if ("D".equals(kType)) {
                userMessageIntent.putExtra("ktype", "E");
            } else if ("W".equals(kType)) {
                userMessageIntent.putExtra("ktype", "F");
            } else if ("M".equals(kType)) {
                userMessageIntent.putExtra("ktype", "G");
            }
            List<SerializableMap> newKLineList = new ArrayList<>();
            try {
                // The JSON starts right after that period letter.
                JSONArray jsonArray = new JSONArray(data.substring((PATTERN.length() + 1)));// 切割掉标识符
                if (jsonArray.length() > 0) {// 有品种数据返回时，再操作集合
                    // The first element's WAREID keys the cache and the name lookup for every bar.
                    Map<String, String> map1 = JsonUtil.parseMap(jsonArray.get(0).toString());// 取出第一个元素的行情MAP
                    AppLog.logError(TAG, kType + "K数据第一条记录为：" + map1.toString() + jsonArray.length());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        SerializableMap smap = new SerializableMap();
                        Map<String, String> map = JsonUtil.parseMap(jsonArray.get(i).toString());
                        // 计算涨跌、涨跌幅
                        if (i != 0) {
                            // Each bar's YAVGPRICE is the previous bar's close; the first bar uses
                            // its own open, so its change is close minus open.
                            map.put("YAVGPRICE", newKLineList.get(i - 1).getMap().get("CLOSEPRICE"));
                        } else {
                            map.put("YAVGPRICE", map.get("OPENPRICE"));
                        }
                        map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE")))) + "");// 涨跌
                        map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE"))))) + "");// 涨跌幅
                        map.put("AVGPRICE", "0");//均价
                        map.put("ZCNUM", "0");// 总持仓
                        map.put("WARENAME", ATradeApp.cacheMapN.get(map1.get("WAREID")).get("WN"));
                        map.put("COUNTDATE", map.get("HQTIME").split(" ")[0].replace("-", ""));//日期去-
                        // Day-level bars keep the first 8 digits of HQTIME, after COUNTDATE has
                        // taken the date part.
                        map.put("HQTIME", map.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 8));//时间处理为yyyyMMdd
                        map.put("AVG5", "0");
                        map.put("AVG10", "0");
                        map.put("AVG20", "0");
                        map.put("AVG30", "0");
                        smap.setMap(map);
                        AppLog.logError(TAG, kType + "K项：" + map.toString());
                        newKLineList.add(smap);
                    }
                    AppLog.logError(TAG, "接收到日(周、月)K数据" + newKLineList.size() + newKLineList.get(newKLineList.size() - 1).getMap().toString());
                    // Whichever period branch runs, the list ends up stored in pageListMap under
                    // this ware and run through the moving-average passes below.
                    if ("D".equals(kType)) {// 日K
                        // Day: copies of the cached page list's records are appended after the new
                        // bars, so later edits to this list leave the cached maps alone; only
                        // without a cached list is a bar made from the live quote.
                        if (!"{}".equals(ATradeApp.pageListMap.toString()) && ATradeApp.pageListMap.get(map1.get("WAREID")) != null) {
                            for (int i = 0; i < ATradeApp.pageListMap.get(map1.get("WAREID")).size(); i++) {// 把本地缓存的数据都添加进来
                                SerializableMap smap = new SerializableMap();
                                Map<String, String> map = new HashMap<>();
                                map.putAll(ATradeApp.pageListMap.get(map1.get("WAREID")).get(i).getMap());
                                smap.setMap(map);
                                newKLineList.add(smap);
                            }
                        } else {// 集合里没有数据时，用当前行情生成当日记录
                            // The trade date is the second comma-separated field of cacheMapO's
                            // entry for the ware's BID, so x,y gives y.
                            String tradeDate = ATradeApp.cacheMapO.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("BID")).split(",")[1];//获取交易日期
                            AppLog.logError(TAG, tradeDate + "当前品种交易日信息：" + ATradeApp.cacheMapO.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("BID")));
                            SerializableMap smap = new SerializableMap();
                            Map<String, String> map = new HashMap<>();
                            map.putAll(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("KEY")));
                            // A live quote whose OPENPRICE is zero is not turned into a day
                            // record.
                            if (NumberUtil.parseDoubleValue(map.get("OPENPRICE")) != 0.0) {// 开盘价为0时不生成
                                map.put("CONTMONEY", map.get("COUNTMONEY"));
                                map.put("CLOSEPRICE", map.get("NEWPRICE"));// 收盘价ClosePrice
                                map.put("COUNTDATE", tradeDate);// 交易日期
                                // newKLineList already holds at least one bar here, since the JSON
                                // array was non-empty, so YAVGPRICE is the last bar's close.
                                if (newKLineList.size() > 0) {// 昨收价YAvgPrice
                                    map.put("YAVGPRICE", newKLineList.get(newKLineList.size() - 1).getMap().get("CLOSEPRICE"));
                                } else {
                                    map.put("YAVGPRICE", map.get("OPENPRICE"));// 昨收价YAvgPrice
                                }
                                map.put("HOLDNUM", map.get("HODENUM"));
                                map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE")))) + "");// 涨跌
                                map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE"))))) + "");// 涨跌幅
                                map.put("AVGPRICE", "0");//均价
                                map.put("ZCNUM", "0");// 总持仓
                                map.put("HQTIME", tradeDate);
                                AppLog.logError(TAG, "最后一条记录：" + map.toString());
                                smap.setMap(map);
                                newKLineList.add(smap);
                            }
                        }

                    } else if ("W".equals(kType) && newKLineList.size() > 0) {// 周K
                        // Week: if a page list is cached and its first record falls in the same
                        // week as the reply's last bar, that reply bar is dropped before the
                        // cached records are appended, so the week is not listed twice.
                        if (!"{}".equals(ATradeApp.pageListMap.toString())) {
                            if (ATradeApp.pageListMap.get(map1.get("WAREID")) != null) {
                                String requestDate = newKLineList.get(newKLineList.size() - 1).getMap().get("HQTIME");// 当前响应的最后一条记录时间
                                AppLog.logError(TAG, "当前响应的最后一条记录日期：" + requestDate);
                                String kLineDate = ATradeApp.pageListMap.get(map1.get("WAREID")).get(0).getMap().get("HQTIME");
                                AppLog.logError(TAG, "当前品种交易日信息：" + kLineDate);
                                if (DateUtils.isSameWeek(requestDate, kLineDate)) {// 同周
                                    newKLineList.remove(newKLineList.size() - 1);//移除最新返回数据中的最后一条记录
                                }
                                for (int i = 0; i < ATradeApp.pageListMap.get(map1.get("WAREID")).size(); i++) {
                                    SerializableMap smap = new SerializableMap();
                                    Map<String, String> map = new HashMap<>();
                                    map.putAll(ATradeApp.pageListMap.get(map1.get("WAREID")).get(i).getMap());
                                    smap.setMap(map);
                                    newKLineList.add(smap);
                                }
                            }

                        }
                        // The last bar after that step is compared with the ware's trade date from
                        // cacheMapO to choose between merging the live quote into it and appending
                        // a new bar.
                        String requestDate = newKLineList.get(newKLineList.size() - 1).getMap().get("HQTIME");// 当前响应的最后一条记录时间
                        AppLog.logError(TAG, "当前响应的最后一条记录日期：" + requestDate);
                        String kLineDate = ATradeApp.cacheMapO.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("BID")).split(",")[1];
                        AppLog.logError(TAG, "当前品种交易日信息：" + kLineDate);
                        if (DateUtils.isSameWeek(requestDate, kLineDate)) {// 同周则与当前行情合并
                            SerializableMap smap = new SerializableMap();
                            Map<String, String> map2 = newKLineList.get(newKLineList.size() - 1).getMap();// 最后一个元素
                            Map<String, String> map = new HashMap<>();
                            map.putAll(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("KEY")));
                            if (NumberUtil.parseDoubleValue(map.get("OPENPRICE")) != 0.0) {// 开盘价为0时不合并
                                // Merge rules: the open stays the bar's open, HIGHPRICE takes the
                                // larger and LOWPRICE the smaller value, so bar high 12 and quote
                                // high 11.5 keep 12, while bar low 9 and quote low 9.5 keep 9.
                                map.put("OPENPRICE", map2.get("OPENPRICE"));
                                map.put("CONTMONEY", map.get("COUNTMONEY"));
                                if (NumberUtil.parseDoubleValue(map.get("HIGHPRICE")) < NumberUtil.parseDoubleValue(map2.get("HIGHPRICE"))) {
                                    map.put("HIGHPRICE", map2.get("HIGHPRICE"));
                                } else {
                                    map.put("HIGHPRICE", map.get("HIGHPRICE"));
                                }
                                if (NumberUtil.parseDoubleValue(map.get("LOWPRICE")) < NumberUtil.parseDoubleValue(map2.get("LOWPRICE"))) {
                                    map.put("LOWPRICE", map.get("LOWPRICE"));
                                } else {
                                    map.put("LOWPRICE", map2.get("LOWPRICE"));
                                }
                                // LAST_CONTNUM and LAST_CONTMONEY keep the bar's own totals, and
                                // CONTNUM and CONTMONEY become bar plus quote, e.g. 300 + 50 =
                                // 350. CONTNUM must be integer text or parseInt throws out to
                                // ReadThread; CONTMONEY is summed as a float.
                                map.put("LAST_CONTNUM", map2.get("CONTNUM"));
                                int a = Integer.parseInt(map.get("CONTNUM"));
                                map.put("CONTNUM", (Integer.parseInt(map2.get("CONTNUM")) + a) + "");
                                map.put("LAST_CONTMONEY", map2.get("CONTMONEY"));
                                float c = Float.parseFloat(map.get("CONTMONEY"));
                                map.put("CONTMONEY", (Float.parseFloat(map2.get("CONTMONEY")) + c) + "");
                                map.put("CLOSEPRICE", map.get("NEWPRICE"));// 收盘价ClosePrice
                                map.put("COUNTDATE", kLineDate);// 交易日期
                                // YAVGPRICE is the close of the bar before the one being replaced,
                                // or the quote's SETPRICE when the list has a single bar.
                                if (newKLineList.size() > 1) {// 昨收价YAvgPrice
                                    map.put("YAVGPRICE", newKLineList.get(newKLineList.size() - 2).getMap().get("CLOSEPRICE"));
                                } else {
                                    map.put("YAVGPRICE", map.get("SETPRICE"));// 昨收价YAvgPrice
                                }
                                map.put("HOLDNUM", map.get("HODENUM"));
                                map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map2.get("YAVGPRICE")))) + "");// 涨跌
                                map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map2.get("YAVGPRICE"))))) + "");// 涨跌幅
                                map.put("AVGPRICE", "0");//均价
                                map.put("ZCNUM", "0");// 总持仓
                                map.put("HQTIME", kLineDate);
                                AppLog.logError(TAG, "最后一条记录：" + map.toString());
                                smap.setMap(map);
                                // The merged bar takes the place of the last bar rather than being
                                // added next to it.
                                newKLineList.remove(newKLineList.size() - 1);//用合并后的记录替换最后一条
                                newKLineList.add(smap);
                            }
                        } else {
                            // Different week: the live quote becomes a new bar dated with the
                            // trade date, unless its OPENPRICE is 0.
                            SerializableMap smap = new SerializableMap();
                            Map<String, String> map = new HashMap<>();
                            map.putAll(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("KEY")));
                            if (NumberUtil.parseDoubleValue(map.get("OPENPRICE")) != 0.0) {// 开盘价为0时不生成
                                map.put("CONTMONEY", map.get("COUNTMONEY"));
                                map.put("CLOSEPRICE", map.get("NEWPRICE"));// 收盘价ClosePrice
                                map.put("COUNTDATE", kLineDate);// 交易日期
                                // YAVGPRICE is the last bar's close, or SETPRICE if the list is
                                // empty.
                                if (newKLineList.size() > 0) {// 昨收价YAvgPrice
                                    map.put("YAVGPRICE", newKLineList.get(newKLineList.size() - 1).getMap().get("CLOSEPRICE"));
                                } else {
                                    map.put("YAVGPRICE", map.get("SETPRICE"));// 昨收价YAvgPrice
                                }
                                map.put("HOLDNUM", map.get("HODENUM"));
                                map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE")))) + "");// 涨跌
                                map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE"))))) + "");// 涨跌幅
                                map.put("AVGPRICE", "0");//均价
                                map.put("ZCNUM", "0");// 总持仓
                                map.put("HQTIME", kLineDate);
                                AppLog.logError(TAG, "最后一条记录：" + map.toString());
                                smap.setMap(map);
                                newKLineList.add(smap);
                            }
                        }
                    } else {// 月K
                        // Month mirrors the week branch with DateUtils.isSameMonth; this branch
                        // also handles any period letter other than D and W.
                        if (!"{}".equals(ATradeApp.pageListMap.toString())) {
                            if (ATradeApp.pageListMap.get(map1.get("WAREID")) != null) {
                                String requestDate = newKLineList.get(newKLineList.size() - 1).getMap().get("HQTIME");// 当前响应的最后一条记录时间
                                AppLog.logError(TAG, "当前响应的最后一条记录日期：" + requestDate);
                                String kLineDate = ATradeApp.pageListMap.get(map1.get("WAREID")).get(0).getMap().get("HQTIME");
                                AppLog.logError(TAG, "当前品种交易日信息：" + kLineDate);
                                if (DateUtils.isSameMonth(requestDate, kLineDate)) {// 同月
                                    newKLineList.remove(newKLineList.size() - 1);//移除最新返回数据中的最后一条记录
                                }
                                for (int i = 0; i < ATradeApp.pageListMap.get(map1.get("WAREID")).size(); i++) {
                                    SerializableMap smap = new SerializableMap();
                                    Map<String, String> map = new HashMap<>();
                                    map.putAll(ATradeApp.pageListMap.get(map1.get("WAREID")).get(i).getMap());
                                    smap.setMap(map);
                                    newKLineList.add(smap);
                                }
                            }
                        }
                        String requestDate = newKLineList.get(newKLineList.size() - 1).getMap().get("HQTIME");// 当前响应的最后一条记录时间
                        AppLog.logError(TAG, "当前响应的最后一条记录日期：" + requestDate);
                        String kLineDate = ATradeApp.cacheMapO.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("BID")).split(",")[1];
                        AppLog.logError(TAG, "当前品种交易日信息：" + kLineDate);
                        // Same month: merged into the last bar with the same rules as the week
                        // branch.
                        if (DateUtils.isSameMonth(requestDate, kLineDate)) {// 同月则与当前行情合并
                            SerializableMap smap = new SerializableMap();
                            Map<String, String> map2 = newKLineList.get(newKLineList.size() - 1).getMap();// 最后一个元素
                            AppLog.logError(TAG, "**&&**" + newKLineList.get(newKLineList.size() - 1).getMap());
                            Map<String, String> map = new HashMap<>();
                            map.putAll(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("KEY")));
                            if (NumberUtil.parseDoubleValue(map.get("OPENPRICE")) != 0.0) {// 开盘价为0时不合并
                                map.put("OPENPRICE", map2.get("OPENPRICE"));
                                map.put("CONTMONEY", map.get("COUNTMONEY"));
                                if (NumberUtil.parseDoubleValue(map.get("HIGHPRICE")) < NumberUtil.parseDoubleValue(map2.get("HIGHPRICE"))) {
                                    map.put("HIGHPRICE", map2.get("HIGHPRICE"));
                                } else {
                                    map.put("HIGHPRICE", map.get("HIGHPRICE"));
                                }
                                if (NumberUtil.parseDoubleValue(map.get("LOWPRICE")) < NumberUtil.parseDoubleValue(map2.get("LOWPRICE"))) {
                                    map.put("LOWPRICE", map.get("LOWPRICE"));
                                } else {
                                    map.put("LOWPRICE", map2.get("LOWPRICE"));
                                }
                                map.put("LAST_CONTNUM", map2.get("CONTNUM"));
                                int a = Integer.parseInt(map.get("CONTNUM"));
                                map.put("CONTNUM", (Integer.parseInt(map2.get("CONTNUM")) + a) + "");
                                map.put("LAST_CONTMONEY", map2.get("CONTMONEY"));
                                float c = Float.parseFloat(map.get("CONTMONEY"));
                                map.put("CONTMONEY", (Float.parseFloat(map2.get("CONTMONEY")) + c) + "");
                                map.put("CLOSEPRICE", map.get("NEWPRICE"));// 收盘价ClosePrice
                                map.put("COUNTDATE", kLineDate);// 交易日期
                                if (newKLineList.size() > 1) {// 昨收价YAvgPrice
                                    map.put("YAVGPRICE", newKLineList.get(newKLineList.size() - 2).getMap().get("CLOSEPRICE"));
                                } else {
                                    map.put("YAVGPRICE", map.get("SETPRICE"));// 昨收价YAvgPrice
                                }
                                map.put("HOLDNUM", map.get("HODENUM"));
                                map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map2.get("YAVGPRICE")))) + "");// 涨跌
                                map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map2.get("YAVGPRICE"))))) + "");// 涨跌幅
                                map.put("AVGPRICE", "0");//均价
                                map.put("ZCNUM", "0");// 总持仓
                                map.put("HQTIME", kLineDate);
                                AppLog.logError(TAG, "最后一条记录：" + map.toString());
                                smap.setMap(map);
                                newKLineList.remove(newKLineList.size() - 1);//用合并后的记录替换最后一条
                                newKLineList.add(smap);
                            }
                        } else {
                            SerializableMap smap = new SerializableMap();
                            Map<String, String> map = new HashMap<>();
                            map.putAll(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("KEY")));
                            if (NumberUtil.parseDoubleValue(map.get("OPENPRICE")) != 0.0) {// 开盘价为0时不生成
                                map.put("CONTMONEY", map.get("COUNTMONEY"));
                                map.put("CLOSEPRICE", map.get("NEWPRICE"));// 收盘价ClosePrice
                                // Unlike the week branch, a new month bar is dated from
                                // ATradeApp.sessionKeyQ with dashes removed rather than from the
                                // cacheMapO trade date.
                                map.put("COUNTDATE", ATradeApp.sessionKeyQ.replace("-", ""));// 交易日期
                                if (newKLineList.size() > 0) {// 昨收价YAvgPrice
                                    map.put("YAVGPRICE", newKLineList.get(newKLineList.size() - 1).getMap().get("CLOSEPRICE"));
                                } else {
                                    map.put("YAVGPRICE", map.get("SETPRICE"));// 昨收价YAvgPrice
                                }
                                map.put("HOLDNUM", map.get("HODENUM"));
                                map.put("RAISELOSS", (DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("CLOSEPRICE")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE")))) + "");// 涨跌
                                map.put("UPRATE", (DecimalMath.toPercentString(DecimalMath.divide2(NumberUtil.parseDoubleValue(map.get("RAISELOSS")), NumberUtil.parseDoubleValue(map.get("YAVGPRICE")))))  + "");// 涨跌幅
                                map.put("AVGPRICE", "0");//均价
                                map.put("ZCNUM", "0");// 总持仓
                                map.put("HQTIME", ATradeApp.sessionKeyQ.replace("-", ""));
                                AppLog.logError(TAG, "最后一条记录：" + map.toString());
                                smap.setMap(map);
                                newKLineList.add(smap);
                            }
                        }
                    }
                    // The finished list replaces the ware's cached page list, so the next reply
                    // for this ware is joined against it.
                    if (ATradeApp.pageListMap.containsKey(map1.get("WAREID"))) {
                        ATradeApp.pageListMap.remove(map1.get("WAREID"));
                    }
                    ATradeApp.pageListMap.put(map1.get("WAREID"), newKLineList);
                    // 计算MA值
                    String key = map1.get("WAREID");
                    ATradeApp.cacheMapN.get(map1.get("WAREID")).get("CP");
                    // Moving averages for 5, 10, 20 and 30 bars, each pass stored and fed to the
                    // next.
                    ATradeApp.pageListMap.put(key, MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(map1.get("WAREID")), 5));
                    ATradeApp.cacheMapN.get(map1.get("WAREID")).get("CP");
                    ATradeApp.pageListMap.put(key, MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(map1.get("WAREID")), 10));
                    ATradeApp.cacheMapN.get(map1.get("WAREID")).get("CP");
                    ATradeApp.pageListMap.put(key, MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(map1.get("WAREID")), 20));
                    ATradeApp.cacheMapN.get(map1.get("WAREID")).get("CP");
                    ATradeApp.pageListMap.put(key, MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(map1.get("WAREID")), 30));
                    AppLog.logError(TAG, "解析日K响应数据完毕，共计条数：" + newKLineList.size());
                    // The broadcast carries the cached list after the last pass; when the JSON
                    // array was empty no message extra is set.
                    userMessageIntent.putExtra("message", (Serializable) ATradeApp.pageListMap.get(map1.get("WAREID")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logError(TAG, "解析日K到JSON时发生异常：" + e.getMessage());
            }

            // The type extra is the same fixed string for day, week and month; listeners tell the
            // period apart by ktype.
            userMessageIntent.putExtra("type", "日K");
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(userMessageIntent);
            } else {
                AppLog.logInfo(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
            }
        }
    }

    /**
     * 行情成交数据发送到前台
     *
     * @param data 内容
     */
    private void broadcastDeals(String data) {
        // Same shape as broadcastPushData, for trade details after the 14-character getDealDetails
        // prefix, and without touching any cache.
        if (!StringUtils.isEmpty(data)) {
            Intent userMessageIntent = new Intent("SOCKET_PUSH_DEALS_DATA_ACTION");
            List<SerializableMap> newInfo = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(data.substring(14));
                for (int i = 0; i < jsonArray.length(); i++) {
                    SerializableMap smap = new SerializableMap();
                    Map<String, String> map = JsonUtil.parseMap(jsonArray.get(i).toString());
                    // Every parsed element is kept while currentWareId is non-null.
                    if (currentWareId != null) {
                        ATradeApp.currentPattern.toString();
                        smap.setMap(map);
                        newInfo.add(smap);
                    } else if (map.containsKey("WAREID")) {
                        if (currentWareId.equals(map.get("WAREID"))) {
                            smap.setMap(map);
                            newInfo.add(smap);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logError(TAG, "解析行情到JSON时发生异常：" + e.getMessage());
            }
            // Items parsed before a JSON error are still sent.
            userMessageIntent.putExtra("message", (Serializable) newInfo);

            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(userMessageIntent);
            } else {
                AppLog.logInfo(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
            }
        }
    }

    /**
     * 行情排序数据发送到前台
     *
     * @param data 内容
     */
    private void broadcastOrders(String data) {
        // The prefix is the 33-character action name, which is also the broadcast action. Each
        // element is merged into stockInfoMap first, and the broadcast carries a copy of the
        // merged cache entry rather than the raw element.
        if (!StringUtils.isEmpty(data)) {
            Intent userMessageIntent = new Intent("com.quarilia.message_order_ACTION");
            List<Map<String, String>> newInfo = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(data.substring(33));
                for (int i = 0; i < jsonArray.length(); i++) {
                    SerializableMap smap = new SerializableMap();
                    Map<String, String> map = JsonUtil.parseMap(jsonArray.get(i).toString());

                    Map<String, String> temp = new HashMap<>();
                    fillQuoteFields(map);
                    if (currentWareId != null) {
                        if (ATradeApp.stockInfoMap.containsKey(map.get("KEY"))) {
                            temp.putAll(ATradeApp.stockInfoMap.get(map.get("KEY")));
                        }
                        smap.setMap(temp);
                        newInfo.add(temp);
                    } else if (map.containsKey("WAREID") && currentWareId.equals(map.get("WAREID"))) {
                        smap.setMap(map);
                        newInfo.add(temp);
                    } else {
                        AppLog.logError(TAG, "2、过滤掉的品种=======>" + map.toString());
                    }
                }
            } catch (Exception e) {
                // Any exception, not only a JSON one, stops the loop here; items gathered so far
                // are still broadcast and ReadThread keeps reading.
                e.printStackTrace();
                AppLog.logError(TAG, "解析行情到JSON时发生异常：" + e.getMessage());
            }
            userMessageIntent.putExtra("message", (Serializable) newInfo);

            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.sendBroadcast(userMessageIntent);
            } else {
                AppLog.logInfo(TAG, "2、已经关闭=======>" + mLocalBroadcastManager);
            }
        }
    }

    /**
     * 填充其他相关行情字段（涨跌、涨跌幅），并更新品种行情缓存
     */
    private static void fillQuoteFields(Map<String, String> map) {
        // Merges one pushed quote into stockInfoMap under its KEY, filling RAISELOSE and ZDF; the
        // intraday and day-bar methods read names, prices and settle values back from this cache.
        if (ATradeApp.stockInfoMap.containsKey(map.get("KEY"))) {
            // 合并推送数据到已缓存的品种行情
            Map<String, String> stockInfo = new HashMap<>();
            // The merged map has exactly the cached keys: each takes the pushed value when the
            // push has it, else the cached one, and keys only in the push are dropped. Cache
            // {NEWPRICE 10, SETPRICE 9} and push {NEWPRICE 11, X 5} give {NEWPRICE 11, SETPRICE
            // 9}.
            Map<String, String> outPrices = ATradeApp.stockInfoMap.get(map.get("KEY"));
            for (Map.Entry<?, ?> m : outPrices.entrySet()) {
                if (map.containsKey(m.getKey())) {
                    stockInfo.put(m.getKey().toString(), map.get(m.getKey()).toString());
                } else {
                    stockInfo.put(m.getKey().toString(), m.getValue().toString());
                }
            }
            // RAISELOSE and ZDF are computed only when the push carries neither and has a nonzero
            // NEWPRICE. The pushed SETPRICE is used if present, else the cached one,
            // else both become "--". In every other case the values copied from the cache stay.
            if (!map.containsKey("ZDF") && !map.containsKey("RAISELOSE")) {// 涨跌及幅显示
                // Continuing that example, the push has no SETPRICE, so the cached 9 is used:
                // RAISELOSE is 11 - 9 = 2 and ZDF is toPercentString of 2 / 9.
                if (map.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(map.get("NEWPRICE")) != 0) {// 最新价为0的，全部不显示
                    if (map.containsKey("SETPRICE") && map.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(map.get("NEWPRICE")) != 0 && !"0".equals(map.get("NEWPRICE").toString())) {
                        stockInfo.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("NEWPRICE")), NumberUtil.parseDoubleValue(map.get("SETPRICE"))) + "");// 涨跌额
                        stockInfo.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("NEWPRICE")), NumberUtil.parseDoubleValue(map.get("SETPRICE"))), NumberUtil.parseDoubleValue(map.get("SETPRICE"))))+ "");// 涨跌幅
                    } else if (outPrices.containsKey("SETPRICE") && map.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(map.get("NEWPRICE")) != 0) {
                        if (!"0".equals(map.get("NEWPRICE").toString())) {
                            stockInfo.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("NEWPRICE")), NumberUtil.parseDoubleValue(outPrices.get("SETPRICE"))) + "");// 涨跌额
                            stockInfo.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("NEWPRICE")), NumberUtil.parseDoubleValue(outPrices.get("SETPRICE"))), NumberUtil.parseDoubleValue(outPrices.get("SETPRICE")))) + "");// 涨跌幅
                        }
                    } else {
                        stockInfo.put("RAISELOSE", "--");
                        stockInfo.put("ZDF", "--");
                    }
                }
            }
            // The cache gets a new map object; the previously cached map object is not modified.
            ATradeApp.stockInfoMap.put(map.get("KEY"), stockInfo);//缓存用于显示品种列表
        } else {
            // 首次收到该品种行情
            if (map.containsKey("SETPRICE") && NumberUtil.parseDoubleValue(map.get("SETPRICE")) != 0 && map.containsKey("NEWPRICE") && NumberUtil.parseDoubleValue(map.get("NEWPRICE")) != 0) {
                map.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("NEWPRICE")), NumberUtil.parseDoubleValue(map.get("SETPRICE"))) + "");// 涨跌额
                map.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(map.get("NEWPRICE")), NumberUtil.parseDoubleValue(map.get("SETPRICE"))), NumberUtil.parseDoubleValue(map.get("SETPRICE"))))+ "");// 涨跌幅
            } else {
                map.put("RAISELOSE", "--");
                map.put("ZDF", "--");
            }
            // The pushed map itself is cached, so the caller's map and the cache entry are the
            // same object.
            ATradeApp.stockInfoMap.put(map.get("KEY"), map);//缓存用于显示品种列表
        }
    }

    /**
     * 检测主机端口是否可连通
     *
     * @param host 要连接的主机
     * @param port 要连接的端口，为0时使用80
     * @return true为可连通;false为连接失败
     */
    static boolean canConnect(String host, int port) {
        // Port 0 is replaced by 80 before probing.
        if (port == 0) {
            port = 80;
        }
        Socket socket = new Socket();
        try {
            // Waits at most 10 seconds; a refused or timed-out connect throws and yields false.
            socket.connect(new InetSocketAddress(host, port), 10 * 1000);
            return socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The probe socket is closed on every path, including after success, so it never
                // becomes the live connection.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

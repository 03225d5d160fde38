/*
 * Keeps one WebSocket connection to the server at port 6652, path /ws, and exchanges JSON commands
 * over it, each tagged with an act name and a req timestamp. start or send launches a background
 * ConnectTask. Once connected, the listener stores the socket and logs in with the saved user
 * token, and a successful login starts a 60 second heartbeat. Each send arms a 10 second timeout
 * that any non-report reply cancels. Replies are parsed with Gson and routed by act to the current
 * OnOpListener, while login success and reports are posted on EventBus. A disconnect while
 * isMeClose is false starts a reconnect timer; one that follows close() stops it.
 */
package com.draletor.tea.util.websocket;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.draletor.tea.bean.websocket.HeartBean;
import com.draletor.tea.bean.websocket.ReportBean;
import com.draletor.tea.bean.websocket.SubRequestBean;
import com.draletor.tea.bean.websocket.SubResultBean;
import com.draletor.tea.bean.websocket.UnSubResultBean;
import com.draletor.tea.bean.websocket.WebBaseBean;
import com.draletor.tea.bean.websocket.WebLoginRequestBean;
import com.draletor.tea.bean.websocket.WebLoginResultBean;
import com.draletor.tea.bean.websocket.WriteTemperatureResultBean;
import com.draletor.tea.util.LogUtils;
import com.draletor.tea.util.NetUtils;
import com.draletor.tea.util.SpUtils;
import com.draletor.tea.util.WebUrl;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public final class WssSingle {
    private static final String TAG = "WssSingle";
    /**
     * Result code meaning an expired token in subscribe, unsubscribe and write_temperature
     * replies; those handlers send it to onTokenOutDate, while res 1 means success and any other
     * value goes to onResultError.
     */
    private static final int TOKEN_ERROR = 101;
    private static WssSingle single;
    /**
     * Set while a sent command waits for a reply; startTimeOutTimer raises it and
     * closeTimeOutTimer clears it, so a SEND_TIMEOUT message handled after a reply does not fire
     * onTimeOut.
     */
    private boolean isTimeOut = false;
    private ConnectTask connectTask;
    /**
     * Written and read from the AsyncTask worker, the library's listener threads and the timers;
     * volatile makes each thread see the latest assignment. Callers copy it to a local before
     * checking isOpen, so a concurrent close that nulls the field cannot swap the reference
     * between the check and the send.
     */
    private volatile WebSocket webSocket;
    private WebSocketFactory webSocketFactory;
    private Timer reConnectTimer, timeOutTimer, heartTimer;
    /**
     * True after close() disconnected a live socket, and reset to false by toConnect; the
     * disconnect callbacks read it to choose between starting and stopping the reconnect timer.
     */
    public static boolean isMeClose;
    private final int SEND_TIMEOUT = 0x9999;

    /**
     * Built with the constructor that takes no Looper, so it is bound to the Looper of the thread
     * that first calls getInstance. The timeout TimerTask posts here, so onTimeOut runs on that
     * thread rather than on the Timer thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // onTimeOut fires only if no reply cleared isTimeOut in the meantime; the timer is
            // torn down in either case.
            if (msg.what == SEND_TIMEOUT) {
                if (isTimeOut && onOpListener != null) {
                    onOpListener.onTimeOut();
                }
                closeTimeOutTimer();
            }
            return true;
        }
    });

    /**
     * 构造方法
     * 设置连接时间10秒
     */
    private WssSingle() {
        webSocketFactory = new WebSocketFactory().setConnectionTimeout(10000);
    }

    /**
     * Builds the shared instance lazily on first call; every other method, including sub and
     * unSub, works on this one object and its single socket.
     */
    public static WssSingle getInstance() {
        if (single == null) {
            single = new WssSingle();
        }
        return single;
    }

    /**
     * Does nothing while a socket is open; otherwise it drops any half-dead socket through close()
     * before starting a new connect attempt.
     */
    public void start() {
        if (webSocket == null || !webSocket.isOpen()) {
            close();
            toConnect();
        }
    }

    /**
     * Cancels any previous ConnectTask, interrupting it if it is running, so only the newest
     * attempt is current. Clearing isMeClose before connecting means a later drop of the new
     * socket counts as unexpected and starts reconnection.
     */
    private void toConnect() {
        if (connectTask != null) {
            connectTask.cancel(true);
            connectTask = null;
        }
        isMeClose = false;
        connectTask = new ConnectTask();
        connectTask.execute();
    }

    /**
     * Only one listener is held at a time. addListener, and send with a non-null listener, replace
     * it, and the reply handlers call whichever listener is current when a reply arrives.
     */
    OnOpListener onOpListener;

    public interface OnOpListener {

        /**
         * 超时监听
         */
        void onTimeOut();

        /**
         * 命令返回成功
         */
        void onTextChange(WebSocket socket, WebBaseBean webBaseBean);

        /**
         * 处理命令出错
         */
        void onResultError();

        /**
         * 网络不可用
         */
        void onNetError();

        /**
         * token过期
         */
        void onTokenOutDate();
    }

    /**
     * Returns the singleton so calls can be chained, as sub and unSub do with send.
     */
    public WssSingle addListener(OnOpListener onOpListener) {
        this.onOpListener = onOpListener;
        return single;
    }

    public void send(String text) {
        send(text, null);
    }

    /**
     * With an open socket, the timeout timer is armed first and the text then goes out from a new
     * thread, using a local copy of webSocket so a later close that nulls the field does not
     * affect this send.
     */
    public void send(final String data, OnOpListener onOpListener) {
        if (onOpListener != null) {
            this.onOpListener = onOpListener;
        }
        if (webSocket != null && webSocket.isOpen()) {
            LogUtils.e(TAG, "send" + ":" + data);
            startTimeOutTimer();
            final WebSocket socket = webSocket;
            Thread t = new Thread() {
                public void run() {
                    super.run();
                    socket.sendText(data);
                }
            };
            t.start();
        } else {
            if (this.onOpListener != null) {
                this.onOpListener.onNetError();
            }
            // The data is dropped, not queued; the listener learns this through onNetError, and
            // the caller has to send again once a new connection is up.
            close();
            toConnect();
        }
    }

    /**
     * 判断当前socket连接是否有效
     */
    public boolean isValid() {
        return webSocket != null && webSocket.isOpen();
    }

    /**
     * 开启自动重连定时器
     */
    private void startReConnectTimer() {
        // First run 10 s after the call, then every 20 s. Each tick closes any dead socket and
        // connects only when NetUtils reports a network; once a socket is open the timer cancels
        // itself. Example: a drop at t=0 gives attempts at 10 s, 30 s, 50 s and so on until one
        // connects.
        closeReConnectTimer();
        reConnectTimer = new Timer();
        reConnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (webSocket == null || !webSocket.isOpen()) {
                    close();
                    if (NetUtils.hasNet()) {
                        toConnect();
                    }
                } else {
                    closeReConnectTimer();
                }
            }
        }, 10 * 1000L, 20 * 1000L);
    }

    public void closeReConnectTimer() {
        if (reConnectTimer != null) {
            reConnectTimer.cancel();
            reConnectTimer = null;
        }
    }

    /**
     * 命令超时定时器
     */
    private void startTimeOutTimer() {
        // Replaces any previous timeout, so only the latest command is timed. Example: a send at
        // t=0 with no reply posts SEND_TIMEOUT at 10 s and onTimeOut fires; a non-report reply at
        // 3 s calls closeTimeOutTimer and nothing fires.
        closeTimeOutTimer();
        isTimeOut = true;
        timeOutTimer = new Timer();
        timeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(SEND_TIMEOUT);
            }
        }, 10 * 1000L);
    }

    /**
     * Removes an already posted SEND_TIMEOUT as well as cancelling the timer, because the
     * TimerTask may have run already; clearing isTimeOut also stops a message that was handled in
     * between.
     */
    public void closeTimeOutTimer() {
        handler.removeMessages(SEND_TIMEOUT);
        isTimeOut = false;
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    /**
     * 开启心跳包
     */
    private void startHeart() {
        // Started only after a successful login reply. The first heartbeat goes 60 s after login
        // and then every 60 s; a tick with no open socket sends nothing. Heartbeats bypass send,
        // so they arm no command timeout.
        closeHeart();
        heartTimer = new Timer();
        heartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HeartBean heartBean = new HeartBean();
                heartBean.setAct("heartbeat");
                heartBean.setReq(String.valueOf(System.currentTimeMillis()));
                WebSocket socket = webSocket;
                if (socket != null && socket.isOpen()) {
                    socket.sendText(heartBean.toString());
                }
            }
        }, 60 * 1000L, 60 * 1000L);
    }

    public void closeHeart() {
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
        }
    }

    /**
     * Stops the heartbeat, then marks the close as intended before disconnecting, so
     * onDisconnected and onStateChanged stop the reconnect timer instead of starting one. With no
     * socket, isMeClose is left as it was.
     */
    public void close() {
        closeHeart();
        if (webSocket != null) {
            isMeClose = true;
            webSocket.disconnect();
            webSocket = null;
        }
    }

    public interface OnLoginSuccessListener {
        void onLoginSuccess();
    }

    OnLoginSuccessListener onLoginSuccessListener;

    /**
     * Goes through send, so it arms a command timeout, and with no open socket it triggers a
     * reconnect instead. A null listener keeps the previously stored one; the reply handler calls
     * it and starts the heartbeat only when res is 1.
     */
    public void login(OnLoginSuccessListener loginListener) {
        WebLoginRequestBean loginRequestBean = new WebLoginRequestBean();
        loginRequestBean.setAct("login");
        loginRequestBean.setReq(String.valueOf(System.currentTimeMillis()));
        WebLoginRequestBean.DataBean dataBean = new WebLoginRequestBean.DataBean();
        dataBean.setToken(SpUtils.getInstance().getUser().getToken());
        loginRequestBean.setData(dataBean);
        if (loginListener != null) {
            onLoginSuccessListener = loginListener;
        }
        send(loginRequestBean.toString());
    }

    /**
     * 连接服务器
     */
    private WebSocket connect() throws Exception {
        // Connects synchronously with permessage-deflate enabled, so it has to run off the calling
        // thread, which ConnectTask provides; every callback below is registered before the
        // connection opens.
        return webSocketFactory
                .createSocket("ws://" + WebUrl.HOST + ":6652/ws")
                .addListener(new WebSocketAdapter() {
                    @Override
                    public void onTextMessage(final WebSocket websocket, String message) {
                        LogUtils.e(TAG, "onTextMessage" + message);
                        Gson gson = new Gson();
                        // Each message is parsed twice: once as WebBaseBean to read act, then
                        // again into the result type for that act.
                        WebBaseBean baseBean = gson.fromJson(message, WebBaseBean.class);
                        //有返回命令，关闭命令超时（上报不是命令的返回）
                        if (!"report".equals(baseBean.getAct())) {
                            closeTimeOutTimer();
                        }
                        switch (baseBean.getAct()) {
                            //登陆
                            case "login":
                                WebLoginResultBean loginResultBean = gson.fromJson(message, WebLoginResultBean.class);
                                //res 1     成功
                                if (loginResultBean.getData().getRes() == 1) {
                                    EventBus.getDefault().post(new OnLoginEvent());
                                    if (onLoginSuccessListener != null) {
                                        onLoginSuccessListener.onLoginSuccess();
                                    }

                                    //开启心跳包
                                    startHeart();
                                }

                                break;
                            //订阅
                            case "subscribe":
                                // subscribe, unsubscribe and write_temperature share one pattern:
                                // res 1 passes the parsed result and the current socket to
                                // onTextChange, TOKEN_ERROR goes to onTokenOutDate, and anything
                                // else goes to onResultError.
                                SubResultBean subResultBean = gson.fromJson(message, SubResultBean.class);
                                if (subResultBean.getData().getRes() == 1) {
                                    if (onOpListener != null) {
                                        onOpListener.onTextChange(webSocket, subResultBean);
                                    }
                                } else if (subResultBean.getData().getRes() == TOKEN_ERROR) {
                                    if (onOpListener != null) {
                                        onOpListener.onTokenOutDate();
                                    }
                                } else {
                                    if (onOpListener != null) {
                                        onOpListener.onResultError();
                                    }
                                }
                                break;
                            //取消订阅
                            case "unsubscribe":
                                UnSubResultBean unSubResultBean = gson.fromJson(message, UnSubResultBean.class);
                                if (unSubResultBean.getData().getRes() == 1) {
                                    if (onOpListener != null) {
                                        onOpListener.onTextChange(webSocket, unSubResultBean);
                                    }
                                } else if (unSubResultBean.getData().getRes() == TOKEN_ERROR) {
                                    if (onOpListener != null) {
                                        onOpListener.onTokenOutDate();
                                    }
                                } else {
                                    if (onOpListener != null) {
                                        onOpListener.onResultError();
                                    }
                                }
                                break;
                            //获取上报的数据
                            case "report":
                                // Reports are pushed by the server rather than sent as replies, so
                                // they reach only EventBus and never onOpListener; they also leave
                                // the command timeout running.
                                ReportBean reportBean = gson.fromJson(message, ReportBean.class);
                                EventBus.getDefault().post(new OnGetReportEvent(reportBean));
                                break;
                            case "write_temperature":
                                WriteTemperatureResultBean writeTemperatureResultBean = gson.fromJson(message, WriteTemperatureResultBean.class);
                                if (writeTemperatureResultBean.getData().getRes() == 1) {
                                    if (onOpListener != null) {
                                        onOpListener.onTextChange(webSocket, writeTemperatureResultBean);
                                    }
                                } else if (writeTemperatureResultBean.getData().getRes() == TOKEN_ERROR) {
                                    if (onOpListener != null) {
                                        onOpListener.onTokenOutDate();
                                    }
                                } else {
                                    if (onOpListener != null) {
                                        onOpListener.onResultError();
                                    }
                                }
                                break;

                            // An act not listed above counts as a failed command.
                            default:
                                if (onOpListener != null) {
                                    onOpListener.onResultError();
                                }
                                break;
                        }
                    }

                    // Runs the same logic as onStateChanged on CLOSED; startReConnectTimer cancels
                    // any existing timer first, so when both callbacks fire only one timer
                    // remains.
                    public void onDisconnected(WebSocket websocket,
                                               WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame,
                                               boolean closedByServer) throws Exception {
                        LogUtils.e(TAG, "On Disconnect called.");
                        closeHeart();
                        if (!isMeClose) {
                            LogUtils.e(TAG, "onDisconnected--startReConnectTimer");
                            startReConnectTimer();
                        } else {
                            LogUtils.e(TAG, "onDisconnected--closeReConnectTimer");
                            closeReConnectTimer();
                        }

                    }


                    @Override
                    public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {
                        LogUtils.e(TAG, "Received close frame.");
                        LogUtils.e(TAG, frame.getPayloadText());
                    }

                    @Override
                    public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
                        LogUtils.e(TAG, "An exception happened during the websocket operation");
                        LogUtils.e(TAG, String.format("On Frame error %s", cause.getCause()));
                    }

                    @Override
                    public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
                        LogUtils.e(TAG, String.format("New state %s", newState.toString()));
                        // Only the CLOSED state acts; other states are just logged.
                        if (newState == WebSocketState.CLOSED) {
                            closeHeart();
                            if (!isMeClose) {
                                LogUtils.e(TAG, "onStateChanged--!startReConnectTimer");
                                startReConnectTimer();
                            } else {
                                LogUtils.e(TAG, "onStateChanged--!closeReConnectTimer");
                                closeReConnectTimer();
                            }

                        }
                    }

                    @Override
                    public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
                        LogUtils.e(TAG, String.format("On Frame error %s", cause.getCause()));
                    }

                    @Override
                    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                        super.onConnected(websocket, headers);
                        LogUtils.e(TAG, "onConnected");
                        // Stores the socket here as well as in ConnectTask, so that login, which
                        // sends through this field, finds an open socket.
                        webSocket = websocket;
                        login(null);
                    }

                })
                .addExtension("permessage-deflate")
                .connect();     // 同步连接，连接失败直接抛异常
    }

    /**
     * Calls close() first to drop any existing socket, then runs connect() on the background
     * thread. A failed connect is only printed and leaves webSocket null, so recovery relies on a
     * later start, send or reconnect timer tick.
     */
    class ConnectTask extends AsyncTask<String, Void, Void> {

        protected Void doInBackground(String... string) {
            try {
                close();
                webSocket = connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Sends a subscribe command for the given gid and replaces the current listener with one that
     * ignores every callback, so this subscribe's reply reaches no listener that was set earlier.
     */
    public void sub(String sn) {
        SubRequestBean subRequestBean = new SubRequestBean();
        subRequestBean.setAct("subscribe");
        subRequestBean.setReq(String.valueOf(System.currentTimeMillis()));
        subRequestBean.setGid(sn);
        getInstance().addListener(new OnOpListener() {
            @Override
            public void onTimeOut() {
            }

            @Override
            public void onTextChange(WebSocket socket, WebBaseBean webBaseBean) {

            }

            @Override
            public void onResultError() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onTokenOutDate() {
            }
        }).send(subRequestBean.toString());
    }

    /*
    取消订阅
     */
    public void unSub() {
        // Works like sub but sends a plain WebBaseBean with only act and req, since no gid is
        // sent; it also swaps in a listener that ignores every callback.
        WebBaseBean unSubRequestBean = new WebBaseBean();
        unSubRequestBean.setAct("unsubscribe");
        unSubRequestBean.setReq(String.valueOf(System.currentTimeMillis()));
        getInstance().addListener(new OnOpListener() {
            @Override
            public void onTimeOut() {
            }

            @Override
            public void onTextChange(WebSocket socket, WebBaseBean webBaseBean) {

            }

            @Override
            public void onResultError() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onTokenOutDate() {
            }
        }).send(unSubRequestBean.toString());
    }

}

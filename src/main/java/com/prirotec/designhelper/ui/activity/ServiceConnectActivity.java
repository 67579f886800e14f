/*
 * Lists the servers a user can connect to on the current Wi-Fi and runs one connection attempt at
 * a time. The list has two sources: connection history stored through DbUtil, and services found
 * with NsdManager discovery, which are resolved to host addresses. Tapping an entry goes through
 * addConnect: it asks for a password if needed, saves the entry, starts ServiceConnectManager and
 * starts a repeating timeout check. Socket errors and messages arrive as LiveEventBus events; the
 * first message after a connect opens ShowActivity. mConnecting, mConnectModel and mTimeObservable
 * are shared between those event observers and addConnect.
 */
package com.prirotec.designhelper.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.db.DbUtil;
import com.prirotec.designhelper.manager.MessageModel;
import com.prirotec.designhelper.manager.ServiceConnectManager;
import com.prirotec.designhelper.model.ServiceConnectHistoryModel;
import com.prirotec.designhelper.ui.adapter.ServiceConnectRvAdapter;
import com.prirotec.designhelper.ui.dialog.DialogEditPassword;
import com.prirotec.designhelper.utils.ResourceUtils;
import com.prirotec.designhelper.utils.StringUtils;
import com.prirotec.designhelper.utils.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.alexbykov.nopermission.PermissionHelper;

/**
 * The bus observers are registered with this activity as lifecycle owner, so they only deliver
 * events while the activity's lifecycle allows it.
 */
public class ServiceConnectActivity extends BaseActivity {

    /**
     * Replaced with a new instance on every initData call, so each pull-to-refresh builds a fresh
     * one.
     */
    private DbUtil mDbUtil;

    @BindView(R.id.service_connect_rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.service_connect_rv_service)
    RecyclerView mRvService;
    @BindView(R.id.service_connect_tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.service_connect_layout_history)
    LinearLayout mLayoutHistory;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mLayoutRefresh;
    @BindView(R.id.service_connect_scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.no_wifi_layout)
    LinearLayout mLayoutNoWifi;
    @BindView(R.id.no_wifi_iv)
    ImageView mIvNoWifi;
    @BindView(R.id.no_wifi_tv_tips)
    TextView mTvNoWifiTips;
    @BindView(R.id.no_wifi_tv_btn)
    TextView mBtnNoWifi;

    /**
     * Both adapters receive the same model in addConnect, so an entry's connecting or error state
     * shows in both lists. initData recreates both, so discovered entries are dropped on refresh
     * until discovery finds them again.
     */
    private ServiceConnectRvAdapter mHistoryAdapter;
    private ServiceConnectRvAdapter mServiceAdapter;

    private NsdManager mNsdManager;
    /**
     * The listener currently registered with the system. Refresh and onDestroy stop discovery only
     * while this is non-null.
     */
    private NsdManager.DiscoveryListener mDiscoveryListener;


    /**
     * The last model passed to addConnect. A wrong-password error clears its password and sends it
     * back through addConnect, so the dialog asks again for the same server.
     */
    private ServiceConnectHistoryModel mConnectModel;

    private WIFIStateChangedBroadcastReceiver mWifiStateChangedBroadcastReceiver;
    /**
     * Repeating 60-second timeout check. It is disposed on a socket error, on the first socket
     * message, when the next connection starts, or when the screen is destroyed.
     */
    private Disposable mTimeObservable;


    /**
     * True once ShowActivity has been opened for the current connection. addConnect resets it for
     * a new connection so the next first message opens ShowActivity again.
     */
    private boolean mConnecting;

    /**
     * When the first message opened ShowActivity. Within 1000 ms of that, one later message with
     * mMessageIndexer other than -1 is posted again after a second. Example: ShowActivity opens at
     * t=5000 and such a message arrives at t=5400; 400 < 1000, so the field becomes 0 and the
     * message is posted again near t=6400. Because the field is 0 by then, the repeated message is
     * not posted a third time.
     */
    private long mShowActivityTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_service_connect);
        // Views must be bound before initData and checkWifi touch them. The adapters also exist
        // before discovery starts, so the first resolved service has a list to go into.
        ButterKnife.bind(this);
        initData();
        initEvent();
        initWifiInfo();
        findService();
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // findService replaces mDiscoveryListener. The old listener is stopped first, because
                // its reference is lost afterwards and discovery could no longer be stopped. A
                // listener whose start failed is null, as the system has dropped it already.
                if (mDiscoveryListener != null)
                    mNsdManager.stopServiceDiscovery(mDiscoveryListener);
                // Reloads history from the database and rebuilds both lists. findService then
                // starts a new discovery that fills the empty service list again.
                initData();
                findService();
                // Refreshing ends at once; discovery results keep arriving afterwards and are
                // added as they resolve.
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initEvent() {

        // A model posted under this key follows the same path as a tapped list item.
        LiveEventBus.get("ADD_CONNECT_EVENT", ServiceConnectHistoryModel.class)
                .observe(this, model -> addConnect(model));

        LiveEventBus.get("SOCKET_CONNECT_ERROR", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer type) {
                        // Any error marks the failed attempt in both lists before the message is
                        // chosen.
                        if (mHistoryAdapter != null)
                            mHistoryAdapter.updateError();
                        if (mServiceAdapter != null)
                            mServiceAdapter.updateError();
                        // No host and a wrong password have messages of their own; anything
                        // else is reported as a timeout.
                        if (type == ServiceConnectManager.ERROR_STATUS_NO_HOST) {
                            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.connect_error_no_host));
                        } else if (type == ServiceConnectManager.ERROR_STATUS_PASSWORD) {
                            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.connect_error_password));
                            if (mConnectModel != null) {
                                // Clearing the password makes the addConnect call below open the
                                // password dialog instead of reconnecting with the same value.
                                mConnectModel.password = "";
                                addConnect(mConnectModel);
                            }
                        } else {
                            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.connect_error_time_out));
                        }
                        // Resets the flag so the first message of a later connection opens
                        // ShowActivity again.
                        mConnecting = false;
                        if (mTimeObservable != null)
                            mTimeObservable.dispose();
                    }
                });
        LiveEventBus.get("SOCKET_MESSAGE_EVENT", MessageModel.class)
                .observe(this, new Observer<MessageModel>() {
                    @Override
                    public void onChanged(MessageModel messageModel) {
                        if (mHistoryAdapter != null) {
                            // Each message marks the entry whose ip matches the sender as
                            // connecting, in both lists.
                            mHistoryAdapter.updateConnecting(messageModel.ip);
                        }
                        if (mServiceAdapter != null) {
                            mServiceAdapter.updateConnecting(messageModel.ip);
                        }
                        // Any exception thrown while handling a message is printed and swallowed,
                        // so this observer keeps receiving later events.
                        try {
                            if (!mConnecting) {
                                // The first message after addConnect sets the flag before anything
                                // else, so later messages skip this branch. It also ends the
                                // timeout check and hands the message to ShowActivity.
                                mConnecting = true;
                                if (mTimeObservable != null)
                                    mTimeObservable.dispose();
                                mShowActivityTime = System.currentTimeMillis();
                                Intent intent = new Intent(mContext, ShowActivity.class);
                                intent.putExtra(ShowActivity.ACTION_MESSAGE, messageModel);
                                startActivity(intent);
                            } else if (messageModel.mMessageIndexer != -1 && mShowActivityTime != 0 && System.currentTimeMillis() - mShowActivityTime < 1000) {
                                mShowActivityTime = 0;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveEventBus.get("SOCKET_MESSAGE_EVENT").post(messageModel);
                                    }
                                }, 1000);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Builds both lists. History comes from the database; the service list starts empty and is
     * filled only by discovery callbacks. The history section is hidden here when the stored list
     * is empty and is made visible again only in addConnect.
     */
    private void initData() {

        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvService.setLayoutManager(new LinearLayoutManager(this));
        // Leaves scrolling to the enclosing NestedScrollView, so both lists scroll together as one
        // page.
        mRvService.setNestedScrollingEnabled(false);
        mRvHistory.setNestedScrollingEnabled(false);

        mDbUtil = new DbUtil(mContext);
        List<ServiceConnectHistoryModel> historyModels = mDbUtil.queryServiceConnectHistoryList();
        if (historyModels.isEmpty()) {
            mLayoutHistory.setVisibility(View.GONE);
        }
        mHistoryAdapter = new ServiceConnectRvAdapter(historyModels, mContext) {
            @Override
            public void onClickItemListener(int position) {
                // Reads the list through the field, so a tap resolves against the adapter that is
                // current at tap time. position indexes that adapter's data list.
                addConnect(mHistoryAdapter.getDataList().get(position));
            }
        };
        mServiceAdapter = new ServiceConnectRvAdapter(new ArrayList<>(), mContext) {
            @Override
            public void onClickItemListener(int position) {
                addConnect(mServiceAdapter.getDataList().get(position));
            }
        };
        mRvHistory.setAdapter(mHistoryAdapter);
        mRvService.setAdapter(mServiceAdapter);
    }

    /**
     * Listens for both Wi-Fi actions, although the receiver reacts only to network state changes.
     * checkWifi then sets the initial layout without waiting for a broadcast. The receiver is
     * unregistered in onDestroy.
     */
    private void initWifiInfo() {
        mWifiStateChangedBroadcastReceiver = new WIFIStateChangedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(mWifiStateChangedBroadcastReceiver, intentFilter);
        checkWifi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, stops discovery if it is still registered, and ends the
        // timeout check, so none of them calls into this destroyed activity.
        unregisterReceiver(mWifiStateChangedBroadcastReceiver);
        if (mDiscoveryListener != null)
            mNsdManager.stopServiceDiscovery(mDiscoveryListener);
        if (mTimeObservable != null)
            mTimeObservable.dispose();
    }

    /**
     * Shows the no-Wi-Fi layout unless WifiManager reports Wi-Fi enabled. On Android P and later,
     * reading the network name is tied to the location permission request. mApplyPermission limits
     * that request to one per activity instance; once it is set, this branch changes only the
     * layouts.
     */
    private void checkWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            mLayoutNoWifi.setVisibility(View.GONE);
            mLayoutRefresh.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (!mApplyPermission) {
                    mApplyPermission = true;
                    if (mPermissionHelper == null)
                        mPermissionHelper = new PermissionHelper(this);
                    // Success, denial and never-ask-again all call getWifiName, so the name is
                    // attempted whatever the user chooses.
                    mPermissionHelper.check(Manifest.permission.ACCESS_FINE_LOCATION)
                            .onSuccess(() -> getWifiName())
                            .onDenied(() -> getWifiName())
                            .onNeverAskAgain(() -> getWifiName())
                            .run();
                }
            } else {
                getWifiName();
            }
        } else {
            mLayoutNoWifi.setVisibility(View.VISIBLE);
            mLayoutRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Created on first use in checkWifi and kept, so onRequestPermissionsResult can route results
     * back to the same helper.
     */
    private PermissionHelper mPermissionHelper;
    private boolean mApplyPermission;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded to the helper so its success or denial callback can run. An
        // exception from the helper is printed and not rethrown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (mPermissionHelper != null)
                mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On O_MR1 the name comes from the active network's extra info, and only when that network is
     * connected. On other versions it comes from WifiInfo.getSSID. Double quotes are stripped on
     * KITKAT and later, so a value of "\"Lab\"" is shown as Lab.
     */
    private void getWifiName() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getExtraInfo() != null) {
                mTvWifiName.setText(info.getExtraInfo().replace("\"", ""));
            }
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mTvWifiName.setText(wifiInfo.getSSID());
            } else {
                mTvWifiName.setText(wifiInfo.getSSID().replace("\"", ""));
            }
        }
    }

    /**
     * An empty password opens DialogEditPassword. Confirming stores the entered value and calls
     * addConnect again, so the dialog reappears until StringUtils.isEmpty accepts the password. A
     * model that is not yet connecting is saved to history and connected, and its timeout check is
     * restarted.
     */
    private void addConnect(ServiceConnectHistoryModel model) {
        mConnectModel = model;
        if (StringUtils.isEmpty(model.password)) {
            new DialogEditPassword(mContext) {
                @Override
                public void onClickConfirm(String password) {
                    mConnectModel.password = password;
                    addConnect(mConnectModel);
                }
            }.show();
        } else {
            // A model that is not yet connecting starts a new connection. Otherwise ShowActivity
            // opens directly and an image is requested; it stays the only one opened, as the
            // connection already counts as connected.
            if (!model.connecting) {
                // Cleared so the first message of this new connection takes the branch in the
                // message observer that opens ShowActivity.
                mConnecting = false;
                mHistoryAdapter.addConnectItem(model);
                mServiceAdapter.addConnectItem(model);
                mLayoutHistory.setVisibility(View.VISIBLE);
                mDbUtil.insertServiceConnectHistory(model.ip, model.password, model.name);
                ServiceConnectManager.getInstance(mContext).connect(model.ip, model.password);
                if (mTimeObservable != null)
                    mTimeObservable.dispose();

                // Ticks every 60 seconds on the main thread and shows the timeout toast each time
                // mConnecting is still false. With no message, the toast appears at 60 s, again at
                // 120 s, and so on until the check is disposed.
                mTimeObservable = Observable.interval(60, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (!mConnecting) {
                                    ToastUtil.showToastByIOS(mContext, "连接超时！");
                                }
                            }
                        });
            } else {
                mHistoryAdapter.addConnectItem(model);
                mServiceAdapter.addConnectItem(model);
                mLayoutHistory.setVisibility(View.VISIBLE);
                mConnecting = true;
                // Unlike the launch from the first socket message, this intent carries no message
                // extra.
                Intent intent = new Intent(mContext, ShowActivity.class);
                startActivity(intent);
                ServiceConnectManager.getInstance(mContext).getImageForThread();
            }
        }
    }

    /**
     * Each action has two button ids, and both run the same code.
     */
    @OnClick({R.id.btn_back, R.id.no_wifi_tv_btn, R.id.service_connect_btn_wif_add,
            R.id.service_connect_btn_wif_add2, R.id.service_connect_btn_wifi_delete,
            R.id.service_connect_btn_wifi_delete2, R.id.service_connect_btn_wifi_switch,
            R.id.service_connect_btn_wifi_switch2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.no_wifi_tv_btn:
            case R.id.service_connect_btn_wifi_switch:
            case R.id.service_connect_btn_wifi_switch2:
                // Opens the system Wi-Fi settings screen. A network change made there reaches
                // checkWifi through the registered receiver.
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
                break;
            case R.id.service_connect_btn_wif_add:
            case R.id.service_connect_btn_wif_add2:
                startActivity(new Intent(mContext, AddNewConnectActivity.class));
                break;
            case R.id.service_connect_btn_wifi_delete:
            case R.id.service_connect_btn_wifi_delete2:
                // Clears stored history and the history list. Discovered services stay listed.
                mDbUtil.deleteAllServiceConnectHistory();
                mHistoryAdapter.clean();
                mLayoutHistory.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Gets the manager and builds a new listener on each call, replacing the field. Discovery runs
     * until it is stopped on refresh or in onDestroy. Each found service is resolved and then
     * added to the list on the UI thread.
     */
    public void findService() {
        mNsdManager = (NsdManager) getApplicationContext().getSystemService(Context.NSD_SERVICE);
        mDiscoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e("mytestNsdManager", "onStartDiscoveryFailed");
                // The system has dropped this listener, and stopping it would throw.
                if (mDiscoveryListener == this)
                    mDiscoveryListener = null;
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e("mytestNsdManager", "onStopDiscoveryFailed");
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
                Log.e("mytestNsdManager", "onDiscoveryStarted");
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.e("mytestNsdManager", "onDiscoveryStopped");
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                Log.i("mytestNsdManager", "onServiceFound , name = " + serviceInfo.getServiceName() + " , host = " + serviceInfo.getHost() + ", to = " + serviceInfo.toString());
                try {
                    // Pauses the callback thread for 100 ms before each resolve. If the pause is
                    // interrupted, the stack trace is printed and the resolve still goes ahead.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // resolve service
                mNsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                    @Override
                    public void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
                        Log.e("mytestNsdManager", "onResolveFailed , name = " + nsdServiceInfo.getServiceName() + " , host = " + nsdServiceInfo.getHost() + ", to = " + nsdServiceInfo.toString() + " , errorCode = " + errorCode);
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
                        Log.e("mytestNsdManager", "onServiceResolved , name = " + nsdServiceInfo.getServiceName() + " , host = " + nsdServiceInfo.getHost() + ", to = " + nsdServiceInfo.toString());
                        // Resolve callbacks do not arrive on the UI thread, so adapter changes are
                        // posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The empty password means tapping a discovered entry always opens
                                // the password dialog in addConnect.
                                ServiceConnectHistoryModel connectHistoryModel = new ServiceConnectHistoryModel(nsdServiceInfo.getHost().getHostAddress(), "", nsdServiceInfo.getServiceName());
                                if (mServiceAdapter != null) {
                                    if (mHistoryAdapter != null) {
                                        // The history list is passed along when a history adapter
                                        // exists; otherwise null is passed.
                                        mServiceAdapter.addItem(connectHistoryModel, mHistoryAdapter.getDataList());
                                    } else {
                                        mServiceAdapter.addItem(connectHistoryModel, null);
                                    }
                                }
                                if (mHistoryAdapter != null) {
                                    // The history adapter receives the same resolved model, keyed
                                    // by its address and service name.
                                    mHistoryAdapter.updateItemName(connectHistoryModel);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                Log.i("mytestNsdManager", "onServiceLost , name = " + serviceInfo.getServiceName() + " , host = " + serviceInfo.getHost() + ", to = " + serviceInfo.toString());
                // A lost service is removed by service name from both lists. The service list
                // passes false and the history list passes true.
                runOnUiThread(() -> {
                    if (mServiceAdapter != null)
                        mServiceAdapter.deleteItem(serviceInfo.getServiceName(), false);
                    if (mHistoryAdapter != null)
                        mHistoryAdapter.deleteItem(serviceInfo.getServiceName(), true);
                });
            }
        };
        // scan service
        mNsdManager.discoverServices("_photoshopserver._tcp", NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
    }

    /**
     * Reacts only to NETWORK_STATE_CHANGED_ACTION, even though WIFI_STATE_CHANGED_ACTION is also
     * registered. Each such broadcast re-runs checkWifi to update the layouts and the network
     * name.
     */
    private class WIFIStateChangedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                checkWifi();
            }
        }
    }

}

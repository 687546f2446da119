/*
 * Shows nearby Wi-Fi networks in a list and follows what happens after the user taps one. Scan
 * results arrive through wifiCallback, registered with WifiHelper. That callback fills the
 * adapter, sets the shared connected-network title and switches between the list, a Wi-Fi-off
 * panel and a location-off panel. A tap stores the item in connectedItem and registers
 * WiFiConnectReceiver. Its connect, disconnect or authentication-error broadcasts refresh the
 * list, close the loading dialog and drop the receiver again. wifiSwitchOn and locationEnabled are
 * set by the callbacks and refresh paths, and they decide which panel updateWifiView shows.
 */
package com.quatabex.ccvbd.wifi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.util.PermissionGate
import com.base.util.ConnectedWifi
import com.common.util.BuildInfo
import com.common.util.ClickHelper
import com.common.util.Prefs
import com.common.util.StatusBarHelper
import com.common.util.ToastUtil
import com.app.ui.base.BaseActivity
import com.quatabex.wifi.info.WifiInfo
import com.quatabex.wifi.info.WifiStateMonitor
import com.event.message.OptimizeEventMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wifitool.app.ui.LoadingDialog
import com.network.wifi.core.MessageWrap
import com.wifitool.app.ui.WifiCompat
import com.wifitool.app.ui.dialog.WifiPasswordDialog
import com.wifitool.app.ui.wifi.CurrentWifi
import app.core.base.event.listener.ConnectStatusListener
import com.wifitool.app.ui.wifi.NetworkHelper
import com.wifitool.app.ui.wifi.WifiScanCallback
import com.wifitool.app.ui.wifi.TipDialog
import com.network.wifi.core.connect.WifiPasswordStore
import com.wifitool.app.ui.wifi.WifiHelper
import com.wifitool.app.ui.wifi.WifiStateListener
import com.wifitool.app.ui.wifi.WifiStateReader
import com.zj.wifi.zlwfys.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiConnectActivity : BaseActivity(), ConnectStatusListener {
    /**
     * Created once by getWifiReceiver and kept after unregistering, so each tap registers the same
     * instance again.
     */
    private var wifiReceiver: BroadcastReceiver? = null
    private var wifiAdapter: ShareDeviceAdapter? = null
    /**
     * Built on the first showLoadingDialog call and reused afterwards.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set by onWifiSwitchChanged. While it is false, updateWifiView leaves every panel as it is.
     */
    private var wifiSwitchOn = false
    private var tipDialog: TipDialog? = null
    /**
     * The network the user last tapped. The receiver checks broadcasts against its ssid and its
     * isConnected flag, and refreshWifiList rewrites that flag.
     */
    private var connectedItem: WifiInfo? = null

    /**
     * Called by the receiver only after a transition involving the tapped network. The list
     * refresh runs two seconds later, but the receiver is unregistered right away, so later
     * broadcasts are ignored until the next tap.
     */
    override fun onStatusChanged(status: String) {
        Log.e("wifi connect status = ", status)
        this.refreshWifiList()
        unregisterWifiReceiver()
    }

    /**
     * Scan listener handed to WifiHelper at start, on pull-to-refresh, after the location
     * permission path and when the Wi-Fi state monitor reports a change.
     */
    private val wifiCallback = object : WifiScanCallback {

        override fun onWifiListLoaded(data: List<WifiInfo>?) {
            // Null or empty results change nothing, so the loading dialog stays up until its
            // 10-second timer closes it with the failure toast.
            if (data != null && data.isNotEmpty()) {
                // The adapter is built in initParams before this callback is registered, which the
                // !! relies on.
                getWifiAdapter()!!.setNewData(data)
                getWifiAdapter()!!.notifyDataSetChanged()
                updateTitle(data)
                this@WifiConnectActivity.dismissLoadingDialog()
            }
        }

        override fun onWifiSwitchChanged(enabled: Boolean) {
            this@WifiConnectActivity.setWifiSwitchOn(enabled)
            // Turning Wi-Fi off brings up the Wi-Fi-off panel. Turning it on runs the delayed
            // refresh that marks the connected network.
            if (enabled) refreshWifiList() else showWifiClosedView()
        }

        override fun onLocationDisabled() {
            // Recording false makes later updateWifiView calls keep the location panel in front
            // until pull-to-refresh or checkLocationPermission sets it back to true.
            this@WifiConnectActivity.setLocationEnabled(false)
            // Returns early when the list view is not in the current layout, before any panel is
            // touched.
            if (this@WifiConnectActivity.findViewById<RecyclerView>(R.id.rv_wifi_list) == null) return
            this@WifiConnectActivity.findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            this@WifiConnectActivity.findViewById<RecyclerView>(R.id.rv_wifi_list).visibility = View.GONE
            this@WifiConnectActivity.findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            // The link first passes PermissionGate, then asks for the location permissions, and
            // the follow-up registers the scan callback again.
            ClickHelper.setOnClick(this@WifiConnectActivity.findViewById(R.id.tv_wifi_loca)) {
                PermissionGate.checkPermission(this@WifiConnectActivity) { this@WifiConnectActivity.checkLocationPermission() }
            }
        }

        override fun onRequestLocation() {
            this@WifiConnectActivity.showTipDialog()
        }
    }

    /**
     * Registered from a list tap and unregistered by onStatusChanged or onDestroy.
     */
    inner class WiFiConnectReceiver : BroadcastReceiver() {
        private val TAG = "WiFiConnectReceiver"

        override fun onReceive(context: Context?, intent: Intent?) {
            // wifi改变信息
            if (intent?.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                // Any failure while reading the extras is printed and swallowed, so one bad
                // broadcast does not end the activity.
                try {
                    if (intent.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        val networkInfo = intent.getParcelableExtra<NetworkInfo>(
                            WifiManager.EXTRA_NETWORK_INFO
                        )
                        val state = networkInfo?.detailedState
                        Log.e(TAG, "" + state)
                        when (state) {
                            NetworkInfo.DetailedState.IDLE -> Log.e(TAG, "DISCONNECTED")
                            NetworkInfo.DetailedState.SCANNING -> Log.e(TAG, "DISCONNECTED")
                            NetworkInfo.DetailedState.DISCONNECTING -> Log.e(TAG, "DISCONNECTED")
                            // 已断开
                            NetworkInfo.DetailedState.DISCONNECTED -> {
                                Log.e(TAG, "DISCONNECTED")
                                // Acts only when the tapped item was marked connected, meaning the
                                // network it showed as current has now dropped. A null
                                // connectedItem counts as not connected.
                                if (getConnectedItem()?.isConnected ?: false) {
                                    this@WifiConnectActivity.onStatusChanged("DISCONNECTED")
                                }

                            }
                            NetworkInfo.DetailedState.FAILED -> {
                                Log.e(TAG, "FAILED")
                            }
                            NetworkInfo.DetailedState.BLOCKED -> Log.e(
                                TAG,
                                "BLOCKED"
                            )
                            // wifi正在连接中
                            NetworkInfo.DetailedState.CONNECTING -> {
                                Log.e(TAG, "CONNECTING")
                            }
                            NetworkInfo.DetailedState.AUTHENTICATING -> {
                                Log.e(TAG, "AUTHENTICATING")
                            }
                            NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                Log.e(
                                    TAG,
                                    "OBTAINING_IPADDR： 额外信息：" + networkInfo?.extraInfo
                                )
                            }
                            NetworkInfo.DetailedState.CONNECTED -> {
                                Log.e(TAG, "CONNECTED")
                                // wifi已连接
                                val connectedWifiName = NetworkHelper.currentSsid()
                                // Acts only when the tapped item was not connected and the network
                                // just joined is that item. Double quotes are removed first, so a
                                // current name "Cafe" matches an item ssid Cafe. Joining a
                                // different network leaves the receiver registered.
                                if (getConnectedItem()?.isConnected == false &&
                                    connectedWifiName.replace("\"", "") == getConnectedItem()?.ssid
                                ) {
                                    this@WifiConnectActivity.onStatusChanged("CONNECTED")
                                    ToastUtil.show("连接成功")
                                }
                            }
                            NetworkInfo.DetailedState.SUSPENDED -> Log.e(TAG,"SUSPENDED")
                            else -> Log.e(TAG,"Default")

                        }
                    } else {
                        Log.e(TAG, "广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (intent?.action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                // A missing error extra reads as -1, so only an explicit authentication error gets
                // here. The receiver stays registered afterwards.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) == WifiManager.ERROR_AUTHENTICATING) {
                    dismissLoadingDialog()
                    // Passes the tapped item's ssid and password to the password store with the flag
                    // set to true.
                    WifiPasswordStore.getInstance().save(getConnectedItem()?.ssid, getConnectedItem()?.password,
                        true)
                    ToastUtil.show("密码错误")
                }
            }
        }
    }

    /**
     * Filters for the two actions WiFiConnectReceiver handles. This is called on every list tap.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        registerReceiver(getWifiReceiver(), intentFilter)
    }


    /**
     * The request code 1000 from openWifiSettings is passed straight to the base class with no
     * handling here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initParams.
        EventBus.getDefault().unregister(this)
        // A tap's receiver that no transition has dropped yet goes with the screen.
        unregisterWifiReceiver()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageWrap) {
        when (event.action) {
            "update_net_speed" -> {
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun initParams(bundle: Bundle?) {
        Prefs.put("isFirst2",true)
        EventBus.getDefault().register(this)
        StatusBarHelper.setup(this, findViewById(R.id.rl_com_title))
        showLoadingDialog(false)
        wifiAdapter = ShareDeviceAdapter(this,this)

        WifiHelper.register(this, wifiCallback)

        //WiFi列表展示
        findViewById<RecyclerView>(R.id.rv_wifi_list).apply {
            layoutManager = LinearLayoutManager(this@WifiConnectActivity)
            adapter = wifiAdapter
        }
        // Each tap goes through PermissionGate, then stores the item and registers the receiver
        // before branching, so the broadcasts that follow can be matched to it.
        wifiAdapter!!.setOnItemClickListener { adapter, view, position ->
            PermissionGate.checkPermission(this) {
                val item = adapter.data[position] as WifiInfo
                connectedItem = item
                // 注册 wifi 广播连接状态
                this@WifiConnectActivity.registerReceiver()
                // A connected item opens the password dialog unless the build version is exactly
                // 1.0.0. Any other item sends the user to the system Wi-Fi settings to join it
                // there.
                if (item.isConnected) {
                    if (BuildInfo.version() != "1.0.0") {
                        WifiPasswordDialog(this, item).show()
                    }
                } else {
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    this.startActivity(intent)
                }
            }
        }

        //刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }

                // Pull-to-refresh resets the location flag to true and asks for a fresh scan. The
                // spinner finishes at once, not when results arrive.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    this@WifiConnectActivity.setLocationEnabled(true)
                    this@WifiConnectActivity.registerWifiCallback()
                    refreshLayout.finishRefresh()
                }
            })
        }

        ClickHelper.setOnClick(findViewById(R.id.iv_com_back)) {
            this.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: OptimizeEventMessage) {
    }

    override fun getLayoutId(): Int = R.layout.activity_wifi_connect


    override fun initView() {
    }

    fun checkLocationPermission() {
        // Uses request code 3. The lambda handed to PermissionGate restores the list path by
        // setting location enabled and registering the scan callback again.
        PermissionGate.requestPermissions(this, PermissionGate.locationPermissions(), 3) {
            this.setLocationEnabled(true)
            this.registerWifiCallback()
        }
    }

    fun openWifiSettings() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // Uses request code 1000. The result reaches onActivityResult, which only calls super.
        startActivityForResult(intent, 1000)
    }

    fun showTipDialog() {
        // Created lazily. The isShowing check stops a second show when location requests repeat.
        if (tipDialog == null) {
            tipDialog = TipDialog(this, R.style.TipDialog)
        }
        tipDialog?.let {
            if (!it.isShowing) it.show()
        }
    }

    fun setWifiSwitchOn(on: Boolean) {
        wifiSwitchOn = on
    }

    fun unregisterWifiReceiver() {
        // Returns at once if no receiver was ever created. Exceptions from unregisterReceiver,
        // such as for a receiver not currently registered, are swallowed, so calling this after
        // onStatusChanged and again in onDestroy does not throw.
        val receiver = wifiReceiver ?: return
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }

    fun updateWifiView(wifiState: CurrentWifi) {
        // Called from the delayed refresh. Whether connected or not, the list is shown and both
        // notice panels are hidden. A false locationEnabled then overrides that with the location
        // panel. Example: with the switch on and location off, the list is GONE and the location
        // panel is VISIBLE.
        if (!wifiSwitchOn) return
        if (wifiState.isConnected) {
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_wifi_list).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_wifi_list).visibility = View.VISIBLE
        }

        if (!locationEnabled) {
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_wifi_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            ClickHelper.setOnClick(findViewById(R.id.tv_wifi_loca)) {
                PermissionGate.checkPermission(this) { this.checkLocationPermission() }
            }
        }
    }

    fun showWifiClosedView() {
        // Shown when the scan callback reports Wi-Fi off. The list and the location panel are both
        // hidden.
        findViewById<RecyclerView>(R.id.rv_wifi_list).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
        ClickHelper.setOnClick(findViewById(R.id.tv_wifi_open2)) {
            // Where toggling is supported but not granted, the settings screen opens to switch Wi-Fi
            // on; the monitor is attached either way, and setWifiEnabled(true) runs only when granted.
            if (!WifiCompat.isToggleSupported()) {
                this.openWifiSettings()
            } else {
                PermissionGate.checkPermission(this) {
                    if (!WifiCompat.isToggleGranted()) {
                        this.openWifiSettings()
                    }
                    this.rescanWhenWifiEnabled()
                    val manager = applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    if (WifiCompat.isToggleGranted()) manager?.setWifiEnabled(true)
                }
            }
        }
    }

    fun setLocationEnabled(on: Boolean) {
        locationEnabled = on
    }

    /**
     * Starts true. onLocationDisabled clears it, and pull-to-refresh or checkLocationPermission
     * sets it again.
     */
    private var locationEnabled: Boolean = true
    private val readyFlag = 0b10

    fun updateTitle(data: List<WifiInfo>) {
        // Takes the ssid of the first connected item. If no item is connected or its ssid is null
        // or empty, it uses the fixed fallback text. The result goes into the shared ConnectedWifi
        // info. Example: [A, B(connected, ssid Home)] gives Home, and [A, B] gives the fallback.
        val connectedWifi = data.firstOrNull { it.isConnected }
        val title = if (connectedWifi != null && !connectedWifi.ssid.isNullOrEmpty()) {
            connectedWifi.ssid
        } else {
            "未知"
        }
        ConnectedWifi.connectedInfo().title = title
    }

    fun showLoadingDialog(sharing: Boolean) {
        // Each call posts its own 10-second timer, and if the dialog is still showing when it
        // fires, it is closed with a connection-failed toast. sharing picks the label text between
        // sharing and loading.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.show()
        } else loadingDialog?.show()
        if (sharing){
            loadingDialog?.findViewById<TextView>(R.id.tv_dialog)?.text = "分享中"
        }else{
            loadingDialog?.findViewById<TextView>(R.id.tv_dialog)?.text = "加载中"
        }
        Handler(Looper.getMainLooper()).postDelayed({
            loadingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    ToastUtil.show("连接失败")
                }
            }
        }, 10000L)
    }

    fun dismissLoadingDialog() {
        // Does nothing before the first showLoadingDialog call or when the dialog is already
        // closed.
        loadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    fun getWifiAdapter(): ShareDeviceAdapter? {
        return wifiAdapter
    }

    fun refreshWifiList() {
        // Waits two seconds on the main thread before reading the current Wi-Fi, then closes the
        // loading dialog, updates the panels and rewrites the adapter's items.
        Handler(Looper.getMainLooper()).postDelayed({
            this@WifiConnectActivity.dismissLoadingDialog()
            val connectedWifi = WifiStateReader.currentWifi()
            updateWifiView(connectedWifi)
            val adapter = getWifiAdapter() ?: return@postDelayed
            val list = adapter.data

            // 更新连接状态
            list.forEach {
                // Each item is marked connected only when the device is connected and the current
                // ssid, with quotes removed, equals the item's ssid. Every other item is cleared.
                it.isConnected = when {
                    !connectedWifi.isConnected -> false
                    else -> {
                        val ssid = connectedWifi.ssid
                        !ssid.isNullOrEmpty() && ssid.replace("\"", "") == it.ssid
                    }
                }
            }

            // 将已连接的移到首位
            list.find { it.isConnected }?.let { connected ->
                if (list.indexOf(connected) > 0) {
                    // Moves the first connected item to the front, which needs a mutable list.
                    // Example: [A, B, C] with C connected becomes [C, A, B]. An item already at
                    // index 0 stays where it is.
                    list.remove(connected)
                    list.add(0, connected)
                }
            }

            // The title and the redraw both use the reordered list.
            updateTitle(list)
            adapter.notifyDataSetChanged()
        }, 2_000)
    }

    fun rescanWhenWifiEnabled() {
        // Each call creates a new monitor whose change callback asks WifiHelper for a fresh scan.
        WifiStateMonitor(this, object : WifiStateListener {
            override fun onChanged() {
                this@WifiConnectActivity.registerWifiCallback()
            }
        })
    }

    fun registerWifiCallback() {
        WifiHelper.register(this, wifiCallback)
    }

    fun getWifiReceiver(): BroadcastReceiver {
        // Double-checked creation under a lock on the receiver class. The instance then lives as
        // long as the activity, even across unregistering.
        if (wifiReceiver == null) {
            synchronized(WiFiConnectReceiver::class.java) {
                if (wifiReceiver == null) {
                    wifiReceiver = WiFiConnectReceiver()
                }
            }
        }
        return wifiReceiver!!
    }

    fun getConnectedItem(): WifiInfo? {
        return connectedItem
    }

    fun setConnectedItem(item: WifiInfo?) {
        connectedItem = item
    }
}

package common.core.callback.action.block

/**
 * A callback run once something has happened (WifiStateMonitor: Wi-Fi switched on).
 */
interface ActionBlock {
    fun run()
}

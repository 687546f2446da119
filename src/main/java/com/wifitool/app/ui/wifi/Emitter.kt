package com.wifitool.app.ui.wifi

/**
 * WifiConnectActivity's connection-status listener.
 */
interface Emitter : app.core.base.event.listener.Emitter

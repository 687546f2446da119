package com.app.module.activity

/**
 * 网络加速: the check list of TrafficActivity with its own checks, ending in result status 2.
 */
class NetAccelerateActivity : TrafficActivity() {
    override val pageTitle = "网络加速"
    override val status = 2
    override val checks = listOf("网络通道优化", "DNS解析加速", "后台占用释放", "网络连接加速")
}

package com.quatabex.ccvbd.wifi

class NetworkTestClickAction(private val listener: NetworkTestClickListener) : () -> Unit {
    override fun invoke() {
        // This only asks for location permission; it opens no screen.
        listener.fragment.requestLocationPermission()
    }
}

/*
 * Invoking it calls requestLocationPermission on the listener's fragment.
 */
package com.quatabex.ccvbd.wifi

class LocationPermissionClickAction(private val listener: LocationPermissionClickListener) : () -> Unit {
    override fun invoke() {
        listener.fragment.requestLocationPermission()
    }
}

package com.quatabex.wifi.info

/**
 * Three security kinds a network is sorted into; open means no password.
 */
enum class WifiCapability {
    WIFI_CIPHER_WEP, //wifi使用wep(有线等效加密)Wired Equivalent Privacy
    WIFI_CIPHER_WPA, //wifi使用wpa(可以完全的解决有线等效加密（WEP）中的缺点)Wireless Fidelity Protected Access
    WIFI_CIPHER_NO_PASS //wifi开启，wifi网络没有加密，也称裸奔
}

/*
 * Binds each WifiInfo into an item_dev row, showing its ssid and styling the button, text colors
 * and icon by whether it is connected. Tapping the row passes a WifiConnector.connect call, with
 * the activity and supplied listener, to PermissionGate.execute. Taps on the button itself are
 * registered as child clicks, so they reach the adapter's child-click listener.
 */
package com.quatabex.ccvbd.wifi

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatabex.ccvbd.R
import com.quatabex.wifi.info.WifiInfo
import app.core.base.event.listener.ConnectStatusListener
import app.util.action.PermissionGate
import app.core.base.BuildInfo

class ShareDeviceAdapter(private val activity: Activity, private val connectListener: ConnectStatusListener) :
        BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.item_dev, null) {

    init {
        // Registering this id makes BaseQuickAdapter route button taps to the adapter's
        // child-click listener.
        addChildClickViewIds(R.id.item_dev_btn)
    }

    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        holder.setText(R.id.item_dev_name, item.ssid)
        // The listener is replaced on every bind, so a recycled row connects to the item now bound
        // to it.
        holder.itemView.setOnClickListener {
            // The connect call sits inside the lambda handed to the gate, so the gate decides
            // whether it runs.
            PermissionGate.execute(activity) {
                WifiConnector.connect(activity, item, connectListener)
            }


        }
        // Both branches set name color, button text, color and background, so a recycled row drops
        // the other state's styling.
        if (item.isConnected) {
            holder.setTextColor(R.id.item_dev_name, context.getColor(R.color.design_default_color_primary))
            holder.getView<ImageView>(R.id.item_dev_img).setImageResource(R.mipmap.dev_phone_blue)
            if (BuildInfo.versionName() == "1.0.0") {
                holder.setText(R.id.item_dev_btn, "已连接")
            } else {
                holder.setText(R.id.item_dev_btn, "分享WiFi")
            }

            holder.setTextColor(R.id.item_dev_btn, context.getColor(R.color.design_default_color_primary))
            holder.setBackgroundResource(R.id.item_dev_btn, R.drawable.bg_button_blue_gray)
        } else {
            if (BuildInfo.versionName() == "1.0.0") {
                holder.setText(R.id.item_dev_btn, "立即连接")
            } else {
                holder.setText(R.id.item_dev_btn, "智能连接")
            }

            holder.setBackgroundResource(R.id.item_dev_btn, R.drawable.bg_button_blue)
            holder.setTextColor(R.id.item_dev_btn, context.getColor(R.color.colorWhite))
            holder.setTextColor(R.id.item_dev_name, context.getColor(R.color.colorBlack))
            // Levels outside 1 to 4 set no image, so the row keeps its previous icon.
            when (item.level) {
                1 -> holder.getView<ImageView>(R.id.item_dev_img).setImageResource(R.mipmap.dev_1s)
                2 -> holder.getView<ImageView>(R.id.item_dev_img).setImageResource(R.mipmap.dev_2s)
                3 -> holder.getView<ImageView>(R.id.item_dev_img).setImageResource(R.mipmap.dev_3s)
                4 -> holder.getView<ImageView>(R.id.item_dev_img).setImageResource(R.mipmap.dev_4s)
            }
        }
    }
}

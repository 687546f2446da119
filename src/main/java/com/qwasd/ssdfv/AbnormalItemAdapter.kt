package com.qwasd.ssdfv

import android.app.Activity
import com.data.model.AbnormalItem
import com.list.adapter.CheckAdapter

/**
 * Exposes CheckAdapter's setData as setItems for lists of com.data.model AbnormalItem.
 */
class AbnormalItemAdapter(activity: Activity) : CheckAdapter(activity) {
    fun setItems(list: MutableList<AbnormalItem>) = setData(list)
}

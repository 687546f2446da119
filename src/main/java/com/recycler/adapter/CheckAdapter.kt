package com.recycler.adapter

import android.app.Activity
import com.entity.item.AbnormalItem

/**
 * Same setItems wrapper as AbnormalItemAdapter, but for com.entity.item AbnormalItem lists.
 */
class CheckAdapter(activity: Activity) : com.list.adapter.CheckAdapter(activity) {
    fun setItems(list: MutableList<AbnormalItem>) = setData(list)
}

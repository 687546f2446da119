// Stands in for BaseRecyclerViewAdapterHelper 3.x's BaseViewHolder (not served by any registry here).
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A missing id throws NullPointerException here; the library throws IllegalStateException.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <T : View> getView(viewId: Int): T = itemView.findViewById<T>(viewId)!!

    fun setText(viewId: Int, value: CharSequence?) = apply { getView<TextView>(viewId).text = value }

    fun setTextColor(viewId: Int, color: Int) = apply { getView<TextView>(viewId).setTextColor(color) }

    fun setBackgroundResource(viewId: Int, backgroundRes: Int) = apply { getView<View>(viewId).setBackgroundResource(backgroundRes) }
}

/*
 * Binds a list of AbnormalItem to item_check rows: setData swaps in the caller's list and redraws
 * every row, and each bind reads the item's name and done flag.
 */
package com.list.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.data.model.AbnormalItem
import com.zj.wifi.zlwfys.R
import kotlinx.android.synthetic.main.item_check.view.*

/**
 * The check lists' adapter: one row per item, its name and a done or pending mark.
 */
open class CheckAdapter(private val activity: Activity) : RecyclerView.Adapter<CheckAdapter.Holder>() {
    private var items: List<AbnormalItem> = mutableListOf()

    // Keeps the caller's list itself, not a copy, so TrafficActivity can flip isComplete on its
    // items and redraw one row with notifyItemChanged.
    fun setData(list: MutableList<out AbnormalItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_check, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.tv_name.text = item.name
        holder.itemView.tv_state.text = if (item.isComplete) "已完成" else "等待中"
        // The colour is set in both branches because rows are recycled; setting it only for done
        // rows would leave a stale colour on pending ones.
        holder.itemView.tv_state.setTextColor(ContextCompat.getColor(activity, if (item.isComplete) R.color.main_color else R.color.c849498))
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}

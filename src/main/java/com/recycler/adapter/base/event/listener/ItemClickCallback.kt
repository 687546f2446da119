package com.recycler.adapter.base.event.listener

import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * A row tap in a BaseQuickAdapter list.
 */
fun interface ItemClickCallback : OnItemClickListener

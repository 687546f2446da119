package com.view.widget

import android.content.Context
import android.util.AttributeSet

/** The counter of com.widget.counter, with its range setter under this package's name. */
class AnimatedCounterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.widget.counter.AnimatedCounterView(context, attrs) {

    fun setNumberRange(from: String, to: String) = setRange(from, to)
}

package com.widgets.counter

import android.content.Context
import android.util.AttributeSet

/** The counter of com.widget.counter, under the name that layouts and screens give it. */
class AnimatedCounterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.widget.counter.AnimatedCounterView(context, attrs)

package com.span.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a styled text for a TextView: append parts, colour the last appended part, and
 * create() puts the text on the view.
 */
class SpanBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()
    private var lastStart = 0

    fun append(part: CharSequence): SpanBuilder {
        lastStart = text.length
        text.append(part)
        return this
    }

    /** Colours the part appended last. */
    fun setForegroundColor(color: Int): SpanBuilder {
        text.setSpan(ForegroundColorSpan(color), lastStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create() {
        textView.text = text
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView) = SpanBuilder(textView)
    }
}

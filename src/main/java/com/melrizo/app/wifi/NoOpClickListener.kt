/*
 * Singleton click listener whose onClick ignores every view it receives.
 */
package com.melrizo.app.wifi

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}

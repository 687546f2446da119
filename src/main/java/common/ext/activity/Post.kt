package common.ext.activity

import android.app.Activity

/** Runs the block (which opens the result and finishes) on the activity's UI thread. */
fun Activity.post(block: () -> Unit) = runOnUiThread { block() }

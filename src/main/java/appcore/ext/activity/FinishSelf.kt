package appcore.ext.activity

import android.app.Activity

/** Runs the block (which opens the next page and finishes) on the activity's UI thread. */
fun Activity.finishSelf(block: () -> Unit) = runOnUiThread { block() }

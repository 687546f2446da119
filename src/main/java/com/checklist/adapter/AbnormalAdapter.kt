/*
 * CheckAdapter under another name; it adds nothing to the rows.
 */
package com.checklist.adapter

import android.app.Activity
import com.list.adapter.CheckAdapter

class AbnormalAdapter(activity: Activity) : CheckAdapter(activity)

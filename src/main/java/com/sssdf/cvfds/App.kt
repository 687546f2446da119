package com.sssdf.cvfds

import android.app.Application
import com.app.ui.base.BaseActivity
import common.core.utils.ActivityStack

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /**
     * Runs once privacy consent is given: the open screens take their status-bar style.
     */
    fun setupStatusBar() {
        ActivityStack.getInstance().activities.forEach { (it as? BaseActivity)?.setupStatusBar() }
    }

    companion object {
        lateinit var instance: App
            private set
    }
}

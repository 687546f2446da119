package app.dialog.common

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.view.LayoutInflater
import com.zj.wifi.zlwfys.R
import kotlinx.android.synthetic.main.dialog_confirm.view.*

/**
 * Asks whether to optimise now: 立即优化 closes it and calls the listener, 取消 only closes it.
 * A themeResId of 0 takes the activity theme's dialog style.
 */
class ConfirmDialog(ctx: Activity, themeResId: Int) : Dialog(ctx, themeResId) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_confirm, null)
        setContentView(view)
        view.tv_confirm.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        view.tv_cancel.setOnClickListener { dismiss() }
    }

    fun setListener(l: OnConfirmListener) {
        listener = l
    }
}

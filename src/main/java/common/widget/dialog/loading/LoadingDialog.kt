package common.widget.dialog.loading

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zj.wifi.zlwfys.R

/** A progress dialog: a spinner and a text, "测速中…" for [res] 1, else "加载中…". */
class LoadingDialog(activity: FragmentActivity, res: Int) : com.wifitool.app.ui.LoadingDialog(activity) {
    init {
        findViewById<TextView>(R.id.tv_dialog).text = if (res == 1) "测速中…" else "加载中…"
    }
}

package com.quatabex.ccvbd.wifi

class ValueSelectAction(private val listener: ValueSelectListener) : (Int) -> Unit {
    /**
     * The selected value reaches openPendingFunction unchanged, with no range check here.
     */
    override fun invoke(selectedValue: Int) {
        onValueSelected(selectedValue)
    }

    fun onValueSelected(selectedValue: Int) {
        // 回调选择的数值
        listener.fragment.openPendingFunction(selectedValue)
    }
}

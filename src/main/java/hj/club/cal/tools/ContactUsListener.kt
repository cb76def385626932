/*
 * Click listener for the contact row; its onClick does nothing.
 */
package hj.club.cal.tools

import android.view.View

/**
 * 联系我们的监听类
 *
 */
class ContactUsListener : View.OnClickListener {
    override fun onClick(v: View) {
        // 点击时不执行任何操作
    }
}

/*
 * Shows a confirmation dialog, sized to four fifths of the screen width, for an app download
 * started from an ad. The caller passes the info address and the download callback through
 * setDownloadParams before the view is created. onViewCreated then runs AppInfoTask on that
 * address. When its result parses, the task fills in the app name and privacy link.
 * ConfirmClickListener then reports the choice to the callback and switches the dialog to a
 * downloading state. Destroying the view cancels a pending task.
 */
package hj.club.cal.activity

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import hj.club.cal.binding.QDownloadDialogBinding as QQDownloadBinding
import com.qq.e.comm.DownloadService
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import hj.club.cal.util.AppInfoParser
import hj.club.cal.util.AsyncFetchTask as NetworkTask
import hj.club.cal.util.ScreenUtils

class QQDownloadDialogFragment : DialogFragment() {
    private var viewCache: HashMap<Int, View>? = null
    private var downloadUrl = ""
    private var callBack: DownloadConfirmCallBack? = null
    private var appInfoTask: NetworkTask? = null

    /**
     * @param downloadUrl 待下载应用信息的地址
     * @param callBack    腾讯广告sdk提供的下载回调配置接口
     */
    fun setDownloadParams(downloadUrl: String, callBack: DownloadConfirmCallBack?) {
        // An empty or null address is ignored and the earlier one is kept. The callback is always
        // replaced, even by null, and a null callback sends the confirm button down its failure
        // branch.
        if (!TextUtils.isEmpty(downloadUrl)) {
            this.downloadUrl = downloadUrl
        }
        this.callBack = callBack
    }

    lateinit var binding: QQDownloadBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = QQDownloadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val params = dialog!!.window!!.attributes
        // Integer math multiplies before dividing: a screen 1080 px wide gives 4320 / 5 = 864 px.
        params.width = 4 * ScreenUtils.getScreenWidth(context!!) / 5
        dialog!!.window!!.attributes = params
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The task is kept in appInfoTask so that onDestroyView can cancel it.
        appInfoTask = AppInfoTask(binding, this).also { it.execute(downloadUrl) }
        // Cancel reports to the callback when one is set, and dismisses the dialog either way.
        binding.cancelButton.setOnClickListener {
            if (callBack != null) {
                callBack!!.onCancel()
            }
            dismiss()
        }
        binding.confirmButton.setOnClickListener(ConfirmClickListener(binding, this))
        binding.goListButton.setOnClickListener { DownloadService.enterAPPDownloadListPage(this@QQDownloadDialogFragment.activity) }
        binding.closeButton.setOnClickListener { this@QQDownloadDialogFragment.dismiss() }
        // The buttons stay unclickable until AppInfoTask has loaded the app info. If loading
        // fails, the dialog is dismissed instead. This follows the listeners, which make a view
        // clickable.
        binding.cancelButton.isClickable = false
        binding.confirmButton.isClickable = false
        binding.goListButton.isClickable = false
        binding.goListButton.visibility = View.GONE
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A closed dialog takes no late result of its task.
        appInfoTask?.cancel(true)
        clearViewCache()
    }

    /**
     * A nested, not inner, class, so it reaches the dialog only through the binding and fragment
     * passed in. A result that does not parse dismisses the dialog and shows a failure toast.
     * Otherwise the name and privacy link are filled in and the buttons become clickable, while
     * goListButton stays GONE until confirm.
     */
    private class AppInfoTask(private val binding: QQDownloadBinding, private val fragment: QQDownloadDialogFragment) : NetworkTask() {
        override fun onPostExecute(result: String) {
            val appInfo = AppInfoParser.parse(result)
            if (appInfo == null) {
                fragment.dismiss()
                Toast.makeText(fragment.context, "网络获取应用失败", Toast.LENGTH_SHORT).show()
                return
            }
            binding.appNameView.text = "是否下载" + appInfo.name + "应用？"
            binding.privacyView.text = "隐私条款链接:\n" + appInfo.privacyUrl
            binding.cancelButton.isClickable = true
            binding.confirmButton.isClickable = true
            binding.goListButton.isClickable = true
        }
    }

    /**
     * With a callback set, it shows the downloading text, reveals the list button, calls
     * onConfirm, and hides cancel and confirm so the choice cannot be made again; the dialog stays
     * open. Without a callback, it shows a failure toast and dismisses.
     */
    private class ConfirmClickListener(private val binding: QQDownloadBinding, private val fragment: QQDownloadDialogFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            if (fragment.callBack != null) {
                binding.appNameView.text = "正在下载中...(可在通知栏或者查看列表按钮进入列表中取消下载)"
                binding.goListButton.visibility = View.VISIBLE
                fragment.callBack!!.onConfirm()
                binding.cancelButton.visibility = View.GONE
                binding.confirmButton.visibility = View.GONE
            } else {
                Toast.makeText(fragment.context, "网络异常，下载失败", Toast.LENGTH_SHORT).show()
                fragment.dismiss()
            }
        }
    }
}

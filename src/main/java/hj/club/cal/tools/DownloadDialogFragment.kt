/*
 * A dialog that asks the user to confirm an app download. Call setParams with the URL and callback
 * before the view is created. onViewCreated fetches that URL with an AsyncFetchTask and parses the
 * result with AppInfoParser. On success it shows the app name and privacy link and makes the
 * buttons clickable. On failure it closes with a toast. Confirm hands off to the callback and
 * switches the dialog to a downloading state. The task is cancelled when the view is destroyed.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.qq.e.comm.DownloadService
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import hj.club.cal.binding.QDownloadDialogBinding
import hj.club.cal.util.AppInfoParser
import hj.club.cal.util.AsyncFetchTask
import hj.club.cal.util.ScreenUtils

class DownloadDialogFragment : DialogFragment() {
    private var cache: HashMap<Any, Any>? = null
    private var callback: DownloadConfirmCallBack? = null
    private var appUrl: String = ""
    private var task: AsyncFetchTask? = null
    lateinit var binding: QDownloadDialogBinding

    /**
     * onViewCreated reads appUrl only once, so this must be called before the view is created. An
     * empty url keeps the previous value. A null callback is allowed, and confirm then shows an
     * error toast and closes the dialog.
     */
    fun setParams(url: String, cb: DownloadConfirmCallBack?) {
        if (!url.isEmpty()) {
           appUrl = url
        }
        callback = cb
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QDownloadDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // 设置弹窗内容宽度
        val params = dialog?.window!!.attributes
        // The width is four fifths of the screen width. Multiplying before dividing keeps the
        // integer result exact, for example 1080 * 4 / 5 = 864 px.
        params.width = ScreenUtils.getScreenWidth(requireContext()) * 4 / 5

        dialog?.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambdas below capture the binding from this view creation rather than reading the
        // property again later.
        val binding = this.binding
        task = object : AsyncFetchTask() {
            override fun onPostExecute(result: String) {
                val app = AppInfoParser.parse(result)
                // A null parse result closes the dialog, so the user never gets buttons without
                // the app's name and privacy link.
                if (app == null) {
                    dismiss()
                    Toast.makeText(context, "网络获取应用失败", Toast.LENGTH_SHORT).show()
                } else {
                    binding.appNameView.text = "是否下载" + app.name + "应用？"
                    binding.privacyView.text = "隐私条款链接:\n" + app.privacyUrl
                    binding.cancelButton.isClickable = true
                    binding.confirmButton.isClickable = true
                    binding.goListButton.isClickable = true
                }
            }
        }.also { it.execute(appUrl) }
        binding.cancelButton.setOnClickListener {
            if (callback != null) {
                callback!!.onCancel()
            }
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            if (callback != null) {
                // The list button is revealed before the callback runs. Afterwards cancel and
                // confirm are hidden, so the download cannot be confirmed twice and only the list
                // and close buttons remain.
                binding.appNameView.text = "正在下载中...(可在通知栏或者查看列表按钮进入列表中取消下载)"
                binding.goListButton.visibility = View.VISIBLE
                callback!!.onConfirm()
                binding.cancelButton.visibility = View.GONE
                binding.confirmButton.visibility = View.GONE
            } else {
                Toast.makeText(context, "网络异常，下载失败", Toast.LENGTH_SHORT).show()
                dismiss()
            }
        }
        binding.goListButton.setOnClickListener {
            // Opens the download service's list page, where a running download can be managed.
            DownloadService.enterAPPDownloadListPage(activity)
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        // The buttons stay unclickable until the app info has loaded, so no choice is made without
        // the name and privacy link shown. This follows the listeners, which make a view clickable.
        binding.cancelButton.isClickable = false
        binding.confirmButton.isClickable = false
        binding.goListButton.isClickable = false
        // The list button stays hidden until confirm is pressed.
        binding.goListButton.visibility = View.GONE
    }

    fun clearCache() {
        this.cache?.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // A closed dialog takes no late result of its task.
        task?.cancel(true)
        clearCache()
    }
}

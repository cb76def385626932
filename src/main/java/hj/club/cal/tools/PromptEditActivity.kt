/*
 * Edits a prompt's title and body and stores them as two linked records: a Prompt holding the
 * title, time and a short preview, and a PromptContent holding the full text. onCreate reads an
 * optional Prompt from the intent; if one arrived, its PromptContent is loaded on the IO
 * dispatcher and put into the body field. The text watchers only recolour the save button and
 * update the character count. Saving runs saveData on IO, then returns both objects with result
 * code 1. The back button and system back share one unsaved-change check that falls back to a
 * confirmation dialog.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.finance.mortgagecal.R
import hj.club.cal.binding.PromptEditBinding as ActivityPromptEditBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Prompt
import hj.club.cal.entity.PromptContent
import hj.club.cal.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromptEditActivity:BaseActivity2() {
    lateinit var binding: ActivityPromptEditBinding
    /**
     * Null means a new prompt; it is set from the intent or created by saveData.
     */
    private var prompt: Prompt? = null
    /**
     * Stays null until the load in onCreate finishes or saveData builds one.
     */
    private var promptContent: PromptContent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPromptEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prompt = intent.getParcelableExtra<Prompt>("prompt_key")

        binding.backButton.setOnClickListener {
            if (TextUtils.isEmpty(binding.titleView.text) &&
                TextUtils.isEmpty(binding.contentView.text)){
                finish()
                return@setOnClickListener
            }
            // The unchanged comparison needs both objects, so a new prompt with any text always
            // reaches the dialog.
            if (prompt != null && promptContent != null) {
                if (prompt!!.title == binding.titleView.text.toString() &&
                    promptContent!!.content == binding.contentView.text.toString()){
                    finish()
                    return@setOnClickListener
                }
            }
            /*
                内容有改动，弹窗确认是否退出
             */
            showExitDialog()
        }

        binding.titleView.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The button is main_color only when both the title and the body are non-empty
                // after trimming; otherwise it is gray3. Only the colour changes here; the save
                // handler does its own checks.
                if (TextUtils.isEmpty(s?.trim())){
                    binding.saveButton.setTextColor(resources.getColor(R.color.gray3))
                }else{
                    if (TextUtils.isEmpty(binding.contentView.text.trim())){
                        binding.saveButton.setTextColor(resources.getColor(R.color.gray3))
                    }else{
                        binding.saveButton.setTextColor(resources.getColor(R.color.main_color))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.contentView.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only text counts as 0字. Otherwise the count uses the untrimmed
                // length, so "  ab " shows 5字.
                if (TextUtils.isEmpty(s?.trim()) || s?.length == 0){
                    binding.wordSizeView.text = "0字"
                    binding.saveButton.setTextColor(resources.getColor(R.color.gray3))

                }else{
                    binding.wordSizeView.text = "${s!!.length}字"

                    if (TextUtils.isEmpty(binding.titleView.text.trim())){
                        binding.saveButton.setTextColor(resources.getColor(R.color.gray3))
                    }else{
                        binding.saveButton.setTextColor(resources.getColor(R.color.main_color))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.contentView.requestFocus()
        binding.saveButton.setOnClickListener {
            // Turned off so a second tap cannot start another save while one is running. It is
            // turned back on after a failed check or once saving completes.
            binding.saveButton.isClickable = false
            if (TextUtils.isEmpty(binding.titleView.text.trim()) ||
                TextUtils.isEmpty(binding.contentView.text.trim())){
                binding.saveButton.isClickable = true

                // The title is checked first, so when both fields are empty only the title toast
                // appears.
                if (TextUtils.isEmpty(binding.titleView.text.trim())){
                    ToastUtils.show(this,"请输入标题")
                    return@setOnClickListener
                }
                ToastUtils.show(this,"请输入内容")
                return@setOnClickListener
            }
            lifecycleScope.launch(Dispatchers.IO){
                saveData()
                /*
                    保存数据
                 */
                withContext(Dispatchers.Main){
                    binding.saveButton.isClickable = true
                    ToastUtils.show(this@PromptEditActivity,"保存成功")
                    /*
                        弹出提示
                     */
                    if (prompt != null && promptContent != null){
                        val intent = Intent()
                        intent.putExtra("prompt_key",prompt)
                        intent.putExtra("prompt_content_key",promptContent)
                        setResult(1,intent)
                    }
                    finish()
                }
            }

        }
        if (prompt != null){
            binding.titleView.setText(prompt!!.title)
            lifecycleScope.launch(Dispatchers.IO) {
                promptContent = CalDatabase.getInstance()
                    .promptContentDao()
                    .getByPromptId(prompt!!.id)
                withContext(Dispatchers.Main){
                    // An empty or missing stored content leaves the body field untouched.
                    if (!TextUtils.isEmpty(promptContent?.content)){
                        binding.contentView.setText(promptContent!!.content)
                    }
                }
            }

        }
    }

    internal suspend fun saveData(){
        // The preview keeps at most the first 20 characters. For example, a 25-character body
        // stores characters 0 to 19, while a 12-character body is stored whole.
        val preview = if (binding.contentView.text.length > 20)
            binding.contentView.text.substring(0, 20)
        else
            binding.contentView.text.toString()
        /*
            prompt只存储内容的前20个字
         */
        if (prompt != null){
            prompt!!.time = System.currentTimeMillis()
            prompt!!.title = binding.titleView.text.toString()
            prompt!!.desc = preview
        }else{
            // Id 0L marks a row not yet in the database; the branch below relies on it.
            prompt = Prompt(
                id = 0L,
                time = System.currentTimeMillis(),
                title = binding.titleView.text.toString(),
                desc = preview
            )
        }
        if (promptContent != null){
            promptContent!!.content = binding.contentView.text.toString()
        }else{
            promptContent = PromptContent(
                id = 0L,
                content = binding.contentView.text.toString(),
                promptId = 0L
            )
        }
        val promptDao = CalDatabase.getInstance().promptDao()
        // A non-zero id updates the existing row. Otherwise insert returns the new row id, which
        // is written back so a later save updates that row instead of inserting again.
        if (prompt!!.id != 0L){
            promptDao.update(prompt!!)
        }else{
            val id = promptDao.insert(prompt!!)
            prompt!!.id = id
            /*
                id为0表示新数据，插入后回写id
             */
        }
        // This link is only valid after the Prompt has been written, because a new Prompt has no
        // id until its insert returns.
        promptContent!!.promptId = prompt!!.id
        val promptContentDao = CalDatabase.getInstance().promptContentDao()
        // Same insert-or-update rule as for the Prompt, keyed on the content's own id.
        if (promptContent!!.id != 0L){
            promptContentDao.update(promptContent!!)
        }else{
            val id = promptContentDao.insert(promptContent!!)
            promptContent!!.id = id
        }
        /*
            与上面prompt对象的处理类似
         */
    }

    /**
     * Repeats the back button's check, so system back and the on-screen button behave the same.
     */
    override fun onBackPressed() {
        if (TextUtils.isEmpty(binding.titleView.text) &&
            TextUtils.isEmpty(binding.contentView.text)){
            finish()
            return
        }
        if (prompt != null && promptContent != null) {
            if (prompt!!.title == binding.titleView.text.toString() &&
                promptContent!!.content == binding.contentView.text.toString()){
                finish()
                return
            }
        }
        /*
            内容有改动，弹窗确认是否退出
         */
        showExitDialog()
    }

    /**
     * Confirm dismisses the dialog and finishes without saving; cancel only dismisses, leaving the
     * edits in place.
     */
    private fun showExitDialog(){
        TipsDialogFragment().apply {
            setTitle("提示")
            setMessage("内容尚未保存，是否确定退出？")
            setConfirmButton("确定",object :TipsDialogFragment.OnConfirmListener{
                override fun onConfirm() {
                    dismiss()
                    finish()

                }
            })
            setCancelButton("取消",object :TipsDialogFragment.OnCancelListener{
                override fun onCancel() {
                    dismiss()
                }
            })
            show(supportFragmentManager,"exit")
        }
    }
}

/*
 * Exercises the prompt screens on the app's own database: the list, the editor, the display screen
 * with auto-scroll, speed settings and a floating window, and deletion. Before each test,
 * reflection clears the per-process instances so this test's application gets new ones, and the
 * test waits for the seeded prompt. Work finishing off the main thread is awaited with waitFor,
 * and stored results are checked by counting rows with raw SQL.
 */
package hj.club.cal.tools

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import club.galvorix.home.AutoScrollView
import com.finance.mortgagecal.R
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Prompt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PromptTest {
    @Before
    fun reset() {
        // both keep one instance per process; each test has its own application
        for (c in listOf(CalDatabase::class.java, PromptFloatShowManager::class.java)) {
            // The null receiver works because the field is static; setAccessible lets the write
            // reach it even when it is not public.
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // the first open seeds the usage prompt in the background
        waitFor { count("SELECT COUNT(*) FROM prompt_content WHERE prompt_id = 1") == 1 }
    }

    // database work runs on background threads; run the main looper until it is done
    private fun waitFor(done: () -> Boolean) {
        // Each round drains the main looper so callbacks posted from background work run, then
        // tests the condition, then sleeps 50 ms. After about 5 s of sleeping it throws, so a
        // stuck test fails instead of hanging.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Binds args to the ? placeholders and returns the first column of the first row. A COUNT
     * query always yields one row, and use closes the cursor.
     */
    private fun count(sql: String, vararg args: Any) =
        CalDatabase.getInstance().openHelper.readableDatabase.query(sql, args).use { it.moveToFirst(); it.getInt(0) }

    private fun show(): PromptShowActivity {
        val intent = Intent().putExtra("prompt_key", Prompt(1, 0, "使用说明", ""))
        val a = Robolectric.buildActivity(PromptShowActivity::class.java, intent).setup().get()
        // The content text appears only after a background load, so the test waits for it before
        // touching the screen.
        waitFor { a.findViewById<TextView>(R.id.content_view).text.isNotEmpty() }
        return a
    }

    /**
     * The cast throws if no fragment has the tag, and requireView throws if the dialog has no
     * view, so a missing dialog fails the test at once.
     */
    private fun dialog(a: PromptShowActivity, tag: String) =
        (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    @Test
    fun listShowsSeededPromptAndOpensIt() {
        val a = Robolectric.buildActivity(PromptActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount == 1 }
        assertEquals("使用说明", list.getChildAt(0).findViewById<TextView>(R.id.title_view).text)
        // nextStartedActivity removes the intent it returns, so the add button's intent is the
        // next one read.
        list.getChildAt(0).performClick()
        assertEquals(PromptShowActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.add_button).performClick()
        assertEquals(PromptEditActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun editorSavesTitlePreviewAndContent() {
        val a = Robolectric.buildActivity(PromptEditActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.title_view).setText("开场白")
        a.findViewById<EditText>(R.id.content_view).setText("大家好，".repeat(6))
        // Six repetitions of the four-character greeting make 24 characters.
        assertEquals("24字", a.findViewById<TextView>(R.id.word_size_view).text)
        a.findViewById<View>(R.id.save_button).performClick()
        waitFor { a.isFinishing }
        // Joins each prompt to its content. desc is in backticks because DESC is an SQL keyword.
        // The stored desc is the first 20 characters (five repetitions), while content keeps all
        // 24.
        val sql = "SELECT COUNT(*) FROM prompt JOIN prompt_content ON prompt_id = prompt.id WHERE title = ? AND `desc` = ? AND content = ?"
        assertEquals(1, count(sql, "开场白", "大家好，".repeat(5), "大家好，".repeat(6)))
    }

    @Test
    fun playScrollsAndPauseStops() {
        val a = show()
        val scroll = a.findViewById<AutoScrollView>(R.id.scroll_view)
        a.findViewById<View>(R.id.prompt_play_button).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.edit_button).visibility)
        // idleFor advances the looper clock by 2 s and runs whatever falls due in that time. Both
        // the scroll position and the progress bar must have moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(scroll.scrollY > 0)
        assertTrue(a.findViewById<SeekBar>(R.id.process_view).progress > 0)
        a.findViewById<View>(R.id.prompt_play_button).performClick()
        val y = scroll.scrollY
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(y, scroll.scrollY)
        assertFalse(scroll.isAutoScrolling)
    }

    @Test
    fun settingsChangeSpeedAndKeepIt() {
        val a = show()
        a.findViewById<View>(R.id.prompt_settings_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = dialog(a, "settings")
        sheet.findViewById<SeekBar>(R.id.speed_process_view).progress = 5
        assertEquals("X2.5", sheet.findViewById<TextView>(R.id.speed_value_view).text)
        sheet.findViewById<View>(R.id.confirm_button).performClick()
        assertEquals(2.5f, a.speed)
        // show() opens a second activity, and it must read back 2.5, so the speed outlives the
        // first screen.
        assertEquals(2.5f, show().speed)
    }

    @Test
    fun floatWindowNeedsOverlayPermission() {
        val a = show()
        a.findViewById<View>(R.id.prompt_float_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without overlay permission, the tap shows a "permission" dialog whose cancel button
        // opens the system overlay settings. ShadowSettings then reports the permission as granted
        // for the next tap.
        dialog(a, "permission").findViewById<View>(R.id.cancel_button).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        a.findViewById<View>(R.id.prompt_float_button).performClick()
        // the window is added, then the app steps aside to the home screen
        assertTrue(shadowOf(a.application).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        // a second tap replaces the window instead of stacking another
        a.findViewById<View>(R.id.prompt_float_button).performClick()
        // Shadow.extract gives Robolectric's record of the views added through the window manager.
        // Views holding status_bar_view are the float windows.
        val wm = Shadow.extract<ShadowWindowManagerImpl>(a.application.getSystemService(Context.WINDOW_SERVICE))
        assertEquals(1, wm.views.count { it.findViewById<View>(R.id.status_bar_view) != null })
    }

    @Test
    fun deleteRemovesPromptAndContent() {
        val a = show()
        a.findViewById<View>(R.id.delete_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog(a, "delete").findViewById<View>(R.id.confirm_button).performClick()
        waitFor { a.isFinishing }
        // The whole table is counted, so no content row may remain, the seeded one included.
        assertEquals(0, count("SELECT COUNT(*) FROM prompt_content"))
    }
}

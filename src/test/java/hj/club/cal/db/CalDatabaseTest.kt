/*
 * Robolectric tests for the app's database singleton. One test checks that a fresh install reaches
 * schema version 5 with its seed rows. The other builds a version 1 file by hand and checks that
 * opening it keeps the old rows and adds and drops tables on the way to version 5. Before each
 * test, reset clears the singleton by reflection so getInstance opens the file again, and every
 * row check goes through assertCount, which polls because seeding runs off the test thread.
 */
package hj.club.cal.db

import android.database.sqlite.SQLiteDatabase
import hj.club.cal.CalApplication
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalDatabaseTest {
    @Before
    fun reset() {
        // getInstance keeps one database per process; each test starts from its own file
        CalDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    // the seeds are written by a background coroutine, so wait for them
    private fun assertCount(expected: Long, sql: String, vararg args: Any) {
        // Opening the writable database is what makes the singleton create or upgrade the file, so
        // the first assertCount in a test also triggers setup.
        val db = CalDatabase.getInstance().openHelper.writableDatabase
        var n = -1L
        // Makes up to 100 tries 50 ms apart, roughly five seconds, before giving up.
        for (i in 0 until 100) {
            n = db.query(sql, args).use { it.moveToFirst(); it.getLong(0) }
            // If the count never matches, n keeps the last value read, so the failure reports the
            // count actually found.
            if (n == expected) break
            Thread.sleep(50)
        }
        assertEquals(expected, n)
    }

    @Test
    fun freshInstallCreatesVersion5WithSeeds() {
        assertCount(1, "SELECT COUNT(*) FROM prompt WHERE title = '使用说明'")
        val tips = CalApplication.instance.getString(com.finance.mortgagecal.R.string.prompt_tips)
        // prompt_id 1 ties the seeded content to the first prompt row, which takes id 1 in an
        // empty table.
        assertCount(1, "SELECT COUNT(*) FROM prompt_content WHERE prompt_id = 1 AND content = ?", tips)
        // Three seeded list rows, two of them with type 1.
        assertCount(3, "SELECT COUNT(*) FROM list")
        assertCount(2, "SELECT COUNT(*) FROM list WHERE type = 1")
        assertEquals(5, CalDatabase.getInstance().openHelper.readableDatabase.version)
    }

    @Test
    fun version1IsMigratedTo5() {
        // The file is written under the name the singleton opens, and its directory may not exist
        // yet in a fresh sandbox.
        val file = CalApplication.instance.getDatabasePath("good_cal.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE `prompt` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `title` TEXT NOT NULL, `desc` TEXT NOT NULL)")
            it.execSQL("CREATE TABLE `prompt_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `prompt_id` INTEGER NOT NULL, FOREIGN KEY(`prompt_id`) REFERENCES `prompt`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            it.execSQL("CREATE INDEX `index_prompt_content_id_prompt_id` ON `prompt_content` (`id`, `prompt_id`)")
            it.execSQL("INSERT INTO prompt VALUES (7, 0, '旧稿', '旧内容')")
            // Stamping version 1 makes the next open run the upgrade path rather than the
            // fresh-install path.
            it.version = 1
        }
        // The row inserted with id 7 must survive the upgrade unchanged.
        assertCount(1, "SELECT COUNT(*) FROM prompt WHERE id = 7")
        assertCount(3, "SELECT COUNT(*) FROM list")
        // After reaching version 5, rapid_result must be gone and accounting must exist.
        assertCount(0, "SELECT COUNT(*) FROM sqlite_master WHERE name = 'rapid_result'")
        assertCount(1, "SELECT COUNT(*) FROM sqlite_master WHERE name = 'accounting'")
        assertEquals(5, CalDatabase.getInstance().openHelper.readableDatabase.version)
    }
}

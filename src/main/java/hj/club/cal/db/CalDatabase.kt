/*
 * Defines the app's Room database at schema version 5 over four entity tables, hands out one
 * shared instance through getInstance, and seeds starter rows. getInstance builds the database
 * lazily with a creation callback and a chain of four migrations, then caches the result in
 * instance. The callback and migration1To2 read instance back to reach the DAOs, so their seeding
 * depends on it already being assigned. Seeding runs in coroutines on the IO dispatcher, so it
 * finishes some time after the call that opened the database.
 */
package hj.club.cal.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.finance.mortgagecal.R
import hj.club.cal.CalApplication
import hj.club.cal.dao.AccountDao
import hj.club.cal.dao.ListDao
import hj.club.cal.dao.PromptContentDao
import hj.club.cal.dao.PromptDao
import hj.club.cal.entity.Accounting
import hj.club.cal.entity.ListItem
import hj.club.cal.entity.Prompt
import hj.club.cal.entity.PromptContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *数据库
 * 数据库升级步骤：
 *  1.升级@Database中的version
 *  2.创建一个Migration，重写migrate方法，在方法中写升级版本、创建表的代码
 *  3.Room.databaseBuilder().addMigration()，将创建的Migration实例加入构造器中
 *  */
@Database(entities = [Prompt::class, PromptContent::class, ListItem::class, Accounting::class], version = 5, exportSchema = false)
abstract class CalDatabase : RoomDatabase() {
    /**
     * Room generates these DAO accessors; the seeding code below calls promptDao, promptContentDao
     * and listDao on the cached instance.
     */
    abstract fun promptDao(): PromptDao
    abstract fun promptContentDao(): PromptContentDao
    abstract fun listDao(): ListDao
    abstract fun accountingDao(): AccountDao

    companion object {
        /**
         * Cached singleton, null until the first getInstance call finishes build; the callback and
         * migration1To2 read it to reach the DAOs.
         */
        private var instance: CalDatabase? = null

        /**
         * 初始化创建数据库
         */
        fun getInstance(): CalDatabase {
            // The cache is checked once without a lock and again inside synchronized, so
            // concurrent first callers build the database only once; later calls return the cached
            // value without locking.
            return instance ?: synchronized(this) {
                // The file name fixes where the data lives on disk; changing it would open a new,
                // empty database instead of the existing one.
                instance ?: Room
                    .databaseBuilder(CalApplication.instance, CalDatabase::class.java, "good_cal.db")
                    .addCallback(object : RoomDatabase.Callback() {
                        // Runs only when the database file is first created, not on later opens or
                        // upgrades; an install upgraded from version 1 gets its list rows from
                        // migration1To2 instead.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            // If instance is still null at this point, all seeding here is
                            // skipped.
                            instance?.run {
                                GlobalScope.launch(Dispatchers.IO) {
                                    val des = CalApplication.instance.resources.getString(R.string.prompt_tips)
                                    // substring(0, 20) needs the prompt_tips string to be at least
                                    // 20 characters long; a shorter string throws inside the
                                    // coroutine, and none of the later inserts run.
                                    val promptGuide1 = Prompt(1, System.currentTimeMillis(), "使用说明", des.substring(0, 20))
                                    promptDao().insert(promptGuide1)
                                    // The content row carries the full tips text, while the prompt
                                    // above keeps only its first 20 characters.
                                    val promptGuideDetail1 = PromptContent(1, des, 1)
                                    promptContentDao().insert(promptGuideDetail1)
                                    // One shared timestamp gives all three rows equal create and
                                    // update times.
                                    val current = System.currentTimeMillis()
                                    // The three starter rows use fixed ids 1 to 3 and differ only
                                    // in their text and the three trailing integers; the second
                                    // and third rows differ just in the sixth argument, 0 against
                                    // 1.
                                    val defaultList1 =
                                        ListItem(
                                            1,
                                            "本条为记事内容，可点击页面底部【+】按钮添加记事，【单击】本条可重新编辑，记事不可切换【完成】或者【未完成】状态。",
                                            null,
                                            current,
                                            current,
                                            0,
                                            1,
                                            0
                                        )
                                    val defaultList2 =
                                        ListItem(
                                            2,
                                            "本条为未完成待办内容，可点击页面底部加号按钮添加待办，【单击】本条可重新编辑，【长按】本条可转为【完成】状态。",
                                            null,
                                            current,
                                            current,
                                            0,
                                            0,
                                            1
                                        )
                                    val defaultList3 =
                                        ListItem(
                                            3,
                                            "本条为已完成待办内容，可点击页面底部加号按钮添加待办，【单击】本条可重新编辑，【长按】本条可转为【未完成】状态。",
                                            null,
                                            current,
                                            current,
                                            1,
                                            0,
                                            1
                                        )
                                    // The inserts run in id order, one after another, inside the
                                    // single IO coroutine.
                                    listDao().run {
                                        insert(defaultList1)
                                        insert(defaultList2)
                                        insert(defaultList3)
                                    }
                                }
                            }
                        }
                    })
                    .addMigrations(migration1To2)
                    .addMigrations(migration2To3)
                    .addMigrations(migration3To4)
                    .addMigrations(migration4To5)
                    .build()
                    .apply { instance = this }
            }
        }

        /**
         * 数据库从版本1升级到2：创建list表并写入默认数据
         */
        private val migration1To2 = object : Migration(1, 2) {
            // Room runs this when it opens an install at version 1, then applies 2→3, 3→4 and 4→5
            // in turn to reach version 5.
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets this statement succeed even when a list table is already
                // present.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `picture_url` TEXT, `createtime`INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `updatetime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `checkstatus` INTEGER NOT NULL DEFAULT 0, `bgcolor` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0)"
                )
                // This repeats the onCreate list rows because an upgraded install never triggers
                // onCreate. The seeding is launched asynchronously, so it runs after migrate
                // returns and is not part of the schema change, and it is skipped when instance is
                // null.
                instance?.run {
                    GlobalScope.launch(Dispatchers.IO) {
                        val current = System.currentTimeMillis()
                        val defaultList1 =
                            ListItem(
                                1,
                                "本条为记事内容，可点击页面底部【+】按钮添加记事，【单击】本条可重新编辑，记事不可切换【完成】或者【未完成】状态。",
                                null,
                                current,
                                current,
                                0,
                                1,
                                0
                            )
                        val defaultList2 =
                            ListItem(
                                2,
                                "本条为未完成待办内容，可点击页面底部加号按钮添加待办，【单击】本条可重新编辑，【长按】本条可转为【完成】状态。",
                                null,
                                current,
                                current,
                                0,
                                0,
                                1
                            )
                        val defaultList3 =
                            ListItem(
                                3,
                                "本条为已完成待办内容，可点击页面底部加号按钮添加待办，【单击】本条可重新编辑，【长按】本条可转为【未完成】状态。",
                                null,
                                current,
                                current,
                                1,
                                0,
                                1
                            )
                        listDao().run {
                            insert(defaultList1)
                            insert(defaultList2)
                            insert(defaultList3)
                        }
                    }
                }
            }
        }

        /**
         * 数据库从版本2升级到3：创建accounting表
         */
        private val migration2To3 = object : Migration(2, 3) {
            // The columns must match what Room expects for the Accounting entity, or Room's schema
            // check fails when the database opens.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `accounting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` REAL NOT NULL DEFAULT 0, `name` TEXT, `tips` TEXT, `createtime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `updatetime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `iconId` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0)"
                )
            }
        }

        /**
         * 数据库从版本3升级到4：创建rapid_result表
         */
        private val migration3To4 = object : Migration(3, 4) {
            // This table is created only to be dropped by migration4To5; no entity in @Database
            // maps to it, so fresh installs at version 5 never have it.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `rapid_result` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rapid_count` INTEGER NOT NULL, `reward_points` INTEGER NOT NULL, `success_count` INTEGER NOT NULL, `error_count` INTEGER NOT NULL, `time` INTEGER NOT NULL, `start_time` INTEGER NOT NULL)"
                )
            }
        }

        /**
         * 数据库从版本4升级到5：删除rapid_result表
         */
        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF EXISTS keeps the drop from failing when the table is already absent.
                database.execSQL(
                    """
                    DROP TABLE IF EXISTS rapid_result
                    """.trimIndent()
                )
            }
        }

    }

}

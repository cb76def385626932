/*
 * Room database for four tables, prompt, prompt_content, list and accounting, at schema version 5.
 * createOpenHelper sets up a RoomOpenHelper delegate that creates, drops, opens and validates the
 * schema, then hands that callback to the configured SQLite open helper factory. Opening a
 * connection turns on foreign keys and starts the invalidation tracker that LiveData queries rely
 * on. clearAllTables empties all four tables in one transaction, and each DAO getter builds its
 * implementation once and shares this database with it.
 */
package hj.club.cal.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import hj.club.cal.dao.AccountDao;
import hj.club.cal.dao.AccountingDaoImpl;
import hj.club.cal.dao.ListDao;
import hj.club.cal.dao.ListDaoImpl;
import hj.club.cal.dao.PromptContentDao;
import hj.club.cal.dao.PromptContentDao_Impl;
import hj.club.cal.dao.PromptDao;
import hj.club.cal.dao.PromptDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CalDatabase_Impl extends CalDatabase {
  // volatile so that the unsynchronized first read in each getter sees a fully built DAO published
  // by another thread.
  private volatile PromptDao promptDao;

  private volatile PromptContentDao promptContentDao;

  private volatile ListDao listDao;

  private volatile AccountDao accountingDao;

  // Room calls this while initializing; the file itself is opened later through the returned
  // helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 5 is the schema version; RoomOpenHelper compares it with the file's stored version to decide
    // whether creation or migration runs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prompt` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `title` TEXT NOT NULL, `desc` TEXT NOT NULL)");
        // ON DELETE CASCADE removes a prompt's content rows when the prompt is deleted, but SQLite
        // enforces it only while foreign_keys is on, which onOpen sets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prompt_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `prompt_id` INTEGER NOT NULL, FOREIGN KEY(`prompt_id`) REFERENCES `prompt`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_prompt_content_id_prompt_id` ON `prompt_content` (`id`, `prompt_id`)");
        // CURRENT_TIMESTAMP fills createtime and updatetime when an insert omits them;
        // checkstatus, bgcolor and type default to 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `picture_url` TEXT, `createtime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `updatetime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `checkstatus` INTEGER NOT NULL DEFAULT 0, `bgcolor` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `accounting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` REAL NOT NULL DEFAULT 0, `name` TEXT, `tips` TEXT, `createtime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `updatetime` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `iconId` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0)");
        // room_master_table holds the schema identity hash under the fixed id 42; RoomOpenHelper
        // reads it on later opens to detect a schema that no longer matches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ad175854c26986d2cd89f39e54d437cf')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `prompt`");
        _db.execSQL("DROP TABLE IF EXISTS `prompt_content`");
        _db.execSQL("DROP TABLE IF EXISTS `list`");
        _db.execSQL("DROP TABLE IF EXISTS `accounting`");
        // Listeners are told of the destructive migration only after the four tables are dropped.
        if (CalDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CalDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // onCreate listeners run only when the file is newly created, after createAllTables.
        if (CalDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CalDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the tracker and the callbacks that follow work against
        // this connection.
        CalDatabase_Impl.this.mDatabase = _db;
        // Foreign keys are per connection in SQLite and off by default, so they are enabled on
        // every open.
        _db.execSQL("PRAGMA foreign_keys = ON");
        CalDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CalDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CalDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CalDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Any FTS sync triggers are dropped before the migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table in turn against the schema read from the file and returns a failure
      // naming the first table that differs, with expected and found descriptions; success comes
      // only when all four match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPrompt = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are the name, SQL type, NOT NULL flag, primary-key position (1 for id,
        // 0 otherwise), default value text and origin.
        _columnsPrompt.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrompt.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrompt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrompt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrompt = new TableInfo("prompt", _columnsPrompt, _foreignKeysPrompt, _indicesPrompt);
        final TableInfo _existingPrompt = TableInfo.read(_db, "prompt");
        // A mismatch stops validation at this table, and the later tables are not checked.
        if (! _infoPrompt.equals(_existingPrompt)) {
          return new RoomOpenHelper.ValidationResult(false, "prompt(hj.club.cal.vo.Prompt).\n"
                  + " Expected:\n" + _infoPrompt + "\n"
                  + " Found:\n" + _existingPrompt);
        }
        final HashMap<String, TableInfo.Column> _columnsPromptContent = new HashMap<String, TableInfo.Column>(3);
        _columnsPromptContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptContent.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromptContent.put("prompt_id", new TableInfo.Column("prompt_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromptContent = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns, matching the prompt_content DDL.
        _foreignKeysPromptContent.add(new TableInfo.ForeignKey("prompt", "CASCADE", "NO ACTION",Arrays.asList("prompt_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPromptContent = new HashSet<TableInfo.Index>(1);
        _indicesPromptContent.add(new TableInfo.Index("index_prompt_content_id_prompt_id", false, Arrays.asList("id", "prompt_id")));
        final TableInfo _infoPromptContent = new TableInfo("prompt_content", _columnsPromptContent, _foreignKeysPromptContent, _indicesPromptContent);
        final TableInfo _existingPromptContent = TableInfo.read(_db, "prompt_content");
        if (! _infoPromptContent.equals(_existingPromptContent)) {
          return new RoomOpenHelper.ValidationResult(false, "prompt_content(hj.club.cal.vo.PromptContent).\n"
                  + " Expected:\n" + _infoPromptContent + "\n"
                  + " Found:\n" + _existingPromptContent);
        }
        final HashMap<String, TableInfo.Column> _columnsList = new HashMap<String, TableInfo.Column>(8);
        _columnsList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsList.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsList.put("picture_url", new TableInfo.Column("picture_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected defaults are the same text written in the list DDL above.
        _columnsList.put("createtime", new TableInfo.Column("createtime", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsList.put("updatetime", new TableInfo.Column("updatetime", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsList.put("checkstatus", new TableInfo.Column("checkstatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsList.put("bgcolor", new TableInfo.Column("bgcolor", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsList.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoList = new TableInfo("list", _columnsList, _foreignKeysList, _indicesList);
        final TableInfo _existingList = TableInfo.read(_db, "list");
        if (! _infoList.equals(_existingList)) {
          return new RoomOpenHelper.ValidationResult(false, "list(hj.club.cal.vo.ListItem).\n"
                  + " Expected:\n" + _infoList + "\n"
                  + " Found:\n" + _existingList);
        }
        final HashMap<String, TableInfo.Column> _columnsAccounting = new HashMap<String, TableInfo.Column>(8);
        _columnsAccounting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounting.put("value", new TableInfo.Column("value", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounting.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounting.put("tips", new TableInfo.Column("tips", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounting.put("createtime", new TableInfo.Column("createtime", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounting.put("updatetime", new TableInfo.Column("updatetime", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounting.put("iconId", new TableInfo.Column("iconId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounting.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccounting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccounting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccounting = new TableInfo("accounting", _columnsAccounting, _foreignKeysAccounting, _indicesAccounting);
        final TableInfo _existingAccounting = TableInfo.read(_db, "accounting");
        if (! _infoAccounting.equals(_existingAccounting)) {
          return new RoomOpenHelper.ValidationResult(false, "accounting(hj.club.cal.vo.Accounting).\n"
                  + " Expected:\n" + _infoAccounting + "\n"
                  + " Found:\n" + _existingAccounting);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ad175854c26986d2cd89f39e54d437cf", "cfb2644677f749e24eb461aa2b56a2d3");
    // The helper takes configuration.name as its file name and is built by whatever factory the
    // configuration supplies, with the RoomOpenHelper above as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views; changes to any of the four listed tables notify
    // observers, such as PromptDao's getAll for prompt.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "prompt","prompt_content","list","accounting");
  }

  @Override
  public void clearAllTables() {
    // Clearing does disk work and is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // LOLLIPOP is API 21; from that level on, foreign-key checks are deferred to commit, and below
    // it they are switched off entirely for the clear.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring lets the deletes run in any order, such as prompt before prompt_content, with
        // the checks made only at commit.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `prompt`");
      _db.execSQL("DELETE FROM `prompt_content`");
      _db.execSQL("DELETE FROM `list`");
      _db.execSQL("DELETE FROM `accounting`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws and commits only when setTransactionSuccessful was reached;
      // below API 21, for example on API 19, foreign keys are then turned back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes pending pages back to the main file before VACUUM reclaims
      // the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PromptDao promptDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from building separate instances.
    if (promptDao != null) {
      return promptDao;
    } else {
      synchronized(this) {
        if(promptDao == null) {
          promptDao = new PromptDao_Impl(this);
        }
        return promptDao;
      }
    }
  }

  @Override
  public PromptContentDao promptContentDao() {
    // Same lazy single-instance pattern as promptDao.
    if (promptContentDao != null) {
      return promptContentDao;
    } else {
      synchronized(this) {
        if(promptContentDao == null) {
          promptContentDao = new PromptContentDao_Impl(this);
        }
        return promptContentDao;
      }
    }
  }

  @Override
  public ListDao listDao() {
    // Same lazy single-instance pattern as promptDao.
    if (listDao != null) {
      return listDao;
    } else {
      synchronized(this) {
        if(listDao == null) {
          listDao = new ListDaoImpl(this);
        }
        return listDao;
      }
    }
  }

  @Override
  public AccountDao accountingDao() {
    // Same lazy single-instance pattern as promptDao.
    if (accountingDao != null) {
      return accountingDao;
    } else {
      synchronized(this) {
        if(accountingDao == null) {
          accountingDao = new AccountingDaoImpl(this);
        }
        return accountingDao;
      }
    }
  }
}

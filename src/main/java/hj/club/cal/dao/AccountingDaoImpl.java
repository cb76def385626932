/*
 * Room access to the accounting table. Three statement adapters share bindItem to write an
 * entity's fields in one column order; insert, update and delete each run inside their own
 * transaction. getLatestId reads MAX(id) once, while the two range queries return LiveData that
 * reruns its query whenever the accounting table changes. Entity fields map to columns under other
 * names: money is value, time is createtime, categoryIndex is iconId.
 */
package hj.club.cal.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import hj.club.cal.entity.Accounting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the accounting table.
 */
public final class AccountingDaoImpl implements AccountDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Accounting> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Accounting> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<Accounting> updateAdapter;

  public AccountingDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Accounting>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL instead of storing 0 as the key; with OR REPLACE, a
        // non-zero id that already exists has its row replaced whole.
        return "INSERT OR REPLACE INTO `accounting` (`id`,`value`,`name`,`tips`,`createtime`,`updatetime`,`iconId`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Accounting entity) {
        bindItem(statement, entity);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Accounting>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `accounting` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Accounting entity) {
        // Rows are matched by id alone, so only the entity's id matters here.
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Accounting>(database) {
      @Override
      public String createQuery() {
        // Parameters 1 to 8 come from bindItem; parameter 9 is the WHERE id, bound to the same id,
        // so the row keeps its key.
        return "UPDATE OR REPLACE `accounting` SET `id` = ?,`value` = ?,`name` = ?,`tips` = ?,`createtime` = ?,`updatetime` = ?,`iconId` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Accounting entity) {
        bindItem(statement, entity);
        statement.bindLong(9, entity.getId());
      }
    };
  }

  /**
   * Binds slots 1 to 8 in the column order of both the insert and the update statements; changing
   * either column list means changing this too. Null name or tips are bound as NULL.
   */
  private static void bindItem(SupportSQLiteStatement statement, Accounting entity) {
    statement.bindLong(1, entity.getId());
    statement.bindDouble(2, entity.getMoney());
    if (entity.getName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getName());
    }
    if (entity.getTips() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getTips());
    }
    statement.bindLong(5, entity.getTime());
    statement.bindLong(6, entity.getUpdateTime());
    statement.bindLong(7, entity.getCategoryIndex());
    statement.bindLong(8, entity.getType());
  }

  @Override
  public long insert(final Accounting accounting) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The new row's id is returned to the caller.
      long _result = insertionAdapter.insertAndReturnId(accounting);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final Accounting accounting) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // An entity whose id matches no row changes nothing.
      updateAdapter.handle(accounting);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final Accounting accounting) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(accounting);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Long getLatestId() {
    // Takes no arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM accounting", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // MAX over an empty table gives one row holding NULL.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Accounting>> getAccountingsByTypeAndTime(int type, long start, long end) {
    // BETWEEN includes both start and end, and rows come largest amount first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM accounting WHERE type = ? AND createtime BETWEEN ? AND ? ORDER BY value DESC", 3);
    _statement.bindLong(1, type);
    _statement.bindLong(2, start);
    _statement.bindLong(3, end);
    return createLiveData(_statement);
  }

  @Override
  public LiveData<List<Accounting>> getAccountingsByTime(long start, long end) {
    // Both ends are included, and rows come newest first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM accounting WHERE createtime BETWEEN ? AND ? ORDER BY createtime DESC", 2);
    _statement.bindLong(1, start);
    _statement.bindLong(2, end);
    return createLiveData(_statement);
  }

  private LiveData<List<Accounting>> createLiveData(final RoomSQLiteQuery _statement) {
    // The callable runs again on each change to the accounting table while the LiveData is
    // observed; false means it is not run inside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"accounting"}, false, new Callable<List<Accounting>>() {
      @Override
      public List<Accounting> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
          final int _cursorIndexOfCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Sized to the row count up front.
          final List<Accounting> _result = new ArrayList<Accounting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Argument order is id, money, name, tips, time, updateTime, categoryIndex, type; NULL
            // name or tips come back as null.
            _result.add(new Accounting(_cursor.getLong(_cursorIndexOfId), _cursor.getDouble(_cursorIndexOfMoney),
                _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfTips),
                _cursor.getLong(_cursorIndexOfTime), _cursor.getLong(_cursorIndexOfUpdateTime),
                _cursor.getInt(_cursorIndexOfCategoryIndex), _cursor.getInt(_cursorIndexOfType)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused by every rerun, so it is released only when this callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }
}

/*
 * Implements ListDao against a Room database with hand-written SQL. Insert, update and delete each
 * run one statement through a Room adapter inside a transaction. Insert and update share bindItem,
 * so both fill the eight columns in the same order. getLatestId reads the highest id once.
 * getListItemsByTime returns LiveData that reruns its query whenever Room reports a change to the
 * list table.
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

import hj.club.cal.entity.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the list table (notes and to-dos).
 */
public final class ListDaoImpl implements ListDao {
  /**
   * One database serves the three adapters and both queries, so every write and read goes through
   * the same Room transaction and invalidation machinery.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ListItem> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ListItem> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<ListItem> updateAdapter;

  public ListDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ListItem>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a ListItem built with id 0 does not write
        // the literal 0. OR REPLACE makes a row that clashes on a unique column be replaced
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `list` (`id`,`content`,`picture_url`,`createtime`,`updatetime`,`checkstatus`,`bgcolor`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ListItem entity) {
        bindItem(statement, entity);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ListItem>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `list` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ListItem entity) {
        // Only the id is bound, so the other fields of the passed item play no part in which row
        // is deleted.
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ListItem>(database) {
      @Override
      public String createQuery() {
        // The SET list uses the same column order as the INSERT, which lets bindItem fill
        // positions 1 to 8 for both statements.
        return "UPDATE OR REPLACE `list` SET `id` = ?,`content` = ?,`picture_url` = ?,`createtime` = ?,`updatetime` = ?,`checkstatus` = ?,`bgcolor` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ListItem entity) {
        bindItem(statement, entity);
        // Position 9 is the WHERE id. Binding the same id there and in SET position 1 keeps the
        // row's key unchanged.
        statement.bindLong(9, entity.getId());
      }
    };
  }

  /**
   * The positions must stay in step with the column lists of both SQL strings. content and
   * picture_url may be null, so they go through bindNull. The numeric fields are primitives and
   * are always bound.
   */
  private static void bindItem(SupportSQLiteStatement statement, ListItem entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getContent() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getContent());
    }
    if (entity.getPictureUrl() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getPictureUrl());
    }
    statement.bindLong(4, entity.getCreateTime());
    statement.bindLong(5, entity.getUpdateTime());
    statement.bindLong(6, entity.getCheckStatus());
    statement.bindLong(7, entity.getBgColor());
    statement.bindLong(8, entity.getType());
  }

  @Override
  public long insert(final ListItem item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = insertionAdapter.insertAndReturnId(item);
      // Marking success before endTransaction commits the write. If the adapter throws, the
      // finally block ends the transaction without this mark, and the change is rolled back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final ListItem item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The UPDATE changes nothing when no row has the item's id. No error is raised in that case.
      updateAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final ListItem item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Long getLatestId() {
    // On an empty table MAX(id) yields NULL, and the method returns null. A caller adding 1 to get
    // a fresh id must supply its own starting value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM list", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // MAX over an empty table gives one row holding NULL.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : null;
    } finally {
      _cursor.close();
      // Releasing the statement after closing the cursor returns it to Room's statement pool for
      // reuse.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ListItem>> getListItemsByTime(long start, long end) {
    final String _sql = "SELECT * FROM list WHERE createtime BETWEEN ? AND ? ORDER BY createtime ASC";
    // The statement is bound once here and then reused by every rerun of the Callable below. A
    // given LiveData therefore always filters on the start and end it was created with.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, start);
    _statement.bindLong(2, end);
    // Room reruns the Callable each time the list table is invalidated while the LiveData is
    // observed. false means the query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"list"}, false, new Callable<List<ListItem>>() {
      @Override
      public List<ListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name rather than assumed from SELECT *. A missing
          // column throws here instead of yielding misread values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_url");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
          final int _cursorIndexOfCheckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "checkstatus");
          final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgcolor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<ListItem> _result = new ArrayList<ListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The argument order must match ListItem's constructor: id, content, picture_url,
            // createtime, updatetime, checkstatus, bgcolor, type.
            _result.add(new ListItem(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfContent),
                _cursor.getString(_cursorIndexOfPictureUrl), _cursor.getLong(_cursorIndexOfCreateTime),
                _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfCheckStatus),
                _cursor.getInt(_cursorIndexOfBgColor), _cursor.getInt(_cursorIndexOfType)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement can only be released once the Callable itself is discarded, because
        // every rerun needs it.
        _statement.release();
      }
    });
  }
}

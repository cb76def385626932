/*
 * Room data access for the prompt_content table. Writes go through insert and update adapters that
 * are prepared once in the constructor, and CoroutinesRoom runs each write as a suspending call
 * inside a transaction. getByPromptId is a blocking read that maps the first matching row to a
 * PromptContent. All work shares the RoomDatabase passed to the constructor, which owns the
 * connection and the transactions.
 */
package hj.club.cal.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import hj.club.cal.entity.PromptContent;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PromptContentDao_Impl implements PromptContentDao {
  /**
   * Shared with the adapters, which compile their statements against it.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PromptContent> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<PromptContent> updateAdapter;

  public PromptContentDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PromptContent>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT id; any other
        // id, say 7, inserts row 7 or replaces the row already there.
        return "INSERT OR REPLACE INTO `prompt_content` (`id`,`content`,`prompt_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PromptContent entity) {
        // Bind positions follow the column order in createQuery: 1 is id, 2 is content, 3 is
        // prompt_id.
        statement.bindLong(1, entity.getId());
        if (entity.getContent() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContent());
        }
        statement.bindLong(3, entity.getPromptId());
      }
    };
    // Built but never stored or used.
    new EntityDeletionOrUpdateAdapter<PromptContent>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `prompt_content` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PromptContent entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PromptContent>(database) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so it is bound twice; OR REPLACE resolves a constraint
        // conflict by replacing the conflicting row.
        return "UPDATE OR REPLACE `prompt_content` SET `id` = ?,`content` = ?,`prompt_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PromptContent entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getContent() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContent());
        }
        statement.bindLong(3, entity.getPromptId());
        // Position 4 is the WHERE id and takes the same value as position 1, so an update never
        // moves a row to a different key.
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final PromptContent content, Continuation<? super Long> continuation) {
    // The true flag asks CoroutinesRoom to run the callable as a transaction; the returned Object
    // carries the suspend result, the new row id.
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          long _result = insertionAdapter.insertAndReturnId(content);
          // Marked successful only after the insert returns; if it throws, endTransaction in
          // finally rolls the insert back.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final PromptContent content, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handle returns the number of rows changed, which is dropped here; an id with no row
          // changes nothing and raises no error.
          updateAdapter.handle(content);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public PromptContent getByPromptId(long promptId) {
    final String _sql = "SELECT * FROM prompt_content WHERE prompt_id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, promptId);
    // A blocking read; Room rejects it when the caller is inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfPromptId = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt_id");
      final PromptContent _result;
      // Only the first row is mapped; with no match the method returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final long _tmpPromptId;
        _tmpPromptId = _cursor.getLong(_cursorIndexOfPromptId);
        _result = new PromptContent(_tmpId,_tmpContent,_tmpPromptId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether or not the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}

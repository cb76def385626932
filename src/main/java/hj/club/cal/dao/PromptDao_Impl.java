/*
 * Room data access for the prompt table. Insert and update are suspending calls that
 * CoroutinesRoom runs in a transaction, and delete runs on the caller's thread in its own
 * transaction. getAll returns LiveData that the database's invalidation tracker re-queries
 * whenever the prompt table changes. Each write binds a Prompt through one of three adapters
 * prepared in the constructor, and all of them share the one RoomDatabase.
 */
package hj.club.cal.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import hj.club.cal.entity.Prompt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PromptDao_Impl implements PromptDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Prompt> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Prompt> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<Prompt> updateAdapter;

  public PromptDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Prompt>(database) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL, letting AUTOINCREMENT pick a fresh id; a nonzero id
        // inserts the row with that id or replaces it.
        return "INSERT OR REPLACE INTO `prompt` (`id`,`time`,`title`,`desc`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Prompt entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTime());
        // A null title or desc is bound as SQL NULL rather than as a string.
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDesc());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Prompt>(database) {
      @Override
      public String createQuery() {
        // Rows are matched by primary key only; the other fields of the Prompt passed in are
        // ignored.
        return "DELETE FROM `prompt` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Prompt entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Prompt>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `prompt` SET `id` = ?,`time` = ?,`title` = ?,`desc` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Prompt entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTime());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDesc());
        }
        // The WHERE id takes the same value as the SET id, so an update never moves a row to a
        // different key.
        statement.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final Prompt prompt, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // insertAndReturnId yields the row id, so for an id of 0 the caller gets the id SQLite
          // assigned.
          long _result = insertionAdapter.insertAndReturnId(prompt);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void delete(final Prompt prompt) {
    // Blocking, unlike insert and update, so it must not run inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(prompt);
      // Without this call, endTransaction rolls back the delete.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object update(final Prompt prompt, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          updateAdapter.handle(prompt);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<Prompt>> getAll() {
    final String _sql = "SELECT * FROM prompt";
    // The zero-argument query is acquired once and reused each time the LiveData re-runs the
    // callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only the prompt table; false means the callable runs outside a
    // transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"prompt"}, false, new Callable<List<Prompt>>() {
      @Override
      public List<Prompt> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          // Sized from the cursor count; an empty table gives an empty list, not null.
          final List<Prompt> _result = new ArrayList<Prompt>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Prompt _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            _item = new Prompt(_tmpId,_tmpTime,_tmpTitle,_tmpDesc);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when this callable is finalized, because each
        // invalidation re-runs it with the same statement.
        _statement.release();
      }
    });
  }
}

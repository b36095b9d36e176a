/*
 * Stores and reads group chat messages in a local SQLite table through Room, mapping each
 * GroupChatsMsg field to one of fifteen columns. Writes go through one insertion adapter and two
 * reusable update statements, each run inside its own transaction so that a failure rolls back.
 * Reads acquire a query per call, copy every cursor row into a new GroupChatsMsg, and close the
 * cursor and release the query in a finally block. Attch is the only field converted, going
 * through Converters on both write and read. The send queue works as a pair: getPendingQueues
 * lists rows whose SentToServer is 'N', and updateCompletedQueueByID sets a row to 'Y' and stores
 * its _id, so that row drops out of that list.
 */
package com.milevel.camu.mycamuapp.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.milevel.camu.mycamuapp.models.GroupChatsMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GroupChatMessageDao against one RoomDatabase; every method blocks the calling thread
 * until its SQL finishes.
 */
public final class GroupChatMessageDao_Impl implements GroupChatMessageDao {
  /**
   * Database that every query runs against; it also supplies the transactions opened by the write
   * methods.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by addMsg and addMsgToGrp, so both insert through the
   * same SQL and binding code.
   */
  private final EntityInsertionAdapter<GroupChatsMsg> __insertionAdapterOfGroupChatsMsg;

  /**
   * One reusable compiled update statement; acquire hands it out and release must follow, which
   * updateCompletedQueueByID does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCompletedQueueStatement;

  /**
   * Reusable update statement for updateLocalFilePathByMsgID, acquired and released the same way
   * as the one above.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalFilePathStatement;

  public GroupChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupChatsMsg = new EntityInsertionAdapter<GroupChatsMsg>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is still 0 is
        // written with a NULL id rather than a literal 0. OR REPLACE means that if a uniqueness
        // constraint conflicts, SQLite deletes the conflicting row and inserts this one instead of
        // failing.
        return "INSERT OR REPLACE INTO `GroupChatsMsg` (`id`,`date`,`_id`,`Msg`,`CrBy`,`SndTyp`,`CrAt`,`SntBy`,`SntImId`,`SntTm`,`SndID`,`GrpID`,`Attch`,`SentToServer`,`localFilePath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupChatsMsg value) {
        // Parameter numbers follow the column order in createQuery: 1 is id, 13 is Attch and 15 is
        // localFilePath, so a change to the column list must shift every index here. id is bound
        // without a null check, while each String gets bindNull so that SQL NULL, not the text
        // "null", is stored.
        stmt.bindLong(1, value.id);
        if (value.date == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.date);
        }
        if (value._id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value._id);
        }
        if (value.Msg == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Msg);
        }
        if (value.CrBy == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.CrBy);
        }
        if (value.SndTyp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.SndTyp);
        }
        if (value.CrAt == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CrAt);
        }
        if (value.SntBy == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.SntBy);
        }
        if (value.SntImId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.SntImId);
        }
        if (value.SntTm == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.SntTm);
        }
        if (value.SndID == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.SndID);
        }
        if (value.GrpID == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.GrpID);
        }
        final String _tmp;
        // Attch is stored as the string that Converters.fromArrayLisr returns; a null result is
        // written as NULL, and every read passes the stored text back through
        // Converters.fromString.
        _tmp = Converters.fromArrayLisr(value.Attch);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        if (value.SentToServer == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.SentToServer);
        }
        if (value.localFilePath == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.localFilePath);
        }
      }
    };
    this.__preparedStmtOfUpdateCompletedQueueStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update groupchatsmsg set sentToServer='Y', _id = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalFilePathStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update groupchatsmsg set localFilePath=? where id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one message in its own transaction.
   */
  @Override
  public void addMsg(GroupChatsMsg entity) {
    // Fails fast if the caller is inside a Room suspending transaction, where this blocking call
    // would run outside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupChatsMsg.insert(entity);
      // Marked successful only after insert returns; if insert throws, this flag is never set and
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes the same path as addMsg: same adapter, same SQL, same transaction handling.
   */
  @Override
  public void addMsgToGrp(GroupChatsMsg entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupChatsMsg.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GroupChatsMsg> getAllMsg(String grpId) {
    // Returns at most the 100 newest rows of the group that have a SndID, newest first by id. For
    // ids 1 to 250 all in the group with SndID set, the list holds ids 250 down to 151.
    final String _sql = "select * from groupchatsmsg where GrpID = ? and SndID is not null order by id desc limit 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null grpId binds NULL, and GrpID = NULL is never true in SQL, so the result is then an
    // empty list rather than every group's messages.
    if (grpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpId);
    }
    __db.assertNotSuspendingTransaction();
    // The returned cursor holds database resources until closed, which is why all reading happens
    // inside the try whose finally closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // table lacks a named column, so a schema change without a matching change here fails on the
      // first read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "Msg");
      final int _cursorIndexOfCrBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CrBy");
      final int _cursorIndexOfSndTyp = CursorUtil.getColumnIndexOrThrow(_cursor, "SndTyp");
      final int _cursorIndexOfCrAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CrAt");
      final int _cursorIndexOfSntBy = CursorUtil.getColumnIndexOrThrow(_cursor, "SntBy");
      final int _cursorIndexOfSntImId = CursorUtil.getColumnIndexOrThrow(_cursor, "SntImId");
      final int _cursorIndexOfSntTm = CursorUtil.getColumnIndexOrThrow(_cursor, "SntTm");
      final int _cursorIndexOfSndID = CursorUtil.getColumnIndexOrThrow(_cursor, "SndID");
      final int _cursorIndexOfGrpID = CursorUtil.getColumnIndexOrThrow(_cursor, "GrpID");
      final int _cursorIndexOfAttch = CursorUtil.getColumnIndexOrThrow(_cursor, "Attch");
      final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "SentToServer");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localFilePath");
      // Capacity comes from the row count, which the LIMIT keeps at 100 or fewer.
      final List<GroupChatsMsg> _result = new ArrayList<GroupChatsMsg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupChatsMsg _item;
        _item = new GroupChatsMsg();
        // A NULL column reads back as null from getString, so fields stored as NULL come back
        // null; id is read as a long.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item._id = _cursor.getString(_cursorIndexOfId_);
        _item.Msg = _cursor.getString(_cursorIndexOfMsg);
        _item.CrBy = _cursor.getString(_cursorIndexOfCrBy);
        _item.SndTyp = _cursor.getString(_cursorIndexOfSndTyp);
        _item.CrAt = _cursor.getString(_cursorIndexOfCrAt);
        _item.SntBy = _cursor.getString(_cursorIndexOfSntBy);
        _item.SntImId = _cursor.getString(_cursorIndexOfSntImId);
        _item.SntTm = _cursor.getString(_cursorIndexOfSntTm);
        _item.SndID = _cursor.getString(_cursorIndexOfSndID);
        _item.GrpID = _cursor.getString(_cursorIndexOfGrpID);
        // Attch is rebuilt from its stored text by the same converter pair used when binding.
        _item.Attch = Converters.fromString(_cursor.getString(_cursorIndexOfAttch));
        _item.SentToServer = _cursor.getString(_cursorIndexOfSentToServer);
        _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even when mapping throws, so the
      // query object can be reused by later calls.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GroupChatsMsg getLastMessage(String grpId) {
    // Newest row of the group by id, with no SndID filter, so a row lacking SndID can be returned
    // here although getAllMsg skips it.
    final String _sql = "select * from groupchatsmsg where GrpID = ? order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (grpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "Msg");
      final int _cursorIndexOfCrBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CrBy");
      final int _cursorIndexOfSndTyp = CursorUtil.getColumnIndexOrThrow(_cursor, "SndTyp");
      final int _cursorIndexOfCrAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CrAt");
      final int _cursorIndexOfSntBy = CursorUtil.getColumnIndexOrThrow(_cursor, "SntBy");
      final int _cursorIndexOfSntImId = CursorUtil.getColumnIndexOrThrow(_cursor, "SntImId");
      final int _cursorIndexOfSntTm = CursorUtil.getColumnIndexOrThrow(_cursor, "SntTm");
      final int _cursorIndexOfSndID = CursorUtil.getColumnIndexOrThrow(_cursor, "SndID");
      final int _cursorIndexOfGrpID = CursorUtil.getColumnIndexOrThrow(_cursor, "GrpID");
      final int _cursorIndexOfAttch = CursorUtil.getColumnIndexOrThrow(_cursor, "Attch");
      final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "SentToServer");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localFilePath");
      final GroupChatsMsg _result;
      // moveToFirst is false when no row matches, including a null grpId, and the method then
      // returns null, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new GroupChatsMsg();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.date = _cursor.getString(_cursorIndexOfDate);
        _result._id = _cursor.getString(_cursorIndexOfId_);
        _result.Msg = _cursor.getString(_cursorIndexOfMsg);
        _result.CrBy = _cursor.getString(_cursorIndexOfCrBy);
        _result.SndTyp = _cursor.getString(_cursorIndexOfSndTyp);
        _result.CrAt = _cursor.getString(_cursorIndexOfCrAt);
        _result.SntBy = _cursor.getString(_cursorIndexOfSntBy);
        _result.SntImId = _cursor.getString(_cursorIndexOfSntImId);
        _result.SntTm = _cursor.getString(_cursorIndexOfSntTm);
        _result.SndID = _cursor.getString(_cursorIndexOfSndID);
        _result.GrpID = _cursor.getString(_cursorIndexOfGrpID);
        _result.Attch = Converters.fromString(_cursor.getString(_cursorIndexOfAttch));
        _result.SentToServer = _cursor.getString(_cursorIndexOfSentToServer);
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
      } else {
        // Set in the else branch so the final local is assigned on both paths.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getLastMessageID(String grpId) {
    // Selects only id, which is why the value is read from column index 0 without any name lookup.
    final String _sql = "select id from groupchatsmsg where GrpID = ? order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (grpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // 0 is returned both when the group has no rows and when grpId is null.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GroupChatsMsg> getNextMsg(String grpId, int number) {
    // In SQLite, LIMIT a,b skips a rows and returns up to b, so number is an offset into the
    // group's rows, newest first. With number 100 and ids 1 to 250, the page holds ids 150 down to
    // 51. There is no SndID filter, so the offset counts every row of the group.
    final String _sql = "select * from groupchatsmsg where GrpID = ? order by id desc limit ?,100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (grpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpId);
    }
    _argIndex = 2;
    // The int offset is bound as a long to the second placeholder.
    _statement.bindLong(_argIndex, number);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "Msg");
      final int _cursorIndexOfCrBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CrBy");
      final int _cursorIndexOfSndTyp = CursorUtil.getColumnIndexOrThrow(_cursor, "SndTyp");
      final int _cursorIndexOfCrAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CrAt");
      final int _cursorIndexOfSntBy = CursorUtil.getColumnIndexOrThrow(_cursor, "SntBy");
      final int _cursorIndexOfSntImId = CursorUtil.getColumnIndexOrThrow(_cursor, "SntImId");
      final int _cursorIndexOfSntTm = CursorUtil.getColumnIndexOrThrow(_cursor, "SntTm");
      final int _cursorIndexOfSndID = CursorUtil.getColumnIndexOrThrow(_cursor, "SndID");
      final int _cursorIndexOfGrpID = CursorUtil.getColumnIndexOrThrow(_cursor, "GrpID");
      final int _cursorIndexOfAttch = CursorUtil.getColumnIndexOrThrow(_cursor, "Attch");
      final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "SentToServer");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localFilePath");
      final List<GroupChatsMsg> _result = new ArrayList<GroupChatsMsg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupChatsMsg _item;
        _item = new GroupChatsMsg();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item._id = _cursor.getString(_cursorIndexOfId_);
        _item.Msg = _cursor.getString(_cursorIndexOfMsg);
        _item.CrBy = _cursor.getString(_cursorIndexOfCrBy);
        _item.SndTyp = _cursor.getString(_cursorIndexOfSndTyp);
        _item.CrAt = _cursor.getString(_cursorIndexOfCrAt);
        _item.SntBy = _cursor.getString(_cursorIndexOfSntBy);
        _item.SntImId = _cursor.getString(_cursorIndexOfSntImId);
        _item.SntTm = _cursor.getString(_cursorIndexOfSntTm);
        _item.SndID = _cursor.getString(_cursorIndexOfSndID);
        _item.GrpID = _cursor.getString(_cursorIndexOfGrpID);
        _item.Attch = Converters.fromString(_cursor.getString(_cursorIndexOfAttch));
        _item.SentToServer = _cursor.getString(_cursorIndexOfSentToServer);
        _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GroupChatsMsg> getPendingQueues() {
    // Lists unsent rows from every group, with no ordering clause, so row order is whatever SQLite
    // returns. Rows whose SentToServer is NULL or any value other than 'N' are not listed. SQLite
    // matches table and column names without regard to case, so groupchatsmsg and sentToServer
    // reach the GroupChatsMsg table and its SentToServer column.
    final String _sql = "select * from groupchatsmsg where sentToServer = 'N'";
    // Zero arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "Msg");
      final int _cursorIndexOfCrBy = CursorUtil.getColumnIndexOrThrow(_cursor, "CrBy");
      final int _cursorIndexOfSndTyp = CursorUtil.getColumnIndexOrThrow(_cursor, "SndTyp");
      final int _cursorIndexOfCrAt = CursorUtil.getColumnIndexOrThrow(_cursor, "CrAt");
      final int _cursorIndexOfSntBy = CursorUtil.getColumnIndexOrThrow(_cursor, "SntBy");
      final int _cursorIndexOfSntImId = CursorUtil.getColumnIndexOrThrow(_cursor, "SntImId");
      final int _cursorIndexOfSntTm = CursorUtil.getColumnIndexOrThrow(_cursor, "SntTm");
      final int _cursorIndexOfSndID = CursorUtil.getColumnIndexOrThrow(_cursor, "SndID");
      final int _cursorIndexOfGrpID = CursorUtil.getColumnIndexOrThrow(_cursor, "GrpID");
      final int _cursorIndexOfAttch = CursorUtil.getColumnIndexOrThrow(_cursor, "Attch");
      final int _cursorIndexOfSentToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "SentToServer");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localFilePath");
      final List<GroupChatsMsg> _result = new ArrayList<GroupChatsMsg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupChatsMsg _item;
        _item = new GroupChatsMsg();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item._id = _cursor.getString(_cursorIndexOfId_);
        _item.Msg = _cursor.getString(_cursorIndexOfMsg);
        _item.CrBy = _cursor.getString(_cursorIndexOfCrBy);
        _item.SndTyp = _cursor.getString(_cursorIndexOfSndTyp);
        _item.CrAt = _cursor.getString(_cursorIndexOfCrAt);
        _item.SntBy = _cursor.getString(_cursorIndexOfSntBy);
        _item.SntImId = _cursor.getString(_cursorIndexOfSntImId);
        _item.SntTm = _cursor.getString(_cursorIndexOfSntTm);
        _item.SndID = _cursor.getString(_cursorIndexOfSndID);
        _item.GrpID = _cursor.getString(_cursorIndexOfGrpID);
        _item.Attch = Converters.fromString(_cursor.getString(_cursorIndexOfAttch));
        _item.SentToServer = _cursor.getString(_cursorIndexOfSentToServer);
        _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Marks one row as sent by setting sentToServer to 'Y' and storing _id in its _id column, so
   * getPendingQueues no longer returns it.
   */
  @Override
  public void updateCompletedQueueByID(String ids, String _id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCompletedQueueStatement.acquire();
    int _argIndex = 1;
    // Binding order is reversed relative to the parameter list: _id fills the first placeholder,
    // in the SET clause, and ids fills the second, in the WHERE clause against id.
    if (_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _id);
    }
    _argIndex = 2;
    // A null ids binds NULL, and id = NULL matches nothing, so no row changes.
    if (ids == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ids);
    }
    // The transaction opens only after binding, so a bind failure leaves no transaction open.
    __db.beginTransaction();
    try {
      // The count of changed rows is ignored; an id that matches no row changes nothing and raises
      // no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, inside finally, so the shared statement goes back for reuse
      // even when the update throws.
      __preparedStmtOfUpdateCompletedQueueStatement.release(_stmt);
    }
  }

  /**
   * Records where a message's file is stored on the device, for the row with the given id.
   */
  @Override
  public void updateLocalFilePathByMsgID(long id, String localFilePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalFilePathStatement.acquire();
    int _argIndex = 1;
    // A null localFilePath binds NULL and clears any path already stored on that row.
    if (localFilePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localFilePath);
    }
    _argIndex = 2;
    // The row id fills the WHERE placeholder, second after the path.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Changed-row count is ignored; an id with no row leaves the table unchanged and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned in finally after the transaction ends, as in updateCompletedQueueByID.
      __preparedStmtOfUpdateLocalFilePathStatement.release(_stmt);
    }
  }
}

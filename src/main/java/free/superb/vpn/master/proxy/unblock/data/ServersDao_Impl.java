/*
 * Implements ServersDao on Room with explicit SQL. getAll walks a cursor over the Server table and
 * builds one Server per row, and insertAll writes a list inside one transaction. The statements
 * are set up once in the constructor against the shared database object. bindServer fills the
 * sixteen column placeholders, so the insert and update statements must keep the same column
 * order.
 */
package free.superb.vpn.master.proxy.unblock.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ServersDao_Impl implements ServersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Server> __insertionAdapterOfServer;

  private final EntityDeletionOrUpdateAdapter<Server> __updateAdapterOfServer;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public ServersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServer = new EntityInsertionAdapter<Server>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row whose id already exists, and nullif turns an id of 0
        // into NULL so a new id is generated. For example, id 0 gets the next key, while id 5
        // replaces row 5.
        return "INSERT OR REPLACE INTO `Server`(`id`,`conf`,`long`,`short`,`ip`,`name`,`ping`,`score`,`totalUsers`,`numVpnSessions`,`speed`,`totalTraffic`,`isSelected`,`totalServers`,`livePing`,`isActive`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Server value) {
        bindServer(stmt, value);
      }
    };
    this.__updateAdapterOfServer = new EntityDeletionOrUpdateAdapter<Server>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT cancels the statement on a constraint conflict. The seventeenth
        // placeholder is the WHERE id, so the row is matched by the Server's current id.
        return "UPDATE OR ABORT `Server` SET `id` = ?,`conf` = ?,`long` = ?,`short` = ?,`ip` = ?,`name` = ?,`ping` = ?,`score` = ?,`totalUsers` = ?,`numVpnSessions` = ?,`speed` = ?,`totalTraffic` = ?,`isSelected` = ?,`totalServers` = ?,`livePing` = ?,`isActive` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Server value) {
        bindServer(stmt, value);
        // Binds the id a second time for the WHERE clause, after bindServer has filled
        // placeholders 1 to 16.
        stmt.bindLong(17, value.id);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Server";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters bind in order isActive, livePing, then id.
        final String _query = "UPDATE server SET isActive=?, livePing = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Server> getAll() {
    // SQLite table names ignore case, so server matches the Server table.
    final String _sql = "SELECT * FROM server";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looks up each column position once before the loop. A missing column throws
      // IllegalArgumentException rather than reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOpenVPNConfigDataBase64 = _cursor.getColumnIndexOrThrow("conf");
      final int _cursorIndexOfCountryLong = _cursor.getColumnIndexOrThrow("long");
      final int _cursorIndexOfCountryShort = _cursor.getColumnIndexOrThrow("short");
      final int _cursorIndexOfIP = _cursor.getColumnIndexOrThrow("ip");
      final int _cursorIndexOfHostName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPing = _cursor.getColumnIndexOrThrow("ping");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final int _cursorIndexOfTotalUsers = _cursor.getColumnIndexOrThrow("totalUsers");
      final int _cursorIndexOfNumVpnSessions = _cursor.getColumnIndexOrThrow("numVpnSessions");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfTotalTraffic = _cursor.getColumnIndexOrThrow("totalTraffic");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfTotalServers = _cursor.getColumnIndexOrThrow("totalServers");
      final int _cursorIndexOfLivePing = _cursor.getColumnIndexOrThrow("livePing");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
      // The list is presized to the row count, which is zero for an empty table, so an empty table
      // gives an empty list rather than null.
      final List<Server> _result = new ArrayList<Server>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Server _item;
        final int _tmp;
        final int _tmp_1;
        _item = new Server();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // A NULL TEXT column reads back as a null string.
        _item.OpenVPN_ConfigData_Base64 = _cursor.getString(_cursorIndexOfOpenVPNConfigDataBase64);
        _item.CountryLong = _cursor.getString(_cursorIndexOfCountryLong);
        _item.CountryShort = _cursor.getString(_cursorIndexOfCountryShort);
        _item.IP = _cursor.getString(_cursorIndexOfIP);
        _item.HostName = _cursor.getString(_cursorIndexOfHostName);
        _item.Ping = _cursor.getString(_cursorIndexOfPing);
        _item.Score = _cursor.getInt(_cursorIndexOfScore);
        _item.TotalUsers = _cursor.getLong(_cursorIndexOfTotalUsers);
        _item.NumVpnSessions = _cursor.getLong(_cursorIndexOfNumVpnSessions);
        _item.Speed = _cursor.getLong(_cursorIndexOfSpeed);
        _item.TotalTraffic = _cursor.getString(_cursorIndexOfTotalTraffic);
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Booleans are stored as integers, and any nonzero value reads as true.
        _item.isSelected = _tmp != 0;
        _item.totalServers = _cursor.getInt(_cursorIndexOfTotalServers);
        _item.livePing = _cursor.getFloat(_cursorIndexOfLivePing);
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
        _item.isActive = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally keeps them from leaking when a read
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<Server> servers) {
    // One transaction makes the batch all or nothing. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServer.insert(servers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the Server columns 1 to 16 in the order of the INSERT and UPDATE texts above.
   */
  private static void bindServer(SupportSQLiteStatement stmt, Server value) {
    stmt.bindLong(1, value.id);
    // Each nullable string goes through bindNull when it is null, which keeps its TEXT column
    // NULL.
    if (value.OpenVPN_ConfigData_Base64 == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.OpenVPN_ConfigData_Base64);
    }
    if (value.CountryLong == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.CountryLong);
    }
    if (value.CountryShort == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.CountryShort);
    }
    if (value.IP == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.IP);
    }
    if (value.HostName == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.HostName);
    }
    if (value.Ping == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.Ping);
    }
    // Primitive numbers cannot be null, so they bind directly into the NOT NULL columns.
    stmt.bindLong(8, value.Score);
    stmt.bindLong(9, value.TotalUsers);
    stmt.bindLong(10, value.NumVpnSessions);
    stmt.bindLong(11, value.Speed);
    if (value.TotalTraffic == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.TotalTraffic);
    }
    final int _tmp;
    // true binds as 1 and false as 0, matching how getAll reads the value back.
    _tmp = value.isSelected ? 1 : 0;
    stmt.bindLong(13, _tmp);
    stmt.bindLong(14, value.totalServers);
    // The float is widened to double for the REAL column.
    stmt.bindDouble(15, value.livePing);
    final int _tmp_1;
    _tmp_1 = value.isActive ? 1 : 0;
    stmt.bindLong(16, _tmp_1);
  }
}

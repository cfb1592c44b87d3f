/*
 * Supplies the concrete Room database for ServersDb. It creates the Server table on first open,
 * tracks changes to it, checks the table's shape after a migration, and empties it on request. It
 * also builds one DAO per database instance on first use. Room calls createOpenHelper and
 * createInvalidationTracker while building the database, and callers then use getServersDao.
 */
package free.superb.vpn.master.proxy.unblock.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class ServersDb_Impl extends ServersDb {
  /**
   * volatile lets the unlocked read in getServersDao see a fully built DAO.
   */
  private volatile ServersDao _serversDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registers Server as the only table whose writes notify observers.
    return new InvalidationTracker(this, "Server");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // This is schema version 4. When the stored version differs and no migration exists, the
    // destructive fallback set in DbProvider recreates the table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Server` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conf` TEXT, `long` TEXT, `short` TEXT, `ip` TEXT, `name` TEXT, `ping` TEXT, `score` INTEGER NOT NULL, `totalUsers` INTEGER NOT NULL, `numVpnSessions` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `totalTraffic` TEXT, `isSelected` INTEGER NOT NULL, `totalServers` INTEGER NOT NULL, `livePing` REAL NOT NULL, `isActive` INTEGER NOT NULL)");
        // Room's metadata table keeps the schema identity hash. On each open it is compared with
        // the expected hash, which detects a changed schema even without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d33d479b7fe10e628370860bd7d903ac\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Server`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is saved before the callbacks run, so they and the tracker can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected column set. Each Column gives the name, type, NOT NULL flag and
        // primary-key position, with id as the sole key at position 1.
        final HashMap<String, TableInfo.Column> _columnsServer = new HashMap<String, TableInfo.Column>(16);
        _columnsServer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsServer.put("conf", new TableInfo.Column("conf", "TEXT", false, 0));
        _columnsServer.put("long", new TableInfo.Column("long", "TEXT", false, 0));
        _columnsServer.put("short", new TableInfo.Column("short", "TEXT", false, 0));
        _columnsServer.put("ip", new TableInfo.Column("ip", "TEXT", false, 0));
        _columnsServer.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsServer.put("ping", new TableInfo.Column("ping", "TEXT", false, 0));
        _columnsServer.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
        _columnsServer.put("totalUsers", new TableInfo.Column("totalUsers", "INTEGER", true, 0));
        _columnsServer.put("numVpnSessions", new TableInfo.Column("numVpnSessions", "INTEGER", true, 0));
        _columnsServer.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0));
        _columnsServer.put("totalTraffic", new TableInfo.Column("totalTraffic", "TEXT", false, 0));
        _columnsServer.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsServer.put("totalServers", new TableInfo.Column("totalServers", "INTEGER", true, 0));
        _columnsServer.put("livePing", new TableInfo.Column("livePing", "REAL", true, 0));
        _columnsServer.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServer = new TableInfo("Server", _columnsServer, _foreignKeysServer, _indicesServer);
        final TableInfo _existingServer = TableInfo.read(_db, "Server");
        // Any difference between the expected and found table, such as a missing column or a
        // changed type, fails the open with both descriptions in the message.
        if (! _infoServer.equals(_existingServer)) {
          throw new IllegalStateException("Migration didn't properly handle Server(free.superb.vpn.master.proxy.unblock.data.Server).\n"
                  + " Expected:\n" + _infoServer + "\n"
                  + " Found:\n" + _existingServer);
        }
      }
    }, "d33d479b7fe10e628370860bd7d903ac", "a162eefe5b7a4c3a1688216a078d736d");
    // Wraps the Room helper as the callback of a platform open helper built by the configured
    // factory, using the configured file name.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _sqliteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _sqliteOpenHelper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so a failure leaves the rows in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Server`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, even after a failure, the write-ahead log is checkpointed into
      // the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open.
      // When it runs, it shrinks the file after the delete.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ServersDao getServersDao() {
    // Takes the fast path without a lock once the DAO exists.
    if (_serversDao != null) {
      return _serversDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock, so two threads arriving together create only one DAO.
        if(_serversDao == null) {
          _serversDao = new ServersDao_Impl(this);
        }
        return _serversDao;
      }
    }
  }
}

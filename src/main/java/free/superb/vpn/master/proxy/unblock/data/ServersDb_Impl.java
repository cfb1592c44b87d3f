package free.superb.vpn.master.proxy.unblock.data;

import d.r.f_2;
import d.r.h_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Generated implementation with schema version 4 and one Server table.
 */
public final class ServersDb_Impl extends ServersDb {
  private volatile ServersDao _serversDao;

  @Override
  protected d.r.d_2 d() {
    return new d.r.d_2(this, "Server");
  }

  @Override
  protected d.s.a.c_2 e(d.r.a config) {
    // The version number here must rise whenever the Server schema changes, or the validation
    // below throws on open.
    final h_2 _openHelper = new h_2(config, new h_2.a(4) {
      @Override
      public void a(d.s.a.b _db) {
        // Column names and constraints must match the validation map below exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Server` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conf` TEXT, `long` TEXT, `short` TEXT, `ip` TEXT, `name` TEXT, `ping` TEXT, `score` INTEGER NOT NULL, `totalUsers` INTEGER NOT NULL, `numVpnSessions` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `totalTraffic` TEXT, `isSelected` INTEGER NOT NULL, `totalServers` INTEGER NOT NULL, `livePing` REAL NOT NULL, `isActive` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash that is compared on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d33d479b7fe10e628370860bd7d903ac\")");
      }

      @Override
      public void b(d.s.a.b _db) {
        // Dropping the table on a destructive reset deletes all stored servers.
        _db.execSQL("DROP TABLE IF EXISTS `Server`");
      }

      @Override
      protected void c(d.s.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(d.s.a.b _db) {
        mDatabase = _db;
        l(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      // Compares the live table with the expected schema and throws on any difference in columns,
      // types, nullability or keys.
      @Override
      protected void e(d.s.a.b _db) {
        final HashMap<String, d.r.l.a.a_2> _columnsServer = new HashMap<String, d.r.l.a.a_2>(16);
        // The trailing 1 marks id as the primary key; other columns pass 0.
        _columnsServer.put("id", new d.r.l.a.a_2("id", "INTEGER", true, 1));
        _columnsServer.put("conf", new d.r.l.a.a_2("conf", "TEXT", false, 0));
        _columnsServer.put("long", new d.r.l.a.a_2("long", "TEXT", false, 0));
        _columnsServer.put("short", new d.r.l.a.a_2("short", "TEXT", false, 0));
        _columnsServer.put("ip", new d.r.l.a.a_2("ip", "TEXT", false, 0));
        _columnsServer.put("name", new d.r.l.a.a_2("name", "TEXT", false, 0));
        _columnsServer.put("ping", new d.r.l.a.a_2("ping", "TEXT", false, 0));
        _columnsServer.put("score", new d.r.l.a.a_2("score", "INTEGER", true, 0));
        _columnsServer.put("totalUsers", new d.r.l.a.a_2("totalUsers", "INTEGER", true, 0));
        _columnsServer.put("numVpnSessions", new d.r.l.a.a_2("numVpnSessions", "INTEGER", true, 0));
        _columnsServer.put("speed", new d.r.l.a.a_2("speed", "INTEGER", true, 0));
        _columnsServer.put("totalTraffic", new d.r.l.a.a_2("totalTraffic", "TEXT", false, 0));
        _columnsServer.put("isSelected", new d.r.l.a.a_2("isSelected", "INTEGER", true, 0));
        _columnsServer.put("totalServers", new d.r.l.a.a_2("totalServers", "INTEGER", true, 0));
        _columnsServer.put("livePing", new d.r.l.a.a_2("livePing", "REAL", true, 0));
        _columnsServer.put("isActive", new d.r.l.a.a_2("isActive", "INTEGER", true, 0));
        final HashSet<d.r.l.a.b> _foreignKeysServer = new HashSet<d.r.l.a.b>(0);
        final HashSet<d.r.l.a.d_2> _indicesServer = new HashSet<d.r.l.a.d_2>(0);
        final d.r.l.a _infoServer = new d.r.l.a("Server", _columnsServer, _foreignKeysServer, _indicesServer);
        final d.r.l.a _existingServer = d.r.l.a.a(_db, "Server");
        if (! _infoServer.equals(_existingServer)) {
          throw new IllegalStateException("Migration didn't properly handle Server(free.superb.vpn.master.proxy.unblock.data.Server).\n"
                  + " Expected:\n" + _infoServer + "\n"
                  + " Found:\n" + _existingServer);
        }
      }
    }, "d33d479b7fe10e628370860bd7d903ac", "a162eefe5b7a4c3a1688216a078d736d");
    final d.s.a.c_2.b.a _sqliteConfigBuilder = d.s.a.c_2.b.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openHelper);
    final d.s.a.c_2.b _sqliteConfig = _sqliteConfigBuilder.a();
    final d.s.a.c_2 _sqliteOpenHelper = config.a.a(_sqliteConfig);
    return _sqliteOpenHelper;
  }

  /**
   * Double-checked locking over the volatile field builds at most one DAO per database instance.
   */
  @Override
  public ServersDao getServersDao() {
    if (_serversDao != null) {
      return _serversDao;
    } else {
      synchronized(this) {
        if(_serversDao == null) {
          _serversDao = new ServersDao_Impl(this);
        }
        return _serversDao;
      }
    }
  }
}

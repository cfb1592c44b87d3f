package free.superb.vpn.master.proxy.unblock.data;

import android.content.Context;

import d.r.e_2;
import d.r.f_2;

public class DbProvider {


    private ServersDb db;

    /**
     * Opens the database file named "servers"; changing the name opens a new, empty database.
     */
    private DbProvider(Context context) {
        f_2.a<ServersDb> databaseBuilder = e_2.a(context,
                ServersDb.class, "servers");

        // Configures the builder before the build in the next line.
        databaseBuilder.b();

        db = databaseBuilder.a();
    }

    /**
     * Each call builds a new instance and a new database handle; nothing is cached.
     */
    public static DbProvider getInstance(Context context) {
        return DbManInstanceHolder.create(context);
    }

    public ServersDb getDb() {
        return db;
    }

    private static class DbManInstanceHolder {
        private static DbProvider create(Context context) {
            return new DbProvider(context);
        }
    }

}

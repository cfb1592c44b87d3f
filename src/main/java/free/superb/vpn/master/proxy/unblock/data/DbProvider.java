/*
 * Builds the Room database of servers, stored in the file named "servers", and hands it out
 * through getDb.
 */
package free.superb.vpn.master.proxy.unblock.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public class DbProvider {


    private ServersDb db;

    private DbProvider(Context context) {
        RoomDatabase.Builder<ServersDb> databaseBuilder = Room.databaseBuilder(context,
                ServersDb.class, "servers");

        // When there is no migration path between schema versions, Room drops and recreates the
        // tables instead of failing to open, so stored servers are lost.
        databaseBuilder.fallbackToDestructiveMigration();

        db = databaseBuilder.build();
    }

    public static DbProvider getInstance(Context context) {
        // Each call goes through the holder's create, which constructs a new provider and so a new
        // database object.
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

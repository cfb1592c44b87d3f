/*
 * Room database base type that exposes the DAO for stored servers.
 */
package free.superb.vpn.master.proxy.unblock.data;

import androidx.room.RoomDatabase;

public abstract class ServersDb extends RoomDatabase {

    public abstract ServersDao getServersDao();

}

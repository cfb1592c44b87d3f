/*
 * Declares reading every stored server and inserting a list of them.
 */
package free.superb.vpn.master.proxy.unblock.data;

import java.util.List;

public interface ServersDao {
    List<Server> getAll();

    void insertAll(List<Server> servers);
}

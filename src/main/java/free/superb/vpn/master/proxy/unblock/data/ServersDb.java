package free.superb.vpn.master.proxy.unblock.data;

import d.r.f_2;

/**
 * Database class whose tables the generated ServersDb_Impl creates and checks.
 */
public abstract class ServersDb extends f_2 {

    public abstract ServersDao getServersDao();

}

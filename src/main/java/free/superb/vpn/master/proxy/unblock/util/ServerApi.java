package free.superb.vpn.master.proxy.unblock.util;

import j.d0;

import m.b;
import m.v.d_2;
import m.v.t;

public interface ServerApi {

    /**
     * The request URL comes from the argument rather than a fixed path.
     */
    @d_2
    b<d0> fetchServers(@t String url);

}

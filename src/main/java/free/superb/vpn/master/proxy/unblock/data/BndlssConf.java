/*
 * Holds an appId and apiKey pair as private fields, with no accessors.
 */
package free.superb.vpn.master.proxy.unblock.data;

 public class BndlssConf
{
    private String appId;

    private String apiKey;
}

// Stand-in for the OpenVPN library, which no registry serves: a start hook of the library.
package de.blinkt.openvpn.core;

public class q {

    /** Prepares the library at start; the stand-in has nothing to prepare. */
    public static void b() {
    }
}

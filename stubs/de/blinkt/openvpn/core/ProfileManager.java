// Stand-in for the OpenVPN library, which no registry serves: keeps the profiles, by name and
// UUID, for the process.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {
    private static final ProfileManager instance = new ProfileManager();
    private final Map<String, VpnProfile> profiles = new ConcurrentHashMap<>();

    public static ProfileManager getInstance(Context context) {
        return instance;
    }

    /** The profile with this UUID, or null. */
    public static VpnProfile get(String uuid) {
        return uuid == null ? null : instance.profiles.get(uuid);
    }

    /** Marks the connected profile as disconnected; the stand-in keeps no such mark. */
    public static void s(Context context) {
    }

    public Collection<VpnProfile> k() {
        return new ArrayList<>(profiles.values());
    }

    /** The profile with this name, or null. */
    public VpnProfile j(String name) {
        for (VpnProfile profile : profiles.values()) {
            if (name.equals(profile.d)) return profile;
        }
        return null;
    }

    public void a(VpnProfile profile) {
        profiles.put(profile.z().toString(), profile);
    }

    public void n(Context context, VpnProfile profile) {
        profiles.remove(profile.z().toString());
    }

    /** Saves a profile; the stand-in keeps profiles for the process only. */
    public void o(Context context, VpnProfile profile) {
    }

    /** Saves the list of profiles; the stand-in keeps them for the process only. */
    public void q(Context context) {
    }
}

// Stand-in for the OpenVPN library, which no registry serves. It parses OpenVPN config text:
// comments are skipped, each line is a directive with its arguments, an inline <name>...</name>
// block is read to its end; the profile is made from the first remote.
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class ConfigParser {
    private final Map<String, List<List<String>>> directives = new HashMap<>();

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    /** Reads the whole config. */
    public void k(BufferedReader reader) throws IOException, ConfigParseError {
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                skipBlock(reader, line.substring(1, line.length() - 1));
                continue;
            }
            List<String> words = new ArrayList<>(Arrays.asList(line.split("\\s+")));
            directives.computeIfAbsent(words.remove(0), key -> new ArrayList<>()).add(words);
        }
    }

    /** Reads past an inline block, such as a certificate, which the stand-in's tunnel does not use. */
    private static void skipBlock(BufferedReader reader, String name) throws IOException, ConfigParseError {
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().equals("</" + name + ">")) return;
        }
        throw new ConfigParseError("No closing tag for <" + name + ">");
    }

    /** Makes the profile from what was read. */
    public VpnProfile d() throws ConfigParseError {
        List<List<String>> remotes = directives.get("remote");
        if (remotes == null || remotes.get(0).isEmpty()) {
            throw new ConfigParseError("No remote in the config");
        }
        List<String> remote = remotes.get(0);
        int port;
        try {
            port = remote.size() > 1 ? Integer.parseInt(remote.get(1)) : 1194;
        } catch (NumberFormatException e) {
            throw new ConfigParseError("Bad port in remote: " + remote.get(1));
        }
        String proto = remote.size() > 2 ? remote.get(2) : "udp";
        List<List<String>> protos = directives.get("proto");
        if (remote.size() <= 2 && protos != null && !protos.get(0).isEmpty()) {
            proto = protos.get(0).get(0);
        }
        return new VpnProfile(remote.get(0), port, proto);
    }
}

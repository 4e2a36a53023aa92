/*
 * Finds an IPv4 address at which other devices on the local network can reach this one.
 */
package com.filetransfer.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class WifiUtils {
    private WifiUtils() {
    }

    /**
     * The device's IPv4 address on the local network, the Wi-Fi interface first; empty when none.
     */
    public static String getDeviceIpAddress() {
        String found = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback cannot serve other devices.
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!(address instanceof Inet4Address) || address.isLoopbackAddress()) continue;
                    // A wlan interface returns at once; otherwise the first IPv4 address from any
                    // other interface is kept as the fallback.
                    if (nif.getName().startsWith("wlan")) return address.getHostAddress();
                    if (found.isEmpty()) found = address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        // Also empty when listing the interfaces throws.
        return found;
    }
}

package com.bralalio.corona.commons.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.NetworkInterface;

import org.junit.jupiter.api.Test;

class NetworkHelperTest {

    @Test
    void resolvesAddressesAndInterfaceNames() throws Exception {
        assertEquals("10.1.2.3", NetworkHelper.resolveIp("10.1.2.3"));
        assertEquals("::1", NetworkHelper.resolveIp("::1"));
        assertEquals("localhost", NetworkHelper.resolveIp("localhost"));
        String loopbackName = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()).getName();
        String ip = NetworkHelper.resolveIp(loopbackName);
        assertTrue(ip.equals("127.0.0.1") || ip.startsWith("[0:0:0:0:0:0:0:1"), ip);
        assertThrows(NullPointerException.class, () -> NetworkHelper.resolveIp("no-such-interface0"));
        assertNotNull(NetworkHelper.getAddrTypeForLocalIp());
    }
}

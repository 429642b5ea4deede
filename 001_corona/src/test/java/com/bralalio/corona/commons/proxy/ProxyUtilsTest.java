package com.bralalio.corona.commons.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kong.unirest.Unirest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProxyUtilsTest {

    static final String[] SETTINGS = { "EMB_PROXY_HOST", "EMB_PROXY_PORT", "EMB_PROXY_USERNAME", "EMB_PROXY_PASSWORD",
            "HTTPS_PROXY", "HTTP_PROXY", "no_proxy" };

    @AfterEach
    void clearSettings() {
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
        Unirest.config().reset();
    }

    @Test
    void theUnirestClientGoesThroughTheProxyFromTheSettings() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            byte[] body = "via proxy".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        try {
            System.setProperty("EMB_PROXY_HOST", "127.0.0.1");
            System.setProperty("EMB_PROXY_PORT", String.valueOf(proxy.getAddress().getPort()));
            ProxyUtils.initUnirest("http://quality.invalid");

            assertEquals("via proxy", Unirest.get("http://quality.invalid/api/product/details").asString().getBody());
            assertEquals(List.of("http://quality.invalid/api/product/details"), seen);
        } finally {
            proxy.stop(0);
        }
    }

    @Test
    void settingsFallBackToTheProxyUrlAndNoProxyEntries() {
        System.setProperty("HTTPS_PROXY", "http://user:secret@proxy.local:3128");
        assertEquals("proxy.local", ProxyUtils.getHost());
        assertEquals("3128", ProxyUtils.getPort());
        assertEquals("user", ProxyUtils.getUsername());
        assertEquals("secret", ProxyUtils.getPassword());

        System.setProperty("no_proxy", "localhost,.corp");
        assertEquals("localhost|.corp", ProxyUtils.getNoProxy());
        assertTrue(ProxyUtils.isNoProxy(ProxyUtils.getNoProxy(), "http://build.corp/api"));
        assertFalse(ProxyUtils.isNoProxy(ProxyUtils.getNoProxy(), "http://example.org"));
        System.clearProperty("HTTPS_PROXY");
        assertNull(ProxyUtils.getHost());
    }

    @Test
    void withBothProxyUrlsEveryPartComesFromTheSameOne() {
        System.setProperty("HTTPS_PROXY", "http://user:secret@secure.local:3128");
        System.setProperty("HTTP_PROXY", "http://other:word@plain.local:8080");
        assertEquals(List.of("secure.local", "3128", "user", "secret"),
                List.of(ProxyUtils.getHost(), ProxyUtils.getPort(), ProxyUtils.getUsername(), ProxyUtils.getPassword()));
    }
}

package com.bralalio.corona.commons;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The stand-in server stubs/StubServer.java run as a child process on a free port.
 */
public class StubServerProcess implements AutoCloseable {

    private final Process process;
    private final StringBuffer output = new StringBuffer();
    public final String url;

    public StubServerProcess(Path settings, Map<String, String> env) throws IOException {
        Path stub = Paths.get("..", "stubs", "StubServer.java").toAbsolutePath().normalize();
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        ProcessBuilder builder = new ProcessBuilder(java, stub.toString(), "0", settings.toString()).redirectErrorStream(true);
        builder.directory(stub.getParent().getParent().toFile());
        builder.environment().putAll(env);
        process = builder.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String first = reader.readLine();
        if (first == null || !first.startsWith("StubServer listening on port ")) {
            process.destroy();
            throw new IOException("stub server did not start: " + first);
        }
        url = "http://localhost:" + first.substring(first.lastIndexOf(' ') + 1);
        Thread pump = new Thread(() -> reader.lines().forEach(line -> output.append(line).append('\n')));
        pump.setDaemon(true);
        pump.start();
    }

    /**
     * What the server printed after its first line, once the given text shows up or after 5 s.
     */
    public String output(String awaited) throws InterruptedException {
        for (int i = 0; i < 50 && output.indexOf(awaited) < 0; i++) {
            Thread.sleep(100);
        }
        return output.toString();
    }

    @Override
    public void close() {
        process.destroyForcibly();
    }
}

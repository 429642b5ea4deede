package com.bralalio.corona.commons.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessExecTest {

    @TempDir
    Path tmp;

    @Test
    void runsSynchronouslyWithOutputInAFolderAndToAFile() throws Exception {
        assertEquals("hello world\n", ProcessExec.executeProcessSyncNGetOutput("echo", new String[] { "hello", "world" }));
        assertEquals(tmp.toRealPath() + "\n", ProcessExec.executeProcessFromDir("pwd", tmp.toString(), new String[0], 0));

        Path out = tmp.resolve("out.txt");
        ProcessExec.executeProcessSync("echo", new String[] { "one" }, out.toString());
        ProcessExec.executeProcessSync("echo", new String[] { "two" }, out.toString(), true);
        assertEquals("one\ntwo\n", Files.readString(out));

        assertEquals("three\n", ProcessExec.executeProcessSyncNGetOutputWithHandleQuoting("echo", new String[] { "three" }, out.toString(), true));
        assertEquals("one\ntwo\nthree\n", Files.readString(out));
    }

    @Test
    void anExitCodeOutsideTheAcceptedOnesFails() throws Exception {
        assertThrows(CommonsException.class, () -> ProcessExec.executeProcessSyncNGetOutput("false", new String[0]));
        assertThrows(CommonsException.class, () -> ProcessExec.executeProcessFromDir("sh", tmp.toString(), new String[] { "-c", "exit 3" }, 0));
        assertEquals("", ProcessExec.executeProcessFromDir("sh", tmp.toString(), new String[] { "-c", "exit 3" }, 0, 3));
    }

    @Test
    void errorStreamGoesToTheFileAndTheRunWaitsForTheProcess() throws Exception {
        Path err = tmp.resolve("err.txt");
        Files.writeString(tmp.resolve("warn.sh"), "sleep 0.3\necho oops >&2\n");
        ProcessExec.executeProcessSynchronousWithErrStream("sh", new String[] { "warn.sh" }, err.toString(), -1, tmp.toString());
        assertEquals("oops\n", Files.readString(err));

        assertThrows(CommonsException.class, () -> ProcessExec.executeProcessSynchronousWithErrStream("sh",
                new String[] { "-c", "false" }, err.toString(), -1, null));
        assertThrows(CommonsException.class, () -> ProcessExec.executeProcessSynchronousWithErrStream("true",
                new String[0], tmp.resolve("no/such/err.txt").toString(), -1, null));
    }

    @Test
    void theCallersEnvironmentWinsOverTheParents() throws Exception {
        Map<String, String> env = Map.of("HOME", "/custom");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ProcessExec.executeProcessSync("printenv", new String[] { "HOME" }, out, env);
        assertEquals("/custom\n", out.toString());

        Path check = Files.writeString(tmp.resolve("check.sh"), "[ \"$HOME\" = /custom ]\n");
        ProcessExec.executeProcessSync("sh", new String[] { check.toString() }, env);
    }

    @Test
    void anAsynchronousProcessCanBeAwaitedOrStopped() throws Exception {
        ExecProcessWrapper done = ProcessExec.executeProcessAsynch("sh", new String[] { "-c", "exit 4" });
        done.getResultHandler().waitFor();
        assertEquals(4, done.getResultHandler().getExitValue());

        ExecProcessWrapper running = ProcessExec.executeProcessAsynch("sleep", new String[] { "30" });
        Thread.sleep(200);
        running.getWatchdog().destroyProcess();
        running.getResultHandler().waitFor(10_000);
        assertTrue(running.getResultHandler().hasResult() && running.getWatchdog().killedProcess());
    }
}

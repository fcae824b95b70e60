/*
 * Runs CrashLogUploader against a local PatientServer stub, with a freshly emptied crash-log
 * directory and a new server for each test. The cases check that every pending file becomes one
 * report carrying its text, the app version and device details, and that accepted files are
 * deleted. They also check that files stay when the server is unreachable and that an empty
 * directory makes no request.
 */
package com.obletia.digestionpatient.crashlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obletia.digestionpatient.net.FileConstants;
import com.obletia.digestionpatient.stubserver.PatientServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashLogUploaderTest {

    private PatientServer server;
    private File dir;

    @Before
    public void setUp() throws IOException {
        server = PatientServer.start();
        dir = new File(FileConstants.CRASH_LOG_DIR);
        // Emptying the directory first keeps report and file counts exact despite leftovers from
        // other tests.
        CrashLogUploader.deleteDirectory(dir.getPath());
        dir.mkdirs();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private void write(String name, String text) throws IOException {
        try (FileWriter w = new FileWriter(new File(dir, name))) {
            w.write(text);
        }
    }

    /**
     * Waits up to five seconds for the given number of requests, then 100 ms more, and drains the
     * main looper so work posted back after the answers has run before asserting.
     */
    private void waitForReports(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (server.requests.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsEveryLogWithTheDeviceInfoAndDeletesThemOnceAccepted() throws Exception {
        write("a.log", "first crash\nat line 1");
        write("b.log", "second crash");

        CrashLogUploader.uploadPendingLogs(RuntimeEnvironment.getApplication());
        waitForReports(2);

        assertEquals(2, server.crashReports.size());
        StringBuilder contents = new StringBuilder();
        for (String report : server.crashReports) {
            JsonObject json = new JsonParser().parse(report).getAsJsonObject();
            contents.append(json.get("content").getAsString());
            assertTrue(json.get("appVersion").getAsString().startsWith("com.obletia.digestionpatient_版本V"));
            assertTrue(json.get("deviceDescription").getAsString().contains("MODEL: "));
        }
        assertTrue(contents.toString().contains("first crash\r\nat line 1\r\n"));
        assertTrue(contents.toString().contains("second crash\r\n"));
        // listFiles gives null if the directory is gone, which counts here as no files.
        assertEquals(0, dir.listFiles() == null ? 0 : dir.listFiles().length);
    }

    @Test
    public void anEmptyDirectorySendsNothing() throws Exception {
        CrashLogUploader.uploadPendingLogs(RuntimeEnvironment.getApplication());
        // Advancing the looper clock six seconds lets any delayed work run before checking that
        // nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(0, server.requests.size());
    }

    @Test
    public void theLogsStayWhenTheUploadFails() throws Exception {
        write("a.log", "crash");
        server.shutdown();

        CrashLogUploader.uploadPendingLogs(RuntimeEnvironment.getApplication());
        // No request can arrive to wait for, so a fixed pause takes the place of waitForReports.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, dir.listFiles().length);
    }
}

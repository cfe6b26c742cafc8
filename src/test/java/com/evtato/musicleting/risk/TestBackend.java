package com.evtato.musicleting.risk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the backend stand-in on a data file of the test's own and reads back the events it printed.
 * Each test class has a JVM of its own, and the server ends with it.
 */
public final class TestBackend {
    private static final String RULES = "\"organic\":{\"adOpenFlag\":1,\"ts\":1},\"promotion\":{\"adOpenFlag\":1}";
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static Path data;

    /**
     * The data file: a config with the given review mode and adLog, and an attribution table.
     */
    public static void data(int reviewMode, int adLog, String attribution) throws IOException {
        write("{\"config\":{\"reviewMode\":" + reviewMode + ",\"adLog\":" + adLog + "," + RULES + "},"
                + "\"attribution\":{" + attribution + "}}");
    }

    public static void write(String json) throws IOException {
        if (data == null) {
            data = Files.createTempFile("backend", ".json");
        }
        Files.write(data, json.getBytes(StandardCharsets.UTF_8));
    }

    public static void start() throws IOException {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
        BackendServer.start(data);
    }

    public static synchronized List<JsonObject> events(String name) {
        List<JsonObject> found = new ArrayList<>();
        String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        // A line still being printed is left for the next look.
        for (String line : text.substring(0, text.lastIndexOf('\n') + 1).split("\n")) {
            if (line.startsWith("event " + name + " {")) {
                found.add(JsonParser.parseString(line.substring(line.indexOf('{'))).getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}

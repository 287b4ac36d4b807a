/*
 * Tests how the DFP tag is chosen, in two ways. TagRotator is built straight from a DfpConfig and
 * moved through its tag list. DfpAdapter is loaded against a local AdServer or against an address
 * where nothing listens. loadTag drives one load to its single result by advancing Robolectric's
 * main looper while real time passes, then reads the tag the adapter used.
 */
package com.rennetec.network.doubleduck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennetec.SocketClient;
import com.rennetec.network.AdResult;
import com.rennetec.server.AdServer;
import com.rennetec.stub.AdNetworks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The DFP tag: local rotation by TagRotator, or the server's answer with its fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class DfpTagTest {
    private AdServer server;

    @After public void tearDown() throws Exception {
        // The failing flag, the server and the server-address property are process-wide, so
        // leaving any of them set would leak into later tests.
        AdNetworks.setFailing("dfp", false);
        if (server != null) server.shutdown();
        System.clearProperty(SocketClient.SERVER_PROPERTY);
    }

    private static DfpConfig config(int start, boolean up, boolean down, String... tags) {
        DfpConfig config = new DfpConfig();
        config.availableTags = tags;
        config.startFromTagPosition = start;
        config.upgradeEnabled = up;
        config.downgradeEnabled = down;
        return config;
    }

    @Test public void rotatorStopsAtTheEndsObeysSwitchesAndFallsBack() {
        // The rotator starts at position 1, "b". The second upgrade is already at the last tag and
        // stays there.
        TagRotator rotator = new TagRotator(config(1, true, true, "a", "b", "c"), "f");
        rotator.upgrade();
        rotator.upgrade();
        assertEquals("c", rotator.currentTag());
        rotator.downgrade();
        // Three downgrades from "c" stop at "a" rather than going below the first tag.
        rotator.downgrade();
        rotator.downgrade();
        assertEquals("a", rotator.currentTag());

        TagRotator fixed = new TagRotator(config(1, false, false, "a", "b", "c"), "f");
        fixed.upgrade();
        fixed.downgrade();
        assertEquals("b", fixed.currentTag());

        // A start position past the end of five tags gives "c" here.
        assertEquals("c", new TagRotator(config(9, true, true, "a", "b", "c", "d", "e"), "f").currentTag());
        // With no tags at all, the rotator returns the fallback tag given to its constructor.
        assertEquals("f", new TagRotator(config(0, true, true), "f").currentTag());
    }

    /** Loads the adapter once, the main looper running meanwhile, and returns the tag it took. */
    private static String loadTag(DfpAdapter adapter) throws InterruptedException {
        List<AdResult> results = new CopyOnWriteArrayList<>();
        adapter.load(null).subscribe(results::add);
        // The loop runs up to 300 rounds of 5 ms real sleep plus 20 ms of main-looper clock, and
        // stops as soon as the load answers.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Each load must give exactly one result.
        assertEquals(1, results.size());
        return adapter.getTag();
    }

    private static DfpAdapter adapter(String config) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        JsonObject json = JsonParser.parseString(config).getAsJsonObject();
        return new DfpAdapter(activity, new SocketClient(), json, "pkg", "key");
    }

    @Test public void localBidTagDowngradesAfterAFailedLoad() throws Exception {
        AdNetworks.setFailing("dfp", true);
        DfpAdapter adapter = adapter("{'localBid': true, 'availableTags': ['a', 'b', 'c'],"
                + " 'startFromTagPosition': 1, 'downgradeEnabled': true, 'publisherId': '/1/'}");
        // Start position 1 picks "b". The failed load then downgrades the rotator, so the next
        // load takes "a".
        assertEquals("b", loadTag(adapter));
        assertEquals("a", loadTag(adapter));
    }

    @Test public void serverTagElseFallbackOnAReplyWithoutTagOrASocketFailure() throws Exception {
        String config = "{'clientId': 'splash', 'fallbackTag': '7', 'publisherId': '/1/'}";
        server = new AdServer(0, "stubs/waterfall.json");
        server.start();
        // The reply served from the waterfall file supplies tag "2" for this clientId.
        assertEquals("2", loadTag(adapter(config)));
        server.shutdown();

        File noTags = File.createTempFile("waterfall", ".json");
        noTags.deleteOnExit();
        // This reply has a dfp item for the same clientId but no tag, so the adapter falls back to
        // fallbackTag "7".
        Files.writeString(noTags.toPath(), "{'waterfall': {'items': [{'type': 'dfp', 'clientId': 'splash'}]}}");
        server = new AdServer(0, noTags.getPath());
        server.start();
        assertEquals("7", loadTag(adapter(config)));
        server.shutdown();

        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at the end of the try block
        // leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Pointing SocketClient at the closed port makes the request fail, so the fallback tag is
        // used.
        System.setProperty(SocketClient.SERVER_PROPERTY, "ws://localhost:" + closedPort + "/waterfall");
        assertEquals("7", loadTag(adapter(config)));
    }
}

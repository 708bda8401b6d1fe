package com.app.activeclasses;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.activeclasses.server.StubServer;
import com.app.activeclasses.utils.ApiClient;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The server replacement, started once, and a bounded wait for what the app shows. */
final class TestServer {
    private static int port;

    /** Points ApiClient at the server replacement. */
    static void use() throws IOException {
        if (port == 0)
            port = StubServer.start(0).getAddress().getPort();
        ApiClient.BASE_URL = "http://localhost:" + port + "/";
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

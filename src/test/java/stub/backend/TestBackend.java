/*
 * JUnit class rule that starts the test server and points chat.base_url at it. It also provides
 * shared helpers: idleUntil drives the main looper until a condition holds, and unreachable points
 * the base URL at a closed port for one block.
 */
package stub.backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;

/** Class rule: a backend stand-in for the test class (chat.base_url set before the Application is created), stopped after it. */
public class TestBackend extends ExternalResource {
    public static BackendServer server;

    @Override protected void before() {
        // Port 0 lets the system pick a free port.
        server = BackendServer.start(0);
        System.setProperty("chat.base_url", server.url());
    }

    @Override protected void after() {
        server.stop();
        System.clearProperty("chat.base_url");
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round runs the main looper's due tasks, then sleeps 10 ms so background threads can
        // post their results. The final assert rechecks, so a condition met on the last round
        // still passes.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Test code that may throw. */
    public interface Block {
        void run() throws Exception;
    }

    /** Runs the block with the backend out of reach (chat.base_url on a closed port), then points back at it. */
    public static void unreachable(Block block) throws Exception {
        System.setProperty("chat.base_url", "http://127.0.0.1:1");
        try {
            block.run();
        } finally {
            // Restored in finally, so a failing block doesn't leave later tests pointed at the
            // closed port.
            System.setProperty("chat.base_url", server.url());
        }
    }
}

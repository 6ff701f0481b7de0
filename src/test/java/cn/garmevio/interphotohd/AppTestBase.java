package cn.garmevio.interphotohd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import cn.garmevio.standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs a test class on a tablet screen with the stand-in server started, and external storage
 * mounted as on the tablets the app is made for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTestBase {
	/**
	 * Shared by the tests of one class: started once before them and stopped after them.
	 */
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	@Before
	public void mountStorage() {
		// Set before each test, since Robolectric resets shadow state between tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Starts a loopback server whose answers promise the 8 bytes "<zine/>\n" and stop after 4: every
	 * answer, or with everyOther only the first, third and so on. Its URL is "http://127.0.0.1:PORT/".
	 */
	protected static HttpServer cutServer(boolean everyOther) throws IOException {
		// Port 0 lets the system pick a free port. The server binds to loopback only.
		HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		AtomicInteger answers = new AtomicInteger();
		cut.createContext("/", ex -> {
			// && stops early, so the counter moves only with everyOther. Answers 0, 2, 4 are then
			// cut and 1, 3, 5 whole.
			boolean whole = everyOther && answers.getAndIncrement() % 2 == 1;
			// The header promises 8 bytes while a cut answer writes 4, so the client sees the body
			// end early.
			ex.sendResponseHeaders(200, 8);
			ex.getResponseBody().write((whole ? "<zine/>\n" : "<zin").getBytes());
			ex.close();
		});
		cut.start();
		return cut;
	}

	protected static String url(HttpServer cut, String path) {
		return "http://127.0.0.1:" + cut.getAddress().getPort() + "/" + path;
	}

	/** Idles the main looper until the condition holds, for at most 30 s of real time. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time, since idle() only runs tasks that are due and does not
		// move the looper's clock.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// Gives background threads time to progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

package com.valvalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvalio.main.BusinessHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.FlowServer;

/** Starts the stand-in server from its seed data and points a fresh BusinessHandler at it, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected FlowServer server;
	protected BusinessHandler handler;

	@Before
	public void startServer() throws Exception {
		server = FlowServer.start(0);
		Field f = BusinessHandler.class.getDeclaredField("business");
		f.setAccessible(true);
		f.set(null, null);
		BusinessHandler.mMainTabIndex = -1;
		handler = BusinessHandler.getInstance();
		handler.setApplicationContext(RuntimeEnvironment.getApplication());
		handler.init();
		handler.http.setUrl(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: the app's tasks post their results there. */
	protected void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

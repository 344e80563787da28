/*
 * Exercises Evvadex on data files that Puran2DataFile writes into a temporary folder, and once on
 * the same bytes served by a local HttpServer. The tests cover equal numbers by path and by URL,
 * and refusal of a second source while one is open. They also cover the error for a number with no
 * source, a check that keeps its stream after an older Puran2Check is finalized, and the
 * end-of-stream error when seeking past HTTP data.
 */
package ch.evvadex.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.Puran2DataFile;

public class EvvadexTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each block is 136 bytes, 128 random and 8 parity, written by the generator's main.
	 */
	private File data(String name, int blocks) throws Exception {
		File file = new File(folder.getRoot(), name);
		Puran2DataFile.main(new String[] { file.getPath(), Integer.toString(blocks) });
		return file;
	}

	@Test
	public void fileAndUrlGiveTheSameNumbersAndOneSourceAtATime() throws Exception {
		File data = data("random.dat", 1);
		Evvadex evvadex = new Evvadex(data.getPath());
		try {
			assertTrue(evvadex.is_open());
			double first = evvadex.getDouble();
			assertTrue(first >= 0 && first <= 1);
			// the same source again is no error
			evvadex.setFilename(data.getPath());
			try {
				// A different source while one is open throws instead of replacing it.
				evvadex.setURL(data("other.dat", 1).toURI().toString());
				fail("a second source was opened");
			} catch (Puran2Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains("not equal to"));
			}
			evvadex.closeFile();
			assertFalse(evvadex.is_open());

			evvadex.setURL(data.toURI().toString());
			// The same data reopened by URL starts again at its first number, and getDouble gave
			// exactly getInt divided by Integer.MAX_VALUE, with delta 0.
			assertEquals(first, evvadex.getInt() / (double) Integer.MAX_VALUE, 0);
		} finally {
			evvadex.closeFile();
		}
	}

	@Test
	public void getIntBeforeASourceIsOpenedIsAnError() throws Exception {
		// the class as a program loads it first, without the state that other tests leave
		Class<?> fresh = new java.net.URLClassLoader(new java.net.URL[] {
				Evvadex.class.getProtectionDomain().getCodeSource().getLocation() }, null)
				.loadClass(Evvadex.class.getName());
		// The loader has no parent and only the code source of Evvadex, so the class comes with
		// fresh static state; being another Class, it is reached by reflection.
		Object evvadex = fresh.getConstructor().newInstance();
		try {
			fresh.getMethod("getInt").invoke(evvadex);
			fail("a number without a source");
		} catch (java.lang.reflect.InvocationTargetException e) {
			// invoke wraps what getInt throws, so the message is on the cause.
			assertEquals("Evvadex: input stream not opened", e.getCause().getMessage());
		}
	}

	@Test
	public void aCheckKeepsItsStreamWhenAnOldCheckIsCleanedUp() throws Exception {
		final StringBuilder report = new StringBuilder();
		Puran2Check old = new Puran2Check();
		Puran2CheckThread thread = new Puran2CheckThread();
		thread.evvadex.registerChecklistener(new Puran2CheckListener() {
			public void setErrorstring(String string) {
				report.append(string);
			}
			public void blocks_readed(long count) {
			}
			public void check_ready(boolean stop, long count) {
				report.append(stop ? "stopped " : "ready ").append(count);
			}
		});
		thread.evvadex.setURL(data("random.dat", 3).toURI().toString());
		// what the garbage collector does with an earlier check
		old.finalize();
		thread.start();
		thread.join();
		// No error text reached the listener, and the check ended as ready after three blocks.
		assertEquals("ready 3", report.toString());
	}

	@Test(timeout = 10000)
	public void seekPastTheEndOfAnHttpSourceReportsTheEnd() throws Exception {
		final byte[] bytes = Files.readAllBytes(data("random.dat", 2).toPath());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/random.dat", exchange -> {
			// A fixed length of 272 bytes, two blocks, so the stream ends and seek(1000) runs out.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		Evvadex evvadex = new Evvadex();
		try {
			evvadex.setURL("http://127.0.0.1:" + server.getAddress().getPort() + "/random.dat");
			evvadex.seek(1000);
			fail("seek past the end");
		} catch (Puran2EofException e) {
			assertEquals("Evvadex: EOF found in input stream", e.getMessage());
		} finally {
			evvadex.closeFile();
			server.stop(0);
		}
	}
}

/*
 * Tests FileDownloader.start against a local HTTP server. A successful download returns the saved
 * path and writes exactly the bytes served. A download from a port with nothing listening returns
 * null and adds exactly one entry to the host's message list.
 */
package rs.evvinor.msg.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import rs.evvinor.msg.TestHost;
import rs.evvinor.msg.tools.downloadUnpack.FileDownloader;

public class FileDownloaderTest {

	@Test
	public void savesTheServedFile() throws Exception {
		// Each byte is i cast to byte, so the values cycle through 0..127 and -128..-1 across
		// 100000 bytes; any shift or truncation breaks the array comparison.
		final byte[] content = new byte[100000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/Podrska.jar", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The declared length makes the response a fixed-length body of exactly
				// content.length bytes.
				exchange.sendResponseHeaders(200, content.length);
				OutputStream out = exchange.getResponseBody();
				out.write(content);
				out.close();
			}
		});
		server.start();
		String folder = Files.createTempDirectory("preuzimanje").toString();

		String saved = new FileDownloader(null).start("http://localhost:" + server.getAddress().getPort() + "/Podrska.jar", folder, "Podrska.jar");
		server.stop(0);

		// The returned path is the folder and the file name joined with a backslash.
		assertEquals(folder + "\\Podrska.jar", saved);
		assertArrayEquals(content, Files.readAllBytes(new File(saved).toPath()));
	}

	@Test
	public void aFailedDownloadShowsItsErrorAndGivesNoPath() throws Exception {
		int answered = TestHost.messages.size();
		// Binding port 0 and closing the socket frees a port with nothing listening, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String folder = Files.createTempDirectory("preuzimanje").toString();

		assertNull(new FileDownloader(null).start("http://localhost:" + closed.getLocalPort() + "/Podrska.jar", folder, "Podrska.jar"));
		assertEquals(answered + 1, TestHost.messages.size());
	}
}

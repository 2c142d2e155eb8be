/*
 * Runs SocketX over real loopback connections. It covers two-way message exchange, a malformed
 * frame reaching the error handler, closing a socket whose input is already shut, and a refused
 * connect. Each test gets a fresh listening socket on a free port, closed afterwards.
 */
package org.dalrilio.net.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.dalrilio.io.OutputByteArray;
import org.dalrilio.net.socket.TestProtocol.Recorder;
import org.dalrilio.net.socket.TestProtocol.Text1001;
import org.dalrilio.net.socket.protocol.IMessageHandler;
import org.dalrilio.net.socket.protocol.ParserManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SocketXTest {

	private final String host = InetAddress.getLoopbackAddress().getHostAddress();
	private ServerSocket serverSocket;

	@BeforeEach
	public void open() throws Exception {
		// Port 0 picks a free port. A backlog of 1 is enough because each test accepts at most one
		// connection, and it lets a client connect before accept is called.
		serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	}

	@AfterEach
	public void close() throws Exception {
		serverSocket.close();
	}

	/**
	 * Polls every 50 ms, at most 100 times, which is about 5 seconds. It returns quietly on
	 * timeout, so the assertion that follows reports the shortfall.
	 */
	private static void waitFor(Recorder r, int count) throws InterruptedException {
		for (int i = 0; i < 100 && r.texts.size() < count; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void messagesReachHandlersBothWays() throws Exception {
		ParserManager clientParsers = new ParserManager(new TestProtocol());
		ParserManager serverParsers = new ParserManager(new TestProtocol());
		SocketX client = new SocketX(host, serverSocket.getLocalPort(), clientParsers);
		assertTrue(client.connect2Server());
		final SocketX server = new SocketX(serverSocket.accept(), serverParsers);

		final Recorder atServer = new Recorder();
		// Registered before listen, so the first frame finds a handler; each message is recorded
		// before the reply is sent.
		serverParsers.registerMessageHander(Text1001.class, new IMessageHandler<Text1001>() {
			@Override
			public void handle(Text1001 m) {
				atServer.handle(m);
				server.send(new Text1001("re " + m.text));
			}
		});
		Recorder atClient = new Recorder();
		clientParsers.registerMessageHander(Text1001.class, atClient);
		server.getReader().setNeedDecode(true);
		client.getReader().setNeedDecode(true);
		server.listen();
		client.listen();
		try {
			client.send(new Text1001("one"));
			client.send(new Text1001("two"));
			waitFor(atClient, 2);
			// atServer is checked only after the client has both replies. Since the server records
			// each message before replying, both are in its list by then.
			assertEquals(Arrays.asList("one", "two"), atServer.texts);
			assertEquals(Arrays.asList("re one", "re two"), atClient.texts);
		} finally {
			client.closeQuietly();
			server.closeQuietly();
		}
	}

	@Test
	public void shortFrameFromPeerReachesErrorHandler() throws Exception {
		Socket peer = new Socket(host, serverSocket.getLocalPort());
		SocketX server = new SocketX(serverSocket.accept(), new ParserManager(new TestProtocol()));
		final BlockingQueue<Exception> errors = new LinkedBlockingQueue<Exception>();
		server.setErrorHandler(new ISocketErrorHandler() {
			@Override
			public void handle(Exception e) {
				errors.add(e);
			}
		});
		server.listen();
		try {
			OutputByteArray header = new OutputByteArray();
			// Length 3 is below the 6-byte header. The bytes are sent unencrypted, and this reader
			// is left without setNeedDecode to match.
			header.writeShort(3);
			header.writeInt(1001);
			OutputStream out = peer.getOutputStream();
			out.write(header.toByteArray());
			out.flush();
			// The handler may be called after listen returns, so the test waits up to 5 seconds on
			// the queue instead of checking at once.
			Exception e = errors.poll(5, TimeUnit.SECONDS);
			assertNotNull(e);
			assertTrue(e instanceof IllegalStateException, e.toString());
		} finally {
			server.closeQuietly();
			peer.close();
		}
	}

	@Test
	public void closeQuietlyClosesWhenInputIsAlreadyShut() throws Exception {
		Socket peer = new Socket(host, serverSocket.getLocalPort());
		SocketX server = new SocketX(serverSocket.accept(), new ParserManager(new TestProtocol()));
		try {
			// Input is shut first, so closeQuietly must still shut output and close the socket.
			server.getSocket().shutdownInput();
			server.closeQuietly();
			assertTrue(server.getSocket().isOutputShutdown());
			assertTrue(server.getSocket().isClosed());
		} finally {
			peer.close();
		}
	}

	@Test
	public void refusedConnectReturnsFalse() throws Exception {
		int port = serverSocket.getLocalPort();
		// Closing the listener leaves nothing on the port, so the connect is refused and
		// connect2Server must return false rather than throw.
		serverSocket.close();
		assertFalse(new SocketX(host, port, new ParserManager(new TestProtocol())).connect2Server());
	}
}

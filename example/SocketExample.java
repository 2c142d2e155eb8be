/*
 * Runs a client and a server in one process over a loopback connection. It binds a listening
 * socket, connects a SocketX client, wraps the accepted socket in a second SocketX, and registers
 * a handler on each side's ParserManager. The server handler echoes every Text1001 back with a
 * prefix, and the client handler counts each reply down on a latch. Handlers and header decoding
 * are set up before either listen call, so no incoming frame finds them missing.
 */
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.dalrilio.io.InputByteArray;
import org.dalrilio.io.OutputByteArray;
import org.dalrilio.net.socket.SocketX;
import org.dalrilio.net.socket.protocol.BasicMessage;
import org.dalrilio.net.socket.protocol.BasicProtocolMap;
import org.dalrilio.net.socket.protocol.IMessageHandler;
import org.dalrilio.net.socket.protocol.ParserManager;

/**
 * A client and a server on loopback exchange text messages through SocketX.
 * Run after the build: java -cp target/classes example/SocketExample.java
 */
public class SocketExample {

	/** Message number 1001, taken from the class name; the body is one UTF string. */
	public static class Text1001 extends BasicMessage {
		public String text;

		public Text1001() {
		}

		public Text1001(String text) {
			this.text = text;
		}

		@Override
		public void decode(byte[] data) {
			text = new InputByteArray(data).readUTF();
		}

		@Override
		public byte[] encode() {
			OutputByteArray body = new OutputByteArray();
			body.writeUTF(text);
			return encode(body.toByteArray());
		}
	}

	public static class ExampleProtocolMap extends BasicProtocolMap {
		@Override
		protected void initMessageMap() {
			messageClassMap = new HashMap<Integer, Class<? extends BasicMessage>>();
			messageClassMap.put(1001, Text1001.class);
		}
	}

	public static void main(String[] args) throws Exception {
		// Port 0 lets the system pick a free port. The backlog of 1 holds the client's connection
		// until accept runs below, so connecting before accepting does not block.
		ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ParserManager serverParsers = new ParserManager(new ExampleProtocolMap());
		ParserManager clientParsers = new ParserManager(new ExampleProtocolMap());

		SocketX client = new SocketX(serverSocket.getInetAddress().getHostAddress(), serverSocket.getLocalPort(), clientParsers);
		if (!client.connect2Server()) {
			throw new IllegalStateException("connect failed");
		}
		final SocketX server = new SocketX(serverSocket.accept(), serverParsers);
		// Only one connection is needed, so the listening socket is closed; the accepted socket
		// stays open.
		serverSocket.close();

		serverParsers.registerMessageHander(Text1001.class, new IMessageHandler<Text1001>() {
			@Override
			public void handle(Text1001 m) {
				System.out.println("server received: " + m.text);
				server.send(new Text1001("re: " + m.text));
			}
		});
		final CountDownLatch answers = new CountDownLatch(2);
		clientParsers.registerMessageHander(Text1001.class, new IMessageHandler<Text1001>() {
			@Override
			public void handle(Text1001 m) {
				System.out.println("client received: " + m.text);
				answers.countDown();
			}
		});

		// BasicMessage encrypts headers by default; the readers must decode them.
		server.getReader().setNeedDecode(true);
		client.getReader().setNeedDecode(true);
		server.listen();
		client.listen();

		client.send(new Text1001("hello"));
		client.send(new Text1001("how are you?"));
		// The await result is ignored: if two replies have not arrived within ten seconds, main
		// closes both ends anyway.
		answers.await(10, TimeUnit.SECONDS);

		client.closeQuietly();
		server.closeQuietly();
	}
}

/*
 * Defines the protocol the socket tests share: message 1001 mapped to Text1001, a message class
 * left out of the map, and a handler that records the texts it receives.
 */
package org.dalrilio.net.socket;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dalrilio.io.InputByteArray;
import org.dalrilio.io.OutputByteArray;
import org.dalrilio.net.socket.protocol.BasicMessage;
import org.dalrilio.net.socket.protocol.BasicProtocolMap;
import org.dalrilio.net.socket.protocol.IMessageHandler;

/** A caller's protocol, as the tests use it: one text message, 1001. */
public class TestProtocol extends BasicProtocolMap {

	@Override
	protected void initMessageMap() {
		messageClassMap = new HashMap<Integer, Class<? extends BasicMessage>>();
		messageClassMap.put(1001, Text1001.class);
	}

	public static class Text1001 extends BasicMessage {
		public String text;

		public Text1001() {
		}

		public Text1001(String text) {
			this.text = text;
		}

		/**
		 * Builds only the body, one writeUTF string, so tests can size or compare frames without
		 * the header.
		 */
		public static byte[] body(String text) {
			OutputByteArray o = new OutputByteArray();
			o.writeUTF(text);
			return o.toByteArray();
		}

		@Override
		public void decode(byte[] data) {
			text = new InputByteArray(data).readUTF();
		}

		@Override
		public byte[] encode() {
			return encode(body(text));
		}
	}

	/** Not in the map. */
	public static class Unmapped1002 extends BasicMessage {
	}

	/** Records the texts it is handed. */
	public static class Recorder implements IMessageHandler<Text1001> {
		/**
		 * A CopyOnWriteArrayList, because handlers can add to it from a socket reading thread
		 * while the test thread reads it.
		 */
		public final List<String> texts = new CopyOnWriteArrayList<String>();

		@Override
		public void handle(Text1001 m) {
			texts.add(m.text);
		}
	}
}

/*
 * Drives MessageReaderSimulator directly with byte chunks, without sockets, to check frame
 * encoding, reassembly of frames split across reads, handler dispatch and rejection of bad input.
 * Each test gets fresh parsers, a fresh simulator and a fresh recorder, because JUnit creates a
 * new instance for every test method. Tests that change the static BasicMessage.encryptor or
 * BasicProtocolMap.encryptKey restore them in finally, so later tests see the defaults.
 */
package org.dalrilio.net.socket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.dalrilio.io.OutputByteArray;
import org.dalrilio.net.socket.TestProtocol.Recorder;
import org.dalrilio.net.socket.TestProtocol.Text1001;
import org.dalrilio.net.socket.TestProtocol.Unmapped1002;
import org.dalrilio.net.socket.protocol.BasicMessage;
import org.dalrilio.net.socket.protocol.BasicProtocolMap;
import org.dalrilio.net.socket.protocol.IEncryptor;
import org.dalrilio.net.socket.protocol.IFlashMessageHandler;
import org.dalrilio.net.socket.protocol.ParserManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class MessageReaderSimulatorTest {

	private final ParserManager parsers = new ParserManager(new TestProtocol());
	private final MessageReaderSimulator simulator = new MessageReaderSimulator(parsers);
	private final Recorder recorder = new Recorder();

	private void feed(byte[] bytes) {
		// The array length is always passed as the byte count, so each call hands over one whole
		// chunk.
		simulator.read(bytes.length, bytes);
	}

	@Test
	public void headerIsXoredWithKeyAndPlainWithoutEncryptor() {
		byte[] body = Text1001.body("hi");
		OutputByteArray plain = new OutputByteArray();
		// The length field counts the 6-byte header, a 2-byte short plus a 4-byte int, as well as
		// the body.
		plain.writeShort(6 + body.length);
		plain.writeInt(1001);
		plain.write(body);
		byte[] expected = plain.toByteArray();

		IEncryptor saved = BasicMessage.encryptor;
		// With no encryptor, encode must produce exactly the plain frame built above.
		BasicMessage.encryptor = null;
		try {
			assertArrayEquals(expected, new Text1001("hi").encode());
		} finally {
			BasicMessage.encryptor = saved;
		}
		// Only the 6 header bytes are XORed with the key; the body stays as written.
		for (int i = 0; i < 6; i++) {
			expected[i] ^= BasicProtocolMap.encryptKey[i];
		}
		assertArrayEquals(expected, new Text1001("hi").encode());
	}

	@Test
	public void framesSplitUnevenlyReachHandlerInOrder() {
		parsers.registerMessageHander(Text1001.class, recorder);
		OutputByteArray both = new OutputByteArray();
		both.write(new Text1001("first").encode());
		both.write(new Text1001("second").encode());
		byte[] all = both.toByteArray();
		// The frame for "first" is 13 bytes: a 6-byte header plus a 2-byte UTF length and 5 text
		// bytes. The chunks of 1, 3, 5 and 1 bytes therefore split the length short, then the
		// message number, end the header inside the third chunk and stop mid-body. The last chunk
		// finishes the first frame and carries all of the second.
		int[] cuts = {0, 1, 4, 9, 10, all.length};
		for (int i = 1; i < cuts.length; i++) {
			feed(Arrays.copyOfRange(all, cuts[i - 1], cuts[i]));
		}
		assertEquals(Arrays.asList("first", "second"), recorder.texts);
	}

	@Test
	public void flashHandlerRunsOnceAndRemovedHandlerIsNotCalled() {
		final Recorder flash = new Recorder();
		Recorder removed = new Recorder();
		parsers.registerMessageHander(Text1001.class, new IFlashMessageHandler<Text1001>() {
			@Override
			public void handle(Text1001 m) {
				flash.handle(m);
			}
		});
		parsers.registerMessageHander(Text1001.class, recorder);
		parsers.registerMessageHander(Text1001.class, removed);
		// The flash handler must see only the first message, the plain handler both, and the
		// removed handler none.
		parsers.removeMessageHandler(Text1001.class, removed);
		feed(new Text1001("a").encode());
		feed(new Text1001("b").encode());
		assertEquals(Arrays.asList("a"), flash.texts);
		assertEquals(Arrays.asList("a", "b"), recorder.texts);
		assertTrue(removed.texts.isEmpty());
	}

	@Test
	public void unknownClassAndShortLengthAreRefused() {
		RuntimeException unknown = assertThrows(RuntimeException.class, new Executable() {
			@Override
			public void execute() {
				parsers.registerMessageHander(Unmapped1002.class, recorder);
			}
		});
		assertTrue(unknown.getMessage().startsWith("unknown message type"), unknown.getMessage());

		OutputByteArray header = new OutputByteArray();
		header.writeShort(5);
		header.writeInt(1001);
		// A declared length of 5 is below the 6-byte header. The header is encrypted like a real
		// frame, so the simulator reads 5 after decoding it.
		final byte[] frame = BasicProtocolMap.encrypt(header.toByteArray());
		IllegalStateException invalid = assertThrows(IllegalStateException.class, new Executable() {
			@Override
			public void execute() {
				feed(frame);
			}
		});
		assertTrue(invalid.getMessage().startsWith("invalid message length"), invalid.getMessage());
	}

	@Test
	public void keyShorterThanHeaderRoundTrips() {
		byte[] saved = BasicProtocolMap.encryptKey;
		// A 3-byte key is shorter than the 6-byte header, and the round trip must still succeed.
		BasicProtocolMap.encryptKey = "key".getBytes();
		try {
			parsers.registerMessageHander(Text1001.class, recorder);
			feed(new Text1001("short key").encode());
			assertEquals(Arrays.asList("short key"), recorder.texts);
		} finally {
			BasicProtocolMap.encryptKey = saved;
		}
	}
}

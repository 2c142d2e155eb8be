/*
 * Checks that OutputByteArray and InputByteArray agree on every value type when written and read
 * in the same sequence, and how reading fails past the end of the data.
 */
package org.dalrilio.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.EOFException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class ByteArrayTest {

	@Test
	public void valuesRoundTripBigEndian() {
		OutputByteArray out = new OutputByteArray();
		out.writeShort(0x0102);
		out.writeByte(-3);
		out.writeInt(-123456);
		out.writeLong(Long.MIN_VALUE + 7);
		out.writeFloat(1.5f);
		out.writeDouble(-2.25);
		out.writeBoolean(true);
		out.writeChar('中');
		out.writeUTF("héllo 世界");
		out.write(new byte[] {9, 8});
		byte[] bytes = out.toByteArray();
		// 0x0102 written as a short must come out high byte first, 1 then 2, which shows the byte
		// order is big-endian.
		assertEquals(1, bytes[0]);
		assertEquals(2, bytes[1]);

		InputByteArray in = new InputByteArray(bytes);
		assertEquals(0x0102, in.readShort());
		assertEquals(-3, in.readByte());
		assertEquals(-123456, in.readInt());
		assertEquals(Long.MIN_VALUE + 7, in.readLong());
		assertEquals(1.5f, in.readFloat());
		assertEquals(-2.25, in.readDouble());
		assertTrue(in.readBoolean());
		assertEquals('中', in.readChar());
		assertEquals("héllo 世界", in.readUTF());
		byte[] raw = new byte[2];
		in.readFully(raw);
		assertArrayEquals(new byte[] {9, 8}, raw);
		// Nothing may remain, so each read consumed exactly as many bytes as its matching write
		// produced.
		assertEquals(0, in.available());
	}

	@Test
	public void unsignedIntAndEndOfData() {
		final InputByteArray in = new InputByteArray(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE, 1});
		// FF FF FF FE read as unsigned is 2^32 - 2 = 4294967294, not the -2 a signed int would
		// give.
		assertEquals(4294967294L, in.readUnsignedInt());
		RuntimeException e = assertThrows(RuntimeException.class, new Executable() {
			@Override
			public void execute() {
				// Only one byte is left and an int needs four, so the read must fail with an
				// EOFException as its cause.
				in.readInt();
			}
		});
		assertTrue(e.getCause() instanceof EOFException, String.valueOf(e.getCause()));
	}
}

/*
 * Base for all messages. The message number comes from the class name. encode writes a header of
 * total length and message number, encoded through the shared encryptor when one is set, and then
 * appends any body bytes passed in by a subclass.
 */
package org.dalrilio.net.socket.protocol;

import org.dalrilio.io.OutputByteArray;

public class BasicMessage {

	/**
	 * 消息号
	 */
	protected int message;

	/**
	 * Shared by every message. Setting it to null makes encode write the header unencoded.
	 */
	public static IEncryptor encryptor = new IEncryptor() {

		@Override
		public byte[] encrypt(int length, int messageType) {
			OutputByteArray oba = new OutputByteArray();
			oba.writeShort(length);
			oba.writeInt(messageType);

			return BasicProtocolMap.encrypt(oba.toByteArray());
		}
	};

	/**
	 * 构造函数，初始化消息号。
	 */
	public BasicMessage() {
		String className = this.getClass().getSimpleName();
		// The last four characters of the simple class name must be digits; for example, a class
		// named Login1001 gets message 1001. Shorter names or non-digits throw.
		className = className.substring(className.length() - 4);
		message = Integer.parseInt(className);
	}

	/**
	 * 解码过程，不同的消息处理解码
	 * @param data
	 */
	public void decode(byte[] data) {
	}

	/**
	 * 消息编码
	 */
	public byte[] encode() {
		return encode(null);
	}

	public byte[] encode(byte[] child) {

		// 2 length
		// + 4
		int length = BasicProtocolMap.headerLen + (child != null ? child.length : 0);

		byte[] output;
		if (encryptor != null) {
			output = encryptor.encrypt(length, message);
		} else {
			OutputByteArray oba = new OutputByteArray();
			oba.writeShort(length);
			oba.writeInt(message);
			output = oba.toByteArray();
		}

		if (child != null) {
			OutputByteArray oba = new OutputByteArray();
			oba.write(output);
			oba.write(child);
			output = oba.toByteArray();
		}

		return output;
	}

}

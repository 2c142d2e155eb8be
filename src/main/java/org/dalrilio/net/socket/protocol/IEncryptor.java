package org.dalrilio.net.socket.protocol;

/**
 * 
 * @description 消息加密接口。
 */
public interface IEncryptor {

	/**
	 * 加密消息头
	 * @param length 消息总长度
	 * @param messageType 消息号
	 * @return 加密后的消息头
	 */
	public byte[] encrypt(int length, int messageType);
}

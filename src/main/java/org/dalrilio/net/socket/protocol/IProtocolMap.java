package org.dalrilio.net.socket.protocol;

/**
 * 
 * @description 消息映射
 */
public interface IProtocolMap {

	/**
	 * 根据消息号获得对应的类
	 * @param messageType 消息号
	 * @return 消息号对应的具体消息类
	 */
	public Class<? extends BasicMessage> getMessageClass(int messageType);

	/**
	 * 判断类消息类是否在消息映射表中
	 * @param messageClass 消息类
	 * @return 是则返回true，否则返回false
	 */
	public boolean existMsgType(Class<? extends BasicMessage> messageClass);
}

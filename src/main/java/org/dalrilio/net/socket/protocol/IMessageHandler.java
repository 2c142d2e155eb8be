/*
 * Callback that receives one decoded message of type T from ParserManager.
 */
package org.dalrilio.net.socket.protocol;

public interface IMessageHandler<T extends BasicMessage> {

	public void handle(T t);
	
}

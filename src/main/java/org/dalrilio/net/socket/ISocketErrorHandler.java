/*
 * Callback for exceptions raised while reading from or writing to the socket.
 */
package org.dalrilio.net.socket;

public interface ISocketErrorHandler {

	public void handle(Exception e);
	
}

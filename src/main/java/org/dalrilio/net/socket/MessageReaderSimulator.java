/*
 * Feeds byte chunks straight to a MessageReader without a socket, so handlers run on the caller's
 * thread.
 */
package org.dalrilio.net.socket;

import org.dalrilio.net.socket.protocol.ParserManager;

public class MessageReaderSimulator {

	private MessageReader reader;

	public MessageReaderSimulator(ParserManager parserManager) {
		reader = new DefaultMessageReader(parserManager);
		// Decoding starts enabled for the default reader; a reader set later keeps its own flag.
		setNeedDecode(true);
	}

	/**
	 * 针对不同的流程需求，可以自己实现MessageReader来替换默认的消息接收器
	 * @param r 消息接收器
	 */
	public void setMessageReader(MessageReader r) {
		this.reader = r;
	}

	public void read(int len, byte[] buff) {
		reader.onReceivedMessage(len, buff);
	}
	
	public void setNeedDecode(boolean b){
		reader.setNeedDecode(b);
	}

}

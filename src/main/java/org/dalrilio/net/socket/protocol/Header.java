/*
 * Plain holder for a frame header's two values, the total length and the message number; it does
 * no encoding or range checking itself.
 */
package org.dalrilio.net.socket.protocol;

/**
 * 消息头：消息总长度（含消息头，见 BasicProtocolMap.headerLen）与消息号。
 */
public class Header {

	private int length;

	private int cmdType;

	public Header() {
	}

	public Header(int length, int cmdType) {
		this.length = length;
		this.cmdType = cmdType;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getCmdType() {
		return cmdType;
	}

	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}
}

package org.dalrilio.net.socket;

/**
 * 
 * @description Socket模块消息发送接口。
 */
public interface ISender {

	/**
	 * 发送消息
	 */
	public void send(byte[] data);

	/**
	 * 是否停止运行中的线程
	 */
	public boolean shouldStop();
}

package org.dalrilio.net.socket.protocol;

/**
 * 
 * @description 只触发一次的message handler
 */
public interface IFlashMessageHandler<T extends BasicMessage> extends IMessageHandler<T> {

}

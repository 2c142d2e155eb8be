/*
 * Keeps, for each message class, the handlers registered for it and dispatches each received frame
 * to them. handlerMessage maps the command number to a class through the IProtocolMap and
 * instantiates it with its no-argument constructor. The new message then decodes the body, and
 * each handler is called in registration order. Handlers run on the caller's thread, so in SocketX
 * an exception from one ends the read loop.
 */
package org.dalrilio.net.socket.protocol;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.dalrilio.util.log.LoggerUtil;

/**
 * 对应消息号注册对应的消息处理器。
 */
public class ParserManager {

    private static final Logger logger = LoggerUtil.getLogger(ParserManager.class);

    /**
     * Lists are CopyOnWriteArrayList, so handlers can be added or removed while a dispatch is
     * iterating.
     */
    private Map<Class, List<IMessageHandler>> parserMap = new ConcurrentHashMap<Class, List<IMessageHandler>>();

    private IProtocolMap protocolMap;

    /**
     * 构造函数。
     * @param protocolMap 协议映射
     */
    public ParserManager(IProtocolMap protocolMap) {
        this.protocolMap = protocolMap;
    }

    public IProtocolMap getProtocolMap() {
        return this.protocolMap;
    }

    /**
     * 去掉消息处理器
     * @param messageClass 具体消息类
     * @param handler 对应消息类的消息处理器
     */
    public void removeMessageHandler(Class<? extends BasicMessage> messageClass,
            IMessageHandler handler) {
        // A class with no handlers registered is left alone.
        List list = parserMap.get(messageClass);
        if (list != null) {
            list.remove(handler);
        }
    }

    /**
     * 注册消息处理器
     * @param messageClass 具体消息类
     * @param handler 对应消息类的消息处理器
     */
    public void registerMessageHander(Class<? extends BasicMessage> messageClass,
            IMessageHandler handler) {
        // Only classes present in the protocol map may get handlers.
        if (!protocolMap.existMsgType(messageClass)) {
            throw new RuntimeException("unknown message type:" + messageClass.getName());
        }

        // Makes the get, create and put a single step, so two registrations for a new class cannot
        // replace each other's list.
        synchronized (this) {
            List list = parserMap.get(messageClass);
            if (list == null) {
                list = new CopyOnWriteArrayList<IMessageHandler>();
            }
            list.add(handler);

            parserMap.put(messageClass, list);
        }
    }

    /**
     * 根据具体消息号处理消息
     * @param data 接收到的字节流数据
     * @param messageType 消息号
     */
    public void handlerMessage(byte[] data, int messageType) {
        Class<? extends BasicMessage> messageClass = protocolMap.getMessageClass(messageType);
        logger.finest("received message,class is " + messageClass + " , messageType:" + messageType
                + " , data:" + Arrays.toString(data));

        // A number with no mapped class is dropped without notice.
        if (messageClass != null) {
            try {
                BasicMessage message = messageClass.newInstance();
                message.decode(data);

                List<IMessageHandler> list = parserMap.get(messageClass);
                if (list != null) {
                    // The loop runs over a snapshot, so removing a handler inside it does not skip
                    // the others.
                    for (IMessageHandler handler : list) {
                        handler.handle(message);

                        if (handler instanceof IFlashMessageHandler) { // 只处理一次就移走
                            list.remove(handler);
                        }
                    }
                }

            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
        }
    }

}

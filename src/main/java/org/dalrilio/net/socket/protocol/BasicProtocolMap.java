/*
 * Holds the mapping from message numbers to message classes, along with the header size and the
 * key used to XOR headers. Subclasses fill messageClassMap in initMessageMap, which the
 * constructor calls. Lookups throw until the map is set.
 */
package org.dalrilio.net.socket.protocol;

import java.util.Iterator;
import java.util.Map;

import org.dalrilio.io.OutputByteArray;

/**
 * 消息映射，用来做消息号与具体类型消息的类映射。
 */
public abstract class BasicProtocolMap implements IProtocolMap {

    protected Map<Integer, Class<? extends BasicMessage>> messageClassMap;

    public static byte[] encryptKey;

    public static int headerLen = 6;

    /**
     * Copied from headerLen when the class loads, so changing headerLen later does not change it.
     */
    public static int encryptLen = headerLen;

    static {
        encryptKey = "host.example".getBytes();
    }

    /**
     * 构造函数，内部初始化消息映射。
     */
    public BasicProtocolMap() {
        // Runs before subclass field initializers, so initMessageMap cannot rely on values set by
        // them.
        initMessageMap();
    }

    /**
     * 简单异或的加密方式
     * 
     * @param data 需要加密的的数据
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] data) {
        OutputByteArray oba = new OutputByteArray();

        for (int i = 0; i < encryptLen; i++) {
            // Each header byte is XORed with the key byte at the same index modulo the key length.
            // Applying it twice restores the input, which is why the reader also uses it to
            // decode. Input shorter than encryptLen throws, and only the first encryptLen bytes
            // are returned.
            oba.writeByte(data[i] ^ encryptKey[i % encryptKey.length]);
        }

        return oba.toByteArray();
    }

    /**
     * 初始化消息映射。
     */
    protected abstract void initMessageMap();

    @Override
    public Class<? extends BasicMessage> getMessageClass(int messageType) {
        makeSureMessageClassMapInitialized();
        return messageClassMap.get(messageType);
    }

    private void makeSureMessageClassMapInitialized() {
        if (messageClassMap == null) {
            throw new RuntimeException("message class map is not initialized.");
        }
    }

    @Override
    public boolean existMsgType(Class<? extends BasicMessage> messageClass) {
        makeSureMessageClassMapInitialized();
        // Compares classes by identity across all mapped values.
        Iterator<Class<? extends BasicMessage>> iterator = messageClassMap.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == messageClass)
                return true;
        }
        return false;
    }

}

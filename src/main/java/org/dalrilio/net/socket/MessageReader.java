/*
 * Base for readers that append raw socket chunks to one pending byte list and let a subclass
 * consume complete messages from it. The list persists between calls, so a partial frame waits
 * there until more bytes arrive.
 */
package org.dalrilio.net.socket;

import java.util.ArrayList;
import java.util.List;

import org.dalrilio.net.socket.protocol.ParserManager;

/**
 * 
 * @description Socket模块消息接收抽象类，抽象如何接收数据包的功能，解耦socket的输入输出流操作。
 */
public abstract class MessageReader {

    private List<Byte> data;

    protected ParserManager parserManager;

    /**
     * Volatile so a change made from another thread is seen by the thread that reads.
     */
    protected volatile boolean needDecode = false;

    public MessageReader(ParserManager parserManager) {
        this.parserManager = parserManager;
        this.data = new ArrayList<Byte>();
    }

    /**
     * Only the first len bytes are copied because callers reuse one buffer for every read.
     */
    public void onReceivedMessage(int len, byte[] buff) {
        for (int i = 0; i < len; i++) {
            data.add(buff[i]);
        }

        processData(data);
    }

    /**
     * 处理已经接收到的数据。
     * @param data 已经接收到的数据
     */
    protected abstract void processData(List<Byte> data);

    /**
     * 设置是否需要解码
     * @param need 是否需要解码
     */
    public void setNeedDecode(boolean need) {
        needDecode = need;
    }

    /**
     * 获得是否需要解码的信息
     * @return 是否需要解码
     */
    public boolean isNeedDecode() {
        return needDecode;
    }

}

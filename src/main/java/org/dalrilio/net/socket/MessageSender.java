/*
 * Queues outgoing packets and writes them in order from one background thread started in the
 * constructor.
 */
package org.dalrilio.net.socket;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.dalrilio.util.ThreadUtil;

/**
 * 
 * @description Socket模块消息发送类，通过队列在后台线程中发送数据包。
 */
public class MessageSender {

    /**
     * Created with no capacity limit, so add in send returns at once and never waits.
     */
    private LinkedBlockingDeque<byte[]> queue = new LinkedBlockingDeque<byte[]>();

    public MessageSender(final ISender sender) {
        ThreadUtil.startWithGlobal(new Runnable() {
            @Override
            public void run() {
                while (true) {

                    if (sender.shouldStop()) {
                        break;
                    }

                    byte[] buff;
                    try {
                        // The 5-second timeout lets the loop recheck shouldStop while idle, so
                        // stopping can take up to that long. An interrupt ends the thread with a
                        // RuntimeException.
                        buff = queue.poll(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }

                    if (buff != null)
                        sender.send(buff);
                }
            }
        });
    }

    public synchronized void send(byte[] buff) {
        queue.add(buff);
    }

}

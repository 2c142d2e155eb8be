/*
 * Wraps one TCP socket, either opened from a host and port or passed in ready-made, and pairs it
 * with a reader thread and a queued sender. For the host form, call connect2Server first, then
 * listen. listen starts the thread that feeds incoming chunks to the MessageReader and creates the
 * MessageSender, so send works only after listen. Read and write errors go to the error handler
 * unless the socket is already closed, which keeps closing through closeQuietly silent.
 */
package org.dalrilio.net.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dalrilio.net.socket.protocol.BasicMessage;
import org.dalrilio.net.socket.protocol.ParserManager;
import org.dalrilio.util.ThreadUtil;
import org.dalrilio.util.log.LoggerUtil;

/**
 * 
 * @description socket模块的简单实现。
 */
public class SocketX {

	private Socket socket;
	private MessageReader reader;
	private MessageSender sender;
	private ISocketErrorHandler errorHandler;

	private String host;
	private int port;

	private static final Logger logger = LoggerUtil.getLogger(SocketX.class);

	public SocketX(String host, int port, ParserManager parserManager) {
		reader = new DefaultMessageReader(parserManager);
		this.host = host;
		this.port = port;
	}

	public SocketX(Socket socket, ParserManager parserManager) {
		reader = new DefaultMessageReader(parserManager);
		this.socket = socket;
	}

	public Socket getSocket() {
		return this.socket;
	}

	public void setMessageReader(MessageReader reader) {
		this.reader = reader;
	}

	public MessageReader getReader() {
		return reader;
	}

	public boolean connect2Server() {
		try {
			// An existing socket is kept, so a second call, or a call after the socket
			// constructor, opens no new connection.
			if (socket == null)
				socket = new Socket(host, port);

			return socket.isConnected();
		} catch (IOException e) {
			logger.log(Level.SEVERE, "SocketX connect2Server error", e);
		}
		return false;
	}

	public void listen() {
		ThreadUtil.startWithGlobal(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = socket.getInputStream();
					byte[] buff = new byte[4096];
					// read blocks until data arrives. A negative count means end of stream; it is
					// turned into an exception that ends this loop.
					while (!socket.isInputShutdown()) {
						int len = is.read(buff);
						if (len < 0) {
							throw new RuntimeException("Thread id:" + Thread.currentThread().getId() + " socket read " + len
									+ " bytes");
						}
						// Message handlers run inside this call, so an exception from one also
						// lands in the catch below and stops reading.
						reader.onReceivedMessage(len, buff);
					}
				} catch (Exception e) {
					if (!socket.isClosed() && SocketX.this.getErrorHandler() != null) {
						SocketX.this.getErrorHandler().handle(e);
					}
				}
			}
		});
		sender = new MessageSender(new SenderImpl());
	}

	public void send(BasicMessage message) {
		sender.send(message.encode());
	}

	/**
	 * 静默方式关闭连接
	 */
	public void closeQuietly() {
		// Input and output are shut down before close. Shutting the output makes
		// SenderImpl.shouldStop return true, which ends the sender thread at its next poll.
		if (socket.isConnected()) {
			try {
				socket.shutdownInput();
			} catch (IOException e1) {
				// silent
			}
			try {
				socket.shutdownOutput();
			} catch (IOException e1) {
				// silent
			}
			try {
				socket.close();
			} catch (IOException e1) {
				// silent
			}
		}
	}

	public ISocketErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setErrorHandler(ISocketErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	private class SenderImpl implements ISender {

		@Override
		public void send(byte[] data) {
			try {
				OutputStream os = socket.getOutputStream();
				os.write(data);
				os.flush();
			} catch (IOException e) {
				if (!socket.isClosed() && SocketX.this.getErrorHandler() != null) {
					SocketX.this.getErrorHandler().handle(e);
				}
			}
		}

		@Override
		public boolean shouldStop() {
			return socket.isOutputShutdown();
		}
	}
}

/*
 * Splits an accumulated byte stream into framed messages and passes each body, with its command
 * type, to the ParserManager. Each frame is a header of headerLength bytes followed by a body. The
 * header holds a short total length and an int command type, and may be XOR-decoded. try2parse
 * runs two states: state 0 waits until a full header is buffered, and state 1 copies body bytes
 * across calls until the body is complete. Bytes are removed from the front of the shared list, so
 * bytes belonging to the next frame stay for the next call.
 */
package org.dalrilio.net.socket;

import java.util.List;

import org.dalrilio.io.InputByteArray;
import org.dalrilio.net.socket.protocol.BasicProtocolMap;
import org.dalrilio.net.socket.protocol.Header;
import org.dalrilio.net.socket.protocol.ParserManager;

public class DefaultMessageReader extends MessageReader {

	// length + protocol
	private final int headerLength;
	
	private int cmdType;
	
	private Header header;
	
	/**
	 * 0 means waiting for a header, 1 means collecting a body.
	 */
	private int readState = 0;
	
	/**
	 * Body bytes still missing for the current frame; it counts down to 0.
	 */
	private int bodyLength = 0;
	
	private byte[] headBuff;
	
	private byte[]byteBuffer;
	
	private int byteBufferIndex;


	public DefaultMessageReader(ParserManager parserManager) {
		super(parserManager);
		header = new Header();
		headerLength = BasicProtocolMap.headerLen;
	}

	@Override
	protected void processData(List<Byte> data) {
		try2parse(data);
	}

	protected Header decode(byte[] data){
		InputByteArray i = new InputByteArray(BasicProtocolMap.encrypt(data));
		return new Header(i.readShort(), i.readInt());
	}
	
	protected void readHeaderBytes(List<Byte> data){
		headBuff = new byte[headerLength];
		for (int i = 0; i < headerLength; i++) {
			headBuff[i] = data.remove(0);
		}
		
		// When decoding, a new Header is built from the XOR-reversed bytes; otherwise the existing
		// header object is overwritten in place.
		if (needDecode) {
			header = decode(headBuff);
		} else {
			InputByteArray i = new InputByteArray(headBuff);
			
			header.setLength(i.readShort());
			header.setCmdType(i.readInt());
		}

		
		if (header.getLength() < headerLength) {
			throw new IllegalStateException("invalid message length: " + header.getLength());
		}

		// The length field counts the header too, so a length of 16 with a 6-byte header leaves a
		// 10-byte body, and a length equal to headerLength gives an empty body.
		bodyLength = header.getLength() - headerLength;
		cmdType = header.getCmdType();

		readState = 1;
	}
	
	
	protected void readBodyBytes(List<Byte> data) {
		// Takes what is buffered, up to the remaining body length, and leaves any bytes of the
		// next frame in the list.
		if (data.size() <= bodyLength) {
			int size = data.size();
			for (int i = 0; i < size; ++i) {
				byteBuffer[byteBufferIndex++] = data.remove(0);
			}
			bodyLength -= size;
		} else {
			for (int i = 0; i < bodyLength; ++i) {
				byteBuffer[byteBufferIndex++] = data.remove(0);
			}
			bodyLength = 0;
		}
	}
	
	
	protected void try2parse(List<Byte> data){
		while (data.size() > 0) {
			
			if (readState == 0) { 
				if (data.size() < headerLength) {
					return;
				}
				
				readHeaderBytes(data);
				byteBufferIndex = 0;
				// Allocated per frame, so the array handed to handlerMessage is not reused for
				// later frames.
				byteBuffer = new byte[bodyLength];
			}
			
			if (readState == 1) { //body
				if (bodyLength > 0) {
					readBodyBytes(data);
				}				
				// Also reached right after a header whose body is empty, so an empty array is
				// dispatched in the same pass.
				if (bodyLength == 0) {
					readState = 0;
					this.parserManager.handlerMessage(byteBuffer, cmdType);
				}	
			}	
		}
	}
	
}

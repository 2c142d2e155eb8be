/*
 * Zlib-format compression and decompression, between byte arrays or streams, with default Deflater
 * and Inflater settings. The array methods pull 1024-byte chunks until the codec reports finished
 * and gather them in a ByteArrayOutputStream. The stream methods wrap the given stream and leave
 * closing it to the caller. Output of either compress method can be read by either decompress
 * method. Failures differ: array compress returns its input, array decompress throws
 * IllegalArgumentException, and the stream methods throw UncheckedIOException.
 */
package org.dalrilio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class ZLibUtil {
	/**
	 * 压缩
	 */
	public static byte[] compress(byte[] data) {
		byte[] output = new byte[0];

		Deflater compresser = new Deflater();

		compresser.reset();
		compresser.setInput(data);
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			// Because finish() was called, deflate drains all input and then writes the trailer,
			// and only after that does finished() turn true.
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			// On failure the caller receives the original bytes instead of compressed ones.
			output = data;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		compresser.end();
		return output;
	}
	
	public static void compress(byte[] data,OutputStream out){
		Deflater deflater = new Deflater();
		DeflaterOutputStream o = new DeflaterOutputStream(out, deflater);
		try {
			o.write(data, 0, data.length);
			// finish writes the remaining deflated bytes and the trailer to out, which stays open.
			o.finish();
			o.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			// o is not closed, so its Deflater is ended here.
			deflater.end();
		}
		
	}

	/**
	 * 解压缩
	 */
	public static byte[] decompress(byte[] data) {
		byte[] output = new byte[0];

		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);

		// 创建一个新的 byte 数组输出流

		ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				// truncated or dictionary-dependent input can never finish
				if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					throw new DataFormatException("incomplete zlib data");
				}
				o.write(buf, 0, i);
			}
			output = o.toByteArray();
		} catch (Exception e) {
			// Every failure, including the incomplete-data case above, surfaces as
			// IllegalArgumentException with its cause kept.
			throw new IllegalArgumentException("invalid zlib data", e);
		} finally {
			try {
				o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			decompresser.end();
		}
		return output;
	}
	
	public static byte[] decompress(InputStream in){
		Inflater inflater = new Inflater();
		InflaterInputStream iis = new InflaterInputStream(in, inflater);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		try{
			int i = 1024;
			byte[] buf = new byte[i];
			// Reads to the end of the zlib data; in is never closed, so the Inflater is ended below.
			while((i = iis.read(buf,0,i))>0){
				baos.write(buf, 0, i);
			}
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}finally{
			inflater.end();
		}
		return baos.toByteArray();
	}
	
}

/*
 * Builds a byte array by appending big-endian primitives, strings and raw bytes, in the layout
 * InputByteArray reads back. Each method hands its write to a DataOutputStream that feeds a
 * growing ByteArrayOutputStream, and SafeCallUtil wraps any checked exception in a
 * RuntimeException. Writes append in call order, and toByteArray can be called at any point to
 * take the bytes written so far.
 */
package org.dalrilio.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.dalrilio.method.ISafeCallWrapper;
import org.dalrilio.method.SafeCallUtil;

public class OutputByteArray {
    private ByteArrayOutputStream bao = new ByteArrayOutputStream();
    /**
     * Adds no buffering of its own, so each write reaches bao at once and toByteArray never misses
     * pending bytes.
     */
    private DataOutputStream dos = new DataOutputStream(bao);

    /**
     * Returns a new array holding every byte written so far; later writes do not change it.
     */
    public byte[] toByteArray() {
        return bao.toByteArray();
    }

    /**
     * Writes only the low 8 bits of v, e.g. 0x1FF stores 0xFF.
     */
    public void write(final int v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.write(v);
            }
        });
    }

    public void write(final byte v[], final int off, final int len) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.write(v, off, len);
            }
        });
    }

    public void writeBoolean(final boolean v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeBoolean(v);
            }
        });
    }

    public void writeByte(final int v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeByte(v);
            }
        });
    }

    /**
     * Keeps only the low byte of each char, so characters above 0xFF lose their high byte.
     */
    public void writeBytes(final String v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeBytes(v);
            }
        });
    }

    public void writeChar(final int v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeChar(v);
            }
        });
    }

    /**
     * Writes two bytes per char, high byte first, e.g. "AB" becomes 00 41 00 42.
     */
    public void writeChars(final String v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeChars(v);
            }
        });
    }

    public void writeDouble(final double v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeDouble(v);
            }
        });
    }

    public void writeFloat(final float v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeFloat(v);
            }
        });
    }

    public void writeInt(final int v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeInt(v);
            }
        });
    }

    public void writeLong(final long v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeLong(v);
            }
        });
    }

    /**
     * Writes the low 16 bits of v, high byte first; higher bits are dropped.
     */
    public void writeShort(final int v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeShort(v);
            }
        });
    }

    /**
     * Prefixes the modified UTF-8 bytes with a two-byte length; text that encodes to more than
     * 65535 bytes fails with a wrapped UTFDataFormatException.
     */
    public void writeUTF(final String v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.writeUTF(v);
            }
        });
    }

    public void write(final byte[] v) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dos.write(v);
            }
        });
    }
}

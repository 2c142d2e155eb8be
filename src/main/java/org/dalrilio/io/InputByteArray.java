/*
 * Reads big-endian primitives, strings and raw bytes from a fixed byte array by handing each call
 * to a DataInputStream layered over a ByteArrayInputStream. Every method runs its read through
 * SafeCallUtil, so I/O failures such as running past the end surface as unchecked
 * RuntimeExceptions that hold the original exception as cause. Both fields share one read
 * position. Values come back in the order they were stored, so callers must read them in that same
 * order.
 */
package org.dalrilio.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.dalrilio.method.ISafeCallWrapper;
import org.dalrilio.method.ISafeCallWrapper2;
import org.dalrilio.method.SafeCallUtil;

@SuppressWarnings("all")
public class InputByteArray {
    /**
     * Holds the read position that dis reads through, so available() reports the bytes left after
     * all reads so far.
     */
    private ByteArrayInputStream bais;
    private DataInputStream dis;

    public InputByteArray(byte[] source) {
        bais = new ByteArrayInputStream(source);
        dis = new DataInputStream(bais);
    }
    
    /**
     * Widens the signed 32-bit value to long and masks off the sign extension, e.g. bytes FF FF FF
     * FF give readInt() -1, and -1 & 0xffffffff gives 4294967295.
     */
    public long readUnsignedInt(){
        return readInt() & 0xffffffffl;
    }

    /**
     * Returns the count of bytes copied, which can be fewer than b.length, or -1 once no bytes
     * remain; it does not throw at the end.
     */
    public int read(final byte b[]) {
        return SafeCallUtil.call(new ISafeCallWrapper2<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dis.read(b);
            }
        });
    }

    public int read(final byte b[], final int off, final int len) {
        return SafeCallUtil.call(new ISafeCallWrapper2<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dis.read(b, off, len);
            }
        });
    }

    public boolean readBoolean() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return dis.readBoolean();
            }
        });
    }

    public byte readByte() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Byte>() {
            @Override
            public Byte call() throws Exception {
                return dis.readByte();
            }
        });
    }

    public char readChar() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Character>() {
            @Override
            public Character call() throws Exception {
                return dis.readChar();
            }
        });
    }

    public double readDouble() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Double>() {
            @Override
            public Double call() throws Exception {
                return dis.readDouble();
            }
        });
    }

    public float readFloat() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Float>() {
            @Override
            public Float call() throws Exception {
                return dis.readFloat();
            }
        });
    }

    /**
     * Unlike read, this fills all of b or fails: with too few bytes remaining, an EOFException is
     * rethrown wrapped in a RuntimeException.
     */
    public void readFully(final byte b[]) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dis.readFully(b);
            }
        });
    }

    public void readFully(final byte b[], final int off, final int len) {
        SafeCallUtil.call(new ISafeCallWrapper() {
            @Override
            public void call() throws Exception {
                dis.readFully(b, off, len);
            }
        });
    }

    /**
     * Combines the next four bytes, high byte first; with fewer than four left, the EOFException
     * arrives wrapped.
     */
    public int readInt() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dis.readInt();
            }
        });
    }

    public long readLong() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Long>() {
            @Override
            public Long call() throws Exception {
                return dis.readLong();
            }
        });
    }

    public short readShort() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Short>() {
            @Override
            public Short call() throws Exception {
                return dis.readShort();
            }
        });
    }

    public int readUnsignedByte() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dis.readUnsignedByte();
            }
        });
    }

    public int readUnsignedShort() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dis.readUnsignedShort();
            }
        });
    }

    /**
     * Expects a two-byte unsigned length followed by that many bytes of modified UTF-8, the layout
     * OutputByteArray.writeUTF produces.
     */
    public String readUTF() {
        return SafeCallUtil.call(new ISafeCallWrapper2<String>() {
            @Override
            public String call() throws Exception {
                return dis.readUTF();
            }
        });
    }

    /**
     * May skip fewer than n bytes when the array runs out; the return value says how many were
     * skipped.
     */
    public int skipBytes(final int n) {
        return SafeCallUtil.call(new ISafeCallWrapper2<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dis.skipBytes(n);
            }
        });
    }

    public int available() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dis.available();
            }
        });
    }

    /**
     * Returns the next byte as 0 to 255, or -1 at the end of the array, rather than throwing.
     */
    public int read() {
        return SafeCallUtil.call(new ISafeCallWrapper2<Integer>() {
            @Override
            public Integer call() throws Exception {
                return dis.read();
            }
        });
    }

}

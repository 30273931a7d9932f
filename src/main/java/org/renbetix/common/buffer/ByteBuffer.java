package org.renbetix.common.buffer;

import java.util.Arrays;

/**
 * 可增长的字节缓冲区(not java.nio.ByteBuffer): bytes are appended in order and read back as one array.
 */
public class ByteBuffer {
    private byte[] buf = new byte[1024];
    private int count = 0;

    public ByteBuffer append(byte[] b, int off, int len) {
        if (count + len > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, count + len));
        }
        System.arraycopy(b, off, buf, count, len);
        count += len;
        return this;
    }

    /** 已追加的全部字节(副本). */
    public byte[] getBytes() {
        return Arrays.copyOf(buf, count);
    }
}

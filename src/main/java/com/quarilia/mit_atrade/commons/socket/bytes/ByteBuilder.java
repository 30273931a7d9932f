/*
 * Collects byte arrays in call order in one growing buffer; append returns the same builder, and
 * toByteArray copies out everything written so far.
 */
package com.quarilia.mit_atrade.commons.socket.bytes;

import java.io.ByteArrayOutputStream;

/**
 * 字节拼接工具：依次追加字节数组，最后取出整体
 */
public final class ByteBuilder {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public static ByteBuilder append(ByteBuilder builder, byte[] bytes) {
        builder.buffer.write(bytes, 0, bytes.length);
        return builder;
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }
}

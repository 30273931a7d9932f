/*
 * Static big-endian conversions between a short and two bytes, plus hex and bit-string renderings
 * of bytes.
 */
package com.quarilia.mit_atrade.commons.socket.bytes;

/**
 * 字节转换工具（网络字节序，高位在前）
 */
public final class ByteConverter {

    private ByteConverter() {
    }

    /** 两个字节转为有符号短整型 */
    public static short bytesToShort(byte[] bytes) {
        // Masking with 0xFF stops sign extension, so {0x01, 0xF4} gives 256 + 244 = 500.
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    /** 短整型转为两个字节 */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** 字节数组转为十六进制字符串（小写） */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift and mask take the high nibble and then the low one, so byte -1 becomes
            // "ff".
            builder.append(Character.forDigit((b >> 4) & 0x0F, 16));
            builder.append(Character.forDigit(b & 0x0F, 16));
        }
        return builder.toString();
    }

    /** 一个字节转为8位二进制字符串，高位在前 */
    public static String byteToBits(byte b) {
        StringBuilder builder = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            builder.append((b >> i) & 1);
        }
        return builder.toString();
    }
}

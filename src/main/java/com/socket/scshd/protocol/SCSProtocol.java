/*
 * Builds and parses the host's framed messages. encode wraps a payload built with Writer, read
 * finds and checks the next frame on a stream, and Frame with Reader takes a reply's status byte
 * and fields apart. Nothing here holds per-connection state; the one shared static, hostAdjust, is
 * read and written across all hosts.
 */
package com.socket.scshd.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The host's TCP frames, in the style of the UDP host search:
 * <pre>
 * 55 AA x8 | class | subtype | seq | length (2 bytes, big endian) | payload | checksum | 0D 0A
 * </pre>
 * The checksum is the low byte of the sum of class to the end of the payload. A reply carries the
 * class and sequence number of its request and the subtype with bit 0x80 set; its payload starts
 * with a status byte, 0 for success. Numbers in payloads are unsigned big endian, strings a length
 * byte and GBK bytes.
 */
public class SCSProtocol {
    /**
     * The host's scene-delete support, set by the last scene search and reset by its reader: 3 and
     * 4 mean the host deletes stored scenes itself.
     */
    public static int hostAdjust = -1;

    static final int CLASS_LOGIN = 0x01;
    static final int CLASS_WIRELESS = 0x10;
    static final int CLASS_INFRARED = 0x20;
    static final int CLASS_WIRED = 0x30;
    static final int CLASS_SECURITY = 0x40;
    static final int CLASS_SCENE = 0x50;
    static final int CLASS_PLAN = 0x60;
    static final int CLASS_ENV = 0x70;
    static final int REPLY = 0x80;

    static final int STATUS_OK = 0;
    static final int STATUS_WRONG_PWD = 1;
    static final int STATUS_HOST_OFFLINE = 2;

    /**
     * Sixteen bytes of alternating 55 and AA open every frame; encode writes them and read waits
     * for them.
     */
    private static final int PREAMBLE_LENGTH = 16;
    static final Charset CHARSET = Charset.forName("GBK");

    /** One decoded frame. */
    static class Frame {
        final int cls;
        final int subtype;
        final int seq;
        final byte[] payload;

        Frame(int cls, int subtype, int seq, byte[] payload) {
            this.cls = cls;
            this.subtype = subtype;
            this.seq = seq;
            this.payload = payload;
        }

        int status() {
            // Gives -1 for an empty payload, a value no status byte can take, so callers can tell
            // a bare reply from a success.
            return payload.length > 0 ? payload[0] & 0xFF : -1;
        }

        /** Reads the reply data after the status byte. */
        Reader data() {
            // Starts at index 1 to skip the status byte; on an empty or status-only payload the
            // first read throws IOException.
            return new Reader(payload, 1);
        }
    }

    static byte[] encode(int cls, int subtype, int seq, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(PREAMBLE_LENGTH + 9 + payload.length);
        for (int i = 0; i < PREAMBLE_LENGTH; i++) {
            out.write(i % 2 == 0 ? 0x55 : 0xAA);
        }
        out.write(cls);
        out.write(subtype);
        out.write(seq);
        out.write(payload.length >> 8);
        out.write(payload.length);
        out.write(payload, 0, payload.length);
        // Example: class 0x10, subtype 1, seq 2 and payload {05} sum to 0x10+1+2+0+1+5 = 0x19, the
        // byte written after the payload. Larger sums keep only their low byte, since write drops
        // the rest.
        int sum = cls + subtype + seq + (payload.length >> 8) + (payload.length & 0xFF);
        for (byte b : payload) {
            sum += b & 0xFF;
        }
        out.write(sum);
        out.write(0x0D);
        out.write(0x0A);
        return out.toByteArray();
    }

    /**
     * Reads the next frame. A stream that ends throws EOFException, a frame that breaks the format
     * IOException.
     */
    static Frame read(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        int matched = 0;
        while (matched < PREAMBLE_LENGTH) {
            int b = din.read();
            if (b < 0) {
                throw new EOFException();
            }
            int expected = matched % 2 == 0 ? 0x55 : 0xAA;
            // On a mismatch, a 55 may start a new preamble, so it counts as 1: the sequence 55 AA
            // 55 55 leaves matched at 1, not 0.
            matched = b == expected ? matched + 1 : (b == 0x55 ? 1 : 0);
        }
        byte[] head = new byte[5];
        din.readFully(head);
        // The length is big endian, so 01 02 means 258 payload bytes; readFully blocks until they
        // all arrive or throws EOFException.
        int length = ((head[3] & 0xFF) << 8) | (head[4] & 0xFF);
        byte[] payload = new byte[length];
        din.readFully(payload);
        byte[] tail = new byte[3];
        din.readFully(tail);
        int sum = 0;
        for (byte b : head) {
            sum += b & 0xFF;
        }
        for (byte b : payload) {
            sum += b & 0xFF;
        }
        // The (byte) cast keeps only the low byte of the sum, matching the single checksum byte. A
        // wrong checksum or end marker throws rather than skipping to the next frame.
        if ((byte) sum != tail[0] || tail[1] != 0x0D || tail[2] != 0x0A) {
            throw new IOException("bad frame");
        }
        return new Frame(head[0] & 0xFF, head[1] & 0xFF, head[2] & 0xFF, payload);
    }

    /** Builds a payload. */
    static class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Writer u8(int value) {
            out.write(value);
            return this;
        }

        Writer u16(int value) {
            // write keeps only the low 8 bits, so 0x1234 gives 12 34 and any higher bits are
            // dropped.
            return u8(value >> 8).u8(value);
        }

        Writer u32(long value) {
            // For example, 0x01020304 gives 01 02 03 04.
            return u16((int) (value >> 16)).u16((int) value);
        }

        Writer str(String value) {
            byte[] bytes = (value == null ? "" : value).getBytes(CHARSET);
            return bytes(bytes);
        }

        /** A length byte and the bytes; null writes no bytes. */
        Writer bytes(byte[] bytes) {
            // Longer arrays are cut to 255 bytes so the length fits in its byte; null writes just
            // a 0 length.
            int length = bytes == null ? 0 : Math.min(bytes.length, 255);
            u8(length);
            out.write(bytes == null ? new byte[0] : bytes, 0, length);
            return this;
        }

        byte[] toBytes() {
            return out.toByteArray();
        }
    }

    /** Reads a payload; reading past its end throws IOException. */
    static class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data, int pos) {
            this.data = data;
            this.pos = pos;
        }

        int u8() throws IOException {
            if (pos >= data.length) {
                throw new IOException("short reply");
            }
            return data[pos++] & 0xFF;
        }

        int u16() throws IOException {
            // Java evaluates operands left to right, so the first byte read is the high one.
            return (u8() << 8) | u8();
        }

        long u32() throws IOException {
            // The long cast keeps values of 0x80000000 and up positive, up to 4294967295.
            return ((long) u16() << 16) | u16();
        }

        String str() throws IOException {
            int length = u8();
            // Checks that the whole string fits before decoding, so a bad length byte throws
            // instead of reading past the array.
            if (pos + length > data.length) {
                throw new IOException("short reply");
            }
            String value = new String(data, pos, length, CHARSET);
            pos += length;
            return value;
        }
    }

    /** "0A1B.." into bytes; null or an odd length gives null. */
    static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of characters is one byte: "0A1B" gives 0A and 1B. A non-hex pair makes
            // Integer.parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

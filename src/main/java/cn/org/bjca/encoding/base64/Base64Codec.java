/*
 * Encodes bytes to Base64-style text and decodes that text back, writing each output byte straight
 * to an OutputStream and returning the number of bytes written. The constructor fills decodeTable
 * by inverting alphabet; encode indexes alphabet directly. Both decoders first trim trailing
 * whitespace. They then decode every quartet before the last four characters, skipping embedded
 * whitespace, and pass those last four to writeTail, which uses the pad byte to decide whether
 * one, two or three bytes remain.
 */
package cn.org.bjca.encoding.base64;

import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec implements Codec {

    /**
     * Maps each 6-bit value from 0 to 63 to its output byte. encode masks every index with 0x3f,
     * so lookups stay in range.
     */
    private byte[] alphabet = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75,
            76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97,
            98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
            111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48,
            49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };
    private byte pad = 61;
    /**
     * Indexed by input character code. Entries for characters not in alphabet stay 0, so such
     * characters decode like the first alphabet entry. A code of 128 or more indexes past the
     * table and throws ArrayIndexOutOfBoundsException.
     */
    private byte[] decodeTable;

    public Base64Codec() {
        decodeTable = new byte[128];
        initDecodeTable();
    }

    // Decodes the final quartet, which may end in one or two pad characters
    private int writeTail(OutputStream out, char c[])
            throws IOException {
        int outLen;
        // The pad checks run in this order. A pad in position 2 yields one byte; otherwise a pad
        // in position 3 yields two; otherwise all four symbols yield three. OutputStream.write
        // keeps only the low 8 bits, so bits shifted above bit 7 are dropped.
        if (c[2] == pad) {
            out.write(decodeTable[c[0]] << 2 | decodeTable[c[1]] >> 4);
            outLen = 1;
        } else if (c[3] == pad) {
            byte b0 = decodeTable[c[0]];
            byte b1 = decodeTable[c[1]];
            byte b2 = decodeTable[c[2]];
            out.write(b0 << 2 | b1 >> 4);
            out.write(b1 << 4 | b2 >> 2);
            outLen = 2;
        } else {
            byte b0 = decodeTable[c[0]];
            byte b1 = decodeTable[c[1]];
            byte b2 = decodeTable[c[2]];
            byte b3 = decodeTable[c[3]];
            out.write(b0 << 2 | b1 >> 4);
            out.write(b1 << 4 | b2 >> 2);
            out.write(b2 << 6 | b3);
            outLen = 3;
        }
        return outLen;
    }

    private int skipWhitespace(String inStr, int i, int inLen) {
        for (; i < inLen && isWhitespace(inStr.charAt(i)); i++)
            ;
        return i;
    }

    private int skipWhitespace(byte inStr[], int i, int inLen) {
        for (; i < inLen && isWhitespace((char) inStr[i]); i++)
            ;
        return i;
    }

    private void initDecodeTable() {
        for (int i = 0; i < alphabet.length; i++)
            decodeTable[alphabet[i]] = (byte) i;

    }

    /**
     * Only these four characters count as whitespace; any other character, such as a form feed, is
     * decoded as data.
     */
    private static boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    @Override
    public final int decode(String s, OutputStream out) throws IOException {
        int i = s.length();
        for (; i > 0 && isWhitespace(s.charAt(i - 1)); i--)
            ;
        // A trimmed length under four decodes to nothing and returns 0. Example: a trimmed length
        // of 8 gives endAt 4, so the loop decodes characters 0 to 3 and writeTail handles 4 to 7.
        int endAt = i - 4;
        if (endAt < 0)
            return 0;
        int out_len = 0;
        int inCount = 0;
        char c[] = new char[4];
        int j = skipWhitespace(s, 0, endAt);
        for (; j < endAt; j = skipWhitespace(s, j + 1, endAt)) {
            c[0] = s.charAt(j);
            j = skipWhitespace(s, j + 1, endAt);
            c[1] = s.charAt(j);
            j = skipWhitespace(s, j + 1, endAt);
            c[2] = s.charAt(j);
            j = skipWhitespace(s, j + 1, endAt);
            c[3] = s.charAt(j);
            out.write(decodeTable[c[0]] << 2 | decodeTable[c[1]] >> 4);
            out.write(decodeTable[c[1]] << 4 | decodeTable[c[2]] >> 2);
            out.write(decodeTable[c[2]] << 6 | decodeTable[c[3]]);
            out_len += 3;
        }

        // The tail is read from fixed positions, so whitespace inside the last four characters is
        // not skipped.
        c[0] = s.charAt(endAt);
        c[1] = s.charAt(i - 3);
        c[2] = s.charAt(i - 2);
        c[3] = s.charAt(i - 1);
        inCount = writeTail(out, c);
        return out_len + inCount;
    }

    @Override
    public final int encode(byte inData[], int i, int inLen, OutputStream out)
            throws IOException {
        // rem counts the bytes left over after whole 3-byte groups; for example, inLen 5 gives rem
        // 2 and i_end 3.
        int rem = inLen % 3;
        int i_end = inLen - rem;
        for (int j = i; j < i + i_end; j += 3) {
            int b0 = inData[j] & 0xff;
            int b1 = inData[j + 1] & 0xff;
            int b2 = inData[j + 2] & 0xff;
            out.write(alphabet[b0 >>> 2 & 0x3f]);
            out.write(alphabet[(b0 << 4 | b1 >>> 4) & 0x3f]);
            out.write(alphabet[(b1 << 2 | b2 >>> 6) & 0x3f]);
            out.write(alphabet[b2 & 0x3f]);
        }

        switch (rem) {
        default:
            break;

        case 1:
            int b0 = inData[i + i_end] & 0xff;
            out.write(alphabet[b0 >>> 2 & 0x3f]);
            out.write(alphabet[b0 << 4 & 0x3f]);
            out.write(pad);
            out.write(pad);
            break;

        case 2:
            int pos = i + i_end;
            b0 = inData[pos++] & 0xff;
            int b1 = inData[pos] & 0xff;
            out.write(alphabet[b0 >>> 2 & 0x3f]);
            out.write(alphabet[(b0 << 4 | b1 >>> 4) & 0x3f]);
            out.write(alphabet[b1 << 2 & 0x3f]);
            out.write(pad);
            break;
        }
        // Returns the number of bytes written. For inLen 5, (5/3)<<2 is 4, plus 4 for the padded
        // group, giving 8; the offset i does not affect the count.
        return (inLen / 3 << 2) + (rem != 0 ? 4 : 0);
    }

    @Override
    public final int decodeBytes(byte inArray[], int i, int inLen,
            OutputStream out) throws IOException {
        int out_len = 0;
        int pos = i;
        int inLenPad = i + inLen;
        for (; inLenPad > i && isWhitespace((char) inArray[inLenPad - 1]); inLenPad--)
            ;
        int endAt = inLenPad - 4;
        if (endAt < i)
            return 0;
        char c[];
        // The third byte of each quartet is written in the loop's update clause, after the body
        // has written the first two, so every pass still emits three bytes in order.
        for (c = new char[4]; (pos = skipWhitespace(inArray, pos,
                endAt)) < endAt; out.write(decodeTable[c[2]] << 6
                | decodeTable[c[3]])) {
            c[0] = (char) inArray[pos++];
            pos = skipWhitespace(inArray, pos, endAt);
            c[1] = (char) inArray[pos++];
            pos = skipWhitespace(inArray, pos, endAt);
            c[2] = (char) inArray[pos++];
            pos = skipWhitespace(inArray, pos, endAt);
            c[3] = (char) inArray[pos++];
            out.write(decodeTable[c[0]] << 2 | decodeTable[c[1]] >> 4);
            out.write(decodeTable[c[1]] << 4 | decodeTable[c[2]] >> 2);
            out_len += 3;
        }

        // As in decode, the last four bytes are taken by position and passed to writeTail; inLen
        // is reused to hold the count it returns.
        c[0] = (char) inArray[endAt];
        c[1] = (char) inArray[inLenPad - 3];
        c[2] = (char) inArray[inLenPad - 2];
        c[3] = (char) inArray[inLenPad - 1];
        inLen = writeTail(out, c);
        return out_len + inLen;
    }
}

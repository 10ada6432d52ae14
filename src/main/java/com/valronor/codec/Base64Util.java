/*
 * Converts bytes to standard Base64 text and back, using the A-Z, a-z, 0-9, +, / alphabet with =
 * padding. encode packs each 3 bytes into a 24-bit int and emits four 6-bit symbols, adding a
 * space after every 15 groups. decode runs decodeInto, which skips whitespace between groups, maps
 * each symbol back through decodeChar and writes the bytes into a ByteArrayOutputStream.
 */
package com.valronor.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Util
{
    /**
     * The index is the 6-bit value; decodeChar inverts this table by character ranges instead of a
     * lookup.
     */
    private static final char[] base64_alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** 
     * 解码单个字符
     * @param code 解码的字符
     * @return 字符对应的6位值
     */
    private static int decodeChar(char code)
    {
        int ret = 0;
        // '=' maps to 0 so a padded final group can still be summed, and decodeInto then stops
        // before writing the padding bytes. Any other character outside the alphabet, a space
        // included, throws.
        if ((code >= 'A') && (code <= 'Z'))
            ret = 0 + (code - 'A');
        else if ((code >= 'a') && (code <= 'z'))
            ret = 26 + (code - 'a');
        else if ((code >= '0') && (code <= '9'))
            ret = 52 + (code - '0');
        else switch (code)
        {
            case '+':
                ret = 62; break;
            case '/':
                ret = 63; break;
            case '=':
                ret = 0; break;
            default:
                throw new RuntimeException("unexpected code: " + code);
        }

        return ret;
    }

    /** 
     * 编码
     * @param data 编码的源数据
     * @return Base64编码后的信息，每15组后插入一个空格
     */
    public static String encode(byte[] data)
    {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        int end = len - 3;
        int i = start;
        int n = 0;

        // Only whole 3-byte groups are handled here; end is len-3, so data[i+2] stays in range.
        // Empty input skips the loop and both tails, giving an empty string.
        while (i <= end)
        {
            // Masking with 0x0ff stops sign extension, so byte -1 becomes 255 before shifting
            // instead of filling the upper bits.
            int d = (((data[i]) & 0x0ff) << 16) | ((data[i + 1]) & 0x0ff) << 8
                    | ((data[i + 2]) & 0x0ff);

            buf.append(base64_alphabet[(d >> 18) & 63]);
            buf.append(base64_alphabet[(d >> 12) & 63]);
            buf.append(base64_alphabet[(d >> 6) & 63]);
            buf.append(base64_alphabet[d & 63]);

            i += 3;

            // n counts groups since the last space and reaches 14 on the 15th group, so a space
            // follows every 60 output characters, including after the last group when the input is
            // a multiple of 45 bytes.
            if (n++ >= 14)
            {
                n = 0;
                buf.append(" ");
            }
        }

        // Two leftover bytes give 3 symbols plus '='; one leftover byte gives 2 symbols plus '=='.
        // For example the single byte 'M' (0x4D) gives d=0x4D0000, whose top two 6-bit fields are
        // 19 and 16, producing "TQ==".
        if (i == start + len - 2)
        {
            int d = ((data[i]) & 0x0ff) << 16
                    | ((data[i + 1]) & 255) << 8;

            buf.append(base64_alphabet[(d >> 18) & 63]);
            buf.append(base64_alphabet[(d >> 12) & 63]);
            buf.append(base64_alphabet[(d >> 6) & 63]);
            buf.append("=");
        }
        else if (i == start + len - 1)
        {
            int d = ((data[i]) & 0x0ff) << 16;

            buf.append(base64_alphabet[(d >> 18) & 63]);
            buf.append(base64_alphabet[(d >> 12) & 63]);
            buf.append("==");
        }

        return buf.toString();
    }

    /** 
     * 解码
     * @param base64 需要解码的信息
     * @param os 输出流
     * @throws IOException
     */
    private static void decodeInto(String base64, OutputStream os)
        throws IOException
    {

        int len = base64.length();

        int i = 0;

        while (true)
        {
            // Characters up to and including space, such as the separators encode inserts, are
            // skipped only between 4-character groups; one inside a group reaches decodeChar and
            // throws.
            while (i < len && base64.charAt(i) <= ' ')
                i++;
         

            if (i == len)
            {
                break;
            }

            // Each group must have four characters; a truncated tail makes charAt throw
            // StringIndexOutOfBoundsException.
            int tri = (decodeChar(base64.charAt(i)) << 18)
                    + (decodeChar(base64.charAt(i + 1)) << 12)
                    + (decodeChar(base64.charAt(i + 2)) << 6)
                    + (decodeChar(base64.charAt(i + 3)));

            os.write((tri >> 16) & 255);
            // '=' in the third slot means one payload byte and in the fourth slot two; the loop
            // ends there, so any text after the padding is ignored.
            if (base64.charAt(i + 2) == '=')
                break;
            os.write((tri >> 8) & 255);
            if (base64.charAt(i + 3) == '=')
                break;
            os.write(tri & 255);

            i += 4;
        }

    }

    /** 
     * 解码
     * @param data 需要解码的信息
     * @return 返回字节类型的解码结果 
     */
    public static byte[] decode(String data)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            decodeInto(data, baos);
        }
        catch (IOException ioex)
        {
            throw new RuntimeException();
        }
        byte[] decoded = baos.toByteArray();
        try
        {
            baos.close();
        }
        catch (IOException e)
        {
            System.err.println("Error while decoding BASE64: "
                    + e.toString());
        }
        return decoded;
    }

    /** 
     * 去掉换行符
     * @param s 需要处理的信息
     * @return String 去掉换行符后的信息
     */
    private static String stripLineBreaks(String s)
    {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (!(c == '\n' || c == '\r'))
            {
                buffer.append(s.subSequence(i, i + 1));
            }
        }
        return new String(buffer);
    }

	
}

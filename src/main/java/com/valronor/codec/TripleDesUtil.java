/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * Base64 text. The key string is hashed with MD5, and the first 24 characters of its lowercase hex
 * form become the 24-byte DESede key. Every call uses the same fixed initial vector. encryptBase64
 * passes the UTF-8 bytes through crypt and then through Base64Util.encode.
 */
package com.valronor.codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TripleDesUtil
{
    /**
     * 字节转16进制
     */
    private final static char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 3DES用法
     */
    private final static String transformation = "DESede/CBC/PKCS5Padding";

    /**
     * 3DES算法
     */
    private final static String DESede = "DESede";

    /**
     * CBC模式的初始向量
     */
    private static final byte iv[] = {(byte) 0x61, (byte) 0x6e, (byte) 0x77, (byte) 0x78, (byte) 0x70, (byte) 0x6f, (byte) 0x72, (byte) 0x65  };

    /**
     * @param body 加密内容
     * @param key  钥匙内容 
     * @return 加密后的信息 
     */
    public static String encryptBase64(String body, String key)
    {
        // With PKCS5 padding the ciphertext is rounded up to the next multiple of 8 bytes: "hello"
        // (5 bytes) becomes 8 bytes, which encodes to 12 Base64 characters ending in '='. An
        // 8-byte input becomes 16 bytes.
        return encrypt(body, key, "UTF-8");
    }

    /**
     * 3des加密 CBC模式
     * @param body 加密内容
     * @param key  钥匙
     * @param c 字符编码
     * @return 加密后的信息
     */
    private static String encrypt(String body, String key, String c)
    {
        String encStr = null;
        try
        {
            encStr = Base64Util.encode(crypt(key, Cipher.ENCRYPT_MODE, null,
                    body.getBytes(c)));
            // Only CR and LF are removed; the spaces Base64Util.encode places after every 15
            // groups stay in the returned string.
            encStr = encStr.replaceAll("[\\n\\r]", "");
        }
        catch (UnsupportedEncodingException e)
        {

        }
        return encStr;
    }

    /**
     * 根据密钥创建SecretKeySpec
     * @param key 密钥
     * @return SecretKeySpec 生成的SecretKey
     */
    private static SecretKey buildKey(String key)
    {
        byte key_[] = null;
        try
        {
            // md5Hex yields 32 hex characters; the first 24, taken as single-byte UTF-8
            // characters, fill the 24 bytes a DESede key needs.
            key_ = md5Hex(key).substring(0, 24).getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return new SecretKeySpec(key_, DESede);
    }

    /**
     * 3des加解密
     * @param key 密钥
     * @param crypt_mod 加密或解密模式
     * @param bs 未使用
     * @param bytes 内容
     * @return 处理后的内容，失败时为null
     */
    private static byte[] crypt(String key, int crypt_mod, byte[] bs,
            byte[] bytes)
    {
        byte[] result = null;

        // A new Cipher is built on every call, so no state carries between calls. If any of the
        // caught exceptions occurs, result stays null and the caller receives null.
        SecretKey secretKey = buildKey(key);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        try
        {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(crypt_mod, secretKey, ivSpec);
            result = cipher.doFinal(bytes);
        }
        catch (NoSuchAlgorithmException nae)
        {
        }
        catch (NoSuchPaddingException nse)
        {
        }
        catch (InvalidKeyException ike)
        {
        }
        catch (InvalidAlgorithmParameterException iape)
        {
        }
        catch (IllegalBlockSizeException ibse)
        {
        }
        catch (BadPaddingException bpe)
        {
        }
        return result;
    }

    /**
     * 3des加密
     * @param body 加密内容
     * @param key 密钥
     * @return 加密后的内容
     */
    private static byte[] encryptBytes(byte[] body, String key)
    {
        return crypt(key, Cipher.ENCRYPT_MODE, null, body);
    }

    /**
     * 字节转16进制
     * @param bytes 字节内容
     * @return 16进制字符
     */
    private static char[] toHex(byte bytes[])
    {
        final int nBytes = bytes.length;
        char result[] = new char[2 * nBytes];
        int j = 0;
        for (int i = 0; i < nBytes; i++)
        {
            // High nibble first, so 0xAB becomes 'a','b' and the output is twice the input length.
            result[j++] = hexDigits[(bytes[i] & 0xf0) >>> 4];
            result[j++] = hexDigits[bytes[i] & 0xf];
        }
        return result;
    }

    /**
     * 计算字符串的MD5并转为16进制
     * @param body 字符串内容
     * @return MD5的16进制字符串
     */
    private static String md5Hex(String body)
    {
        MessageDigest messagedigest = null;
        try
        {
            messagedigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        try
        {
            messagedigest.update(body.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
        }
        // An MD5 digest is always 16 bytes, so the returned string is always 32 characters.
        return new String(toHex(messagedigest.digest()));
    }

    /**
     * 3des解密
     * @param body 解密的内容
     * @param key 密钥
     * @return 解密后的信息
     */
    private static String decryptBase64(String body, String key)
    {
        return decrypt(body, key, "UTF-8");
    }

    /**
     * 3des解密
     * @param body       body解密的内容
     * @param key        key解密的钥匙
     * @param charset    字符编码
     * @return	解密后的信息
     */
    private static String decrypt(String body, String key, String charset)
    {
        String decStr = null;
        try
        {

            decStr = new String(crypt(key, Cipher.DECRYPT_MODE, null, Base64Util.decode(body)), charset);
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return decStr;
    }
    
    /**
     * 设置加密向量
     * @param bs 向量内容
     * @return 生成的IvParameterSpec
     */
    private static IvParameterSpec makeIv(byte[] bs)
    {
        return new IvParameterSpec(bs);
    }

    /**
     * 3des解密
     * @param body 解密的内容
     * @param key 密钥
     * @return 解密后的内容
     */
    private static byte[] decryptBytes(byte[] body, String key)
    {
        return crypt(key, Cipher.DECRYPT_MODE, null, body);
    }

}

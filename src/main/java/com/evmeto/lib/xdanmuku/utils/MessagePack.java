/*
 * Turns string maps into slash-separated "key@=value/" text and back, fills objects from such maps
 * by reflection, and wraps the text in length-prefixed binary frames for a byte stream. Outgoing
 * data goes through pack and then encodeFrame. Incoming data goes through readFrame, then
 * unpack(String), then unpack(Object, Map) or newBean, which recurse through setField for nested
 * beans and lists. The only shared state is the constant charset, so any call can be made on its
 * own.
 */
package com.evmeto.lib.xdanmuku.utils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Packs and unpacks danmu messages.
 *
 * Frame: 4-byte little-endian length N, then N bytes: a 2-byte little-endian frame type
 * (TYPE_CLIENT for client to server, TYPE_SERVER for server to client) and the UTF-8 payload.
 *
 * Payload: a serialized map "key@=value/key@=value/", keys and values escaped with "@" -> "@A"
 * and "/" -> "@S". Every message has a "type" key. A nested map or a list is serialized first
 * (a list as "item/item/") and the result is put in as one escaped value.
 */
public class MessagePack {
    public static final int TYPE_CLIENT = 689;
    public static final int TYPE_SERVER = 690;
    /** Largest frame accepted from the wire. */
    public static final int MAX_FRAME = 1 << 20;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("@", "@A").replace("/", "@S");
    }

    public static String unescape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("@S", "/").replace("@A", "@");
    }

    /**
     * Serializes a map in its iteration order; null values are written as "".
     */
    public static String pack(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Keys and values are escaped, so they hold no "/" or "@=" that could split an entry.
            // Every entry ends in "/", so {type=chatmsg} gives "type@=chatmsg/" and an empty map
            // gives "".
            sb.append(escape(e.getKey())).append("@=").append(escape(e.getValue())).append('/');
        }
        return sb.toString();
    }

    /**
     * Builds a message from alternating keys and values: pack("type", "chatmsg", "txt", "hi").
     */
    public static String pack(String... keyValues) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The test i + 1 < length drops a trailing key that has no value. The LinkedHashMap keeps
        // the argument order, and a repeated key keeps its first position but takes the later
        // value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return pack(map);
    }

    public static String packList(Collection<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            // Each item ends in "/", matching the split in unpackList; an empty collection packs
            // to "".
            sb.append(escape(item)).append('/');
        }
        return sb.toString();
    }

    /**
     * Parses a serialized map; a part without "@=" is skipped.
     */
    public static HashMap<String, String> unpack(String text) {
        // A LinkedHashMap is used so the result keeps wire order even though the declared type is
        // HashMap.
        HashMap<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        // Escaped content holds no "/", so splitting on it finds every entry, and String.split
        // drops the trailing empty piece. When a key repeats, the later value wins.
        for (String part : text.split("/")) {
            int i = part.indexOf("@=");
            if (i < 0) {
                continue;
            }
            // An escaped key cannot contain "@=", so the first match is the separator; "txt@=a@Sb"
            // gives txt -> "a/b", and "k@=" gives k -> "".
            map.put(unescape(part.substring(0, i)), unescape(part.substring(i + 2)));
        }
        return map;
    }

    public static List<String> unpackList(String text) {
        List<String> list = new ArrayList<>();
        if (text == null || text.length() == 0) {
            return list;
        }
        for (String part : text.split("/")) {
            // Empty pieces are skipped, so an empty string packed as an item does not come back.
            if (part.length() > 0) {
                list.add(unescape(part));
            }
        }
        return list;
    }

    /**
     * Fills the bean's fields from the map by field name, walking up the class chain to (not
     * into) Response. Static and final fields are left alone. String fields take the value as it
     * is; int, long, float, double and boolean fields take it parsed (an unparseable value leaves
     * the field unchanged). A field of another bean type takes the nested map under its own name,
     * or, when the map has no such key, the same map, so flat messages fill nested user info too.
     * A List field takes a serialized list whose items are nested maps (bean element type) or
     * plain strings.
     */
    public static void unpack(Object bean, Map<String, String> map) {
        if (bean == null || map == null) {
            return;
        }
        Class<?> c = bean.getClass();
        // Superclasses are walked up to, but not into, Response or Object, so fields declared
        // there are never set.
        while (c != null && c != Response.class && c != Object.class) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Synthetic fields, such as a reference an inner class holds to its outer
                // instance, are not touched.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic()) {
                    continue;
                }
                try {
                    // Errors are caught per field, so a NumberFormatException from "abc" in an int
                    // field leaves only that field unset.
                    f.setAccessible(true);
                    setField(bean, f, map);
                } catch (Exception e) {
                    // a field that cannot take the value keeps its default
                }
            }
            c = c.getSuperclass();
        }
    }

    private static void setField(Object bean, Field f, Map<String, String> map) throws Exception {
        String name = f.getName();
        // A missing key leaves value null; every branch except the bean branch then leaves the
        // field as it was.
        String value = map.get(name);
        Class<?> t = f.getType();
        if (t == String.class) {
            if (value != null) {
                f.set(bean, value);
            }
        } else if (t == int.class || t == Integer.class) {
            if (value != null) {
                // trim lets " 12 " parse as 12.
                f.set(bean, Integer.parseInt(value.trim()));
            }
        } else if (t == long.class || t == Long.class) {
            if (value != null) {
                f.set(bean, Long.parseLong(value.trim()));
            }
        } else if (t == double.class || t == Double.class) {
            if (value != null) {
                f.set(bean, Double.parseDouble(value.trim()));
            }
        } else if (t == float.class || t == Float.class) {
            if (value != null) {
                f.set(bean, Float.parseFloat(value.trim()));
            }
        } else if (t == boolean.class || t == Boolean.class) {
            if (value != null) {
                // Only "1" or "true" in any case gives true; any other value that is present, such
                // as "0" or "", sets false.
                f.set(bean, "1".equals(value) || "true".equalsIgnoreCase(value));
            }
        } else if (List.class.isAssignableFrom(t)) {
            if (value != null) {
                // A raw List, or an element type that is not a plain class, falls back to String
                // items.
                Class<?> item = String.class;
                Type g = f.getGenericType();
                if (g instanceof ParameterizedType) {
                    Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
                    if (a instanceof Class) {
                        item = (Class<?>) a;
                    }
                }
                List<Object> list = new ArrayList<>();
                for (String s : unpackList(value)) {
                    if (item == String.class) {
                        list.add(s);
                    } else {
                        // Each item is itself a serialized map, which is parsed and built into the
                        // element class.
                        list.add(newBean(item, unpack(s)));
                    }
                }
                f.set(bean, list);
            }
        } else if (isBeanType(t)) {
            // With no key of its own, the parent map is reused, so flat "type@=chatmsg/uid@=5/"
            // fills both outer and nested fields. Either way the field gets a new instance.
            Map<String, String> source = value != null ? unpack(value) : map;
            f.set(bean, newBean(t, source));
        }
    }

    private static boolean isBeanType(Class<?> t) {
        // Only non-primitive, non-array, non-interface, non-enum, non-Map classes under the
        // program's own package prefix count as beans, so String, Integer and library classes are
        // never recursed into.
        return !t.isPrimitive() && !t.isArray() && !t.isInterface() && !t.isEnum()
                && !Map.class.isAssignableFrom(t) && t.getName().startsWith("com.evmeto.");
    }

    /**
     * A bean of class c from a map: through its (HashMap) constructor when it has one, else
     * through its no-argument constructor and unpack.
     */
    public static Object newBean(Class<?> c, Map<String, String> map) throws Exception {
        // The constructor looked up below takes a HashMap, so any other map is copied into one
        // first.
        HashMap<String, String> hm = map instanceof HashMap ? (HashMap<String, String>) map : new HashMap<>(map);
        try {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor(HashMap.class);
            k.setAccessible(true);
            return k.newInstance(hm);
        } catch (NoSuchMethodException e) {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object o = k.newInstance();
            unpack(o, hm);
            return o;
        }
    }

    /**
     * One frame: length, frame type and payload as described above.
     */
    public static byte[] encodeFrame(String payload, int frameType) {
        byte[] body = payload.getBytes(UTF8);
        // n counts the two type bytes plus the payload, but not the 4-byte length field; an 8-byte
        // payload gives n = 10 and a 14-byte array.
        int n = body.length + 2;
        byte[] out = new byte[4 + n];
        // Bytes are written low byte first, so n = 10 is written as 0A 00 00 00.
        out[0] = (byte) n;
        out[1] = (byte) (n >> 8);
        out[2] = (byte) (n >> 16);
        out[3] = (byte) (n >> 24);
        out[4] = (byte) frameType;
        out[5] = (byte) (frameType >> 8);
        System.arraycopy(body, 0, out, 6, body.length);
        return out;
    }

    /**
     * Reads one frame and returns its payload; throws EOFException when the stream ends.
     */
    public static String readFrame(InputStream in) throws IOException {
        byte[] head = readFully(in, 4);
        // Masking with 0xff stops sign extension when the bytes are put back into an int.
        int n = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
        // A length below 2 cannot hold the type bytes, a set top bit shows up as a negative n, and
        // the cap bounds the allocation.
        if (n < 2 || n > MAX_FRAME) {
            throw new IOException("bad frame length " + n);
        }
        byte[] body = readFully(in, n);
        // The payload is decoded after skipping the two type bytes; the frame type is not
        // returned.
        return new String(body, 2, n - 2, UTF8);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(n);
        // The scratch buffer is capped at 8192 bytes. read may return fewer bytes than asked, so
        // the loop runs until n bytes are gathered, and it throws EOFException if the stream ends
        // first.
        byte[] buf = new byte[Math.min(n, 8192)];
        int left = n;
        while (left > 0) {
            int r = in.read(buf, 0, Math.min(left, buf.length));
            if (r < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, r);
            left -= r;
        }
        return out.toByteArray();
    }
}

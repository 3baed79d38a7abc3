// Part of the backend stand-in (see BackendServer): the little CBOR (RFC 8949, definite lengths)
// the mtb containers need - text and byte strings, integers, arrays, maps, booleans and null.
// The stand-in does without the CBOR library so that it needs nothing beyond gson.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Cbor {

    private Cbor() {
    }

    static byte[] encode(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        return out.toByteArray();
    }

    private static void head(ByteArrayOutputStream out, int major, long n) {
        int m = major << 5;
        if (n < 24) {
            out.write(m | (int) n);
        } else if (n < 0x100) {
            out.write(m | 24);
            out.write((int) n);
        } else if (n < 0x10000) {
            out.write(m | 25);
            out.write((int) (n >> 8));
            out.write((int) n);
        } else if (n < 0x100000000L) {
            out.write(m | 26);
            for (int s = 24; s >= 0; s -= 8) out.write((int) (n >> s));
        } else {
            out.write(m | 27);
            for (int s = 56; s >= 0; s -= 8) out.write((int) (n >> s));
        }
    }

    private static void write(ByteArrayOutputStream out, Object v) {
        if (v == null) {
            out.write(0xf6);
        } else if (v instanceof Boolean) {
            out.write((Boolean) v ? 0xf5 : 0xf4);
        } else if (v instanceof Number) {
            long n = ((Number) v).longValue();
            if (n >= 0) head(out, 0, n);
            else head(out, 1, -1 - n);
        } else if (v instanceof byte[]) {
            byte[] b = (byte[]) v;
            head(out, 2, b.length);
            out.write(b, 0, b.length);
        } else if (v instanceof String) {
            byte[] b = ((String) v).getBytes(StandardCharsets.UTF_8);
            head(out, 3, b.length);
            out.write(b, 0, b.length);
        } else if (v instanceof List) {
            List<?> l = (List<?>) v;
            head(out, 4, l.size());
            for (Object o : l) write(out, o);
        } else if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            head(out, 5, m.size());
            for (Map.Entry<?, ?> e : m.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else {
            throw new IllegalArgumentException("Cannot encode " + v.getClass());
        }
    }

    static Object decode(byte[] bytes) {
        int[] pos = {0};
        return read(bytes, pos);
    }

    private static long length(byte[] b, int[] pos, int info) {
        if (info < 24) return info;
        int n = info == 24 ? 1 : info == 25 ? 2 : info == 26 ? 4 : info == 27 ? 8 : -1;
        if (n < 0) throw new IllegalArgumentException("Indefinite lengths are not supported");
        long v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[pos[0]++] & 0xff);
        return v;
    }

    private static Object read(byte[] b, int[] pos) {
        int first = b[pos[0]++] & 0xff;
        int major = first >> 5;
        int info = first & 0x1f;
        if (major == 7) {
            switch (info) {
                case 20: return Boolean.FALSE;
                case 21: return Boolean.TRUE;
                case 22: case 23: return null;
                default: throw new IllegalArgumentException("Unsupported simple value " + info);
            }
        }
        long n = length(b, pos, info);
        switch (major) {
            case 0: return n;
            case 1: return -1 - n;
            case 2: case 3: {
                byte[] s = java.util.Arrays.copyOfRange(b, pos[0], pos[0] + (int) n);
                pos[0] += (int) n;
                return major == 2 ? s : new String(s, StandardCharsets.UTF_8);
            }
            case 4: {
                List<Object> l = new ArrayList<>();
                for (long i = 0; i < n; i++) l.add(read(b, pos));
                return l;
            }
            case 5: {
                Map<Object, Object> m = new LinkedHashMap<>();
                for (long i = 0; i < n; i++) m.put(read(b, pos), read(b, pos));
                return m;
            }
            default: // tag: the tagged item itself
                return read(b, pos);
        }
    }
}

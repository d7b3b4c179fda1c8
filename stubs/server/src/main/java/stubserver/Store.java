/*
 * The stub server's in-memory store (part of the stand-in for the app's backend): rows are plain
 * maps, seeded from seed.json; keys starting with "_" are the server's own and never sent.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {

    public static class Row extends LinkedHashMap<String, Object> {
        public String s(String key) {
            Object v = get(key);
            return v == null ? "" : String.valueOf(v);
        }

        /** The row as the app sees it: without the server's own keys. */
        public Map<String, Object> view() {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    m.put(e.getKey(), e.getValue());
                }
            }
            return m;
        }
    }

    public List<Row> users = new ArrayList<>();
    public List<Row> channels = new ArrayList<>();
    public List<Row> tags = new ArrayList<>();
    public Map<String, List<Row>> interests = new HashMap<>();
    public List<Row> articles = new ArrayList<>();
    public Row initialize = new Row();
    /** Every other table by name (comments, questions, jobs …), seeded from seed.json's "tables". */
    public Map<String, List<Row>> tables = new HashMap<>();
    /** SMS captchas by mobile: the code a text message would carry. */
    public final transient Map<String, String> captchas = new HashMap<>();
    public final transient Map<String, byte[]> files = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();
    private transient int nextId = 1000;

    /** Each area's own seed rows, in seed/AREA.json beside this class: {"table": [rows], "users": [rows], "articles": [rows]}. */
    private static final String[] AREAS = {"account", "me", "news", "qa", "app", "transfer", "job"};

    public static Store seeded() throws Exception {
        Map<String, Object> seed;
        try (InputStreamReader in = new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
        }
        Gson gson = new Gson();
        Store store = gson.fromJson(gson.toJson(seed), Store.class);
        @SuppressWarnings("unchecked")
        Map<String, String> pictures = (Map<String, String>) seed.get("pictures");
        for (Map.Entry<String, String> p : pictures.entrySet()) {
            store.files.put(p.getKey(), png(Integer.parseInt(p.getValue().substring(1), 16)));
        }
        for (String area : AREAS) {
            InputStream part = Store.class.getResourceAsStream("seed/" + area + ".json");
            if (part == null) {
                continue;
            }
            try (InputStreamReader in = new InputStreamReader(part, StandardCharsets.UTF_8)) {
                Map<String, List<Row>> more = gson.fromJson(in, new TypeToken<Map<String, List<Row>>>() { }.getType());
                for (Map.Entry<String, List<Row>> t : more.entrySet()) {
                    (t.getKey().equals("users") ? store.users
                            : t.getKey().equals("articles") ? store.articles : store.table(t.getKey())).addAll(t.getValue());
                }
            }
        }
        return store;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The named table, made empty on first use. */
    public List<Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Stores an uploaded file and answers its path relative to the server's root. */
    public String saveFile(byte[] bytes) {
        String path = "uploads/" + newId() + ".png";
        files.put(path, bytes);
        return path;
    }

    /** True when this is the last captcha sent to this mobile; a used captcha is gone. */
    public boolean takeCaptcha(String mobile, String code) {
        if (code.isEmpty() || !code.equals(captchas.get(mobile))) {
            return false;
        }
        captchas.remove(mobile);
        return true;
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    public Row userByToken(String token) {
        for (Row u : users) {
            if (!token.isEmpty() && token.equals(u.s("token"))) {
                return u;
            }
        }
        return null;
    }

    public static Row find(List<Row> rows, String key, String value) {
        for (Row r : rows) {
            if (r.s(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** The first row holding all these keys and values, or null. */
    public static Row match(List<Row> rows, String... keysAndValues) {
        for (Row r : rows) {
            boolean all = true;
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                all &= r.s(keysAndValues[i]).equals(keysAndValues[i + 1]);
            }
            if (all) {
                return r;
            }
        }
        return null;
    }

    /** A solid-colour PNG, the picture the seed names by its colour. */
    static byte[] png(int rgb) throws Exception {
        int w = 64, h = 40;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}

/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stored files of the Qiniu replacement (kept in memory), the upload tokens it has issued and
 * the blocks of resumable uploads in progress.
 */
public class FileStore {
    /** A token is good for an hour, as the app's server would issue it. */
    private static final long TOKEN_SECONDS = 3600;

    public static final class StoredFile {
        public final byte[] bytes;
        public final String mimeType;

        StoredFile(byte[] bytes, String mimeType) {
            this.bytes = bytes;
            this.mimeType = mimeType;
        }
    }

    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    public synchronized void put(String key, byte[] bytes, String mimeType) {
        files.put(key, new StoredFile(bytes, mimeType));
    }

    public synchronized StoredFile get(String key) {
        return files.get(key);
    }

    public synchronized List<String> keys() {
        return new ArrayList<>(files.keySet());
    }

    /**
     * A token in Qiniu's form "accessKey:sign:base64(policy)"; the SDK parses the policy and
     * wants a non-empty scope and a deadline.
     */
    public synchronized String issueToken() {
        long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "kozhibo");
        policy.addProperty("deadline", deadline);
        String encoded = urlBase64(Json.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        String sign = urlBase64(sha1((UUID.randomUUID() + encoded).getBytes(StandardCharsets.UTF_8)));
        String token = "stubak:" + sign + ":" + encoded;
        tokens.put(token, deadline);
        return token;
    }

    public synchronized boolean tokenValid(String token) {
        Long deadline = token == null ? null : tokens.get(token);
        return deadline != null && deadline >= System.currentTimeMillis() / 1000;
    }

    /** Starts a block of a resumable upload; returns its ctx. */
    synchronized String newBlock(byte[] firstChunk) {
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(firstChunk, 0, firstChunk.length);
        String ctx = UUID.randomUUID().toString().replace("-", "");
        blocks.put(ctx, block);
        return ctx;
    }

    synchronized ByteArrayOutputStream block(String ctx) {
        return blocks.get(ctx);
    }

    /** Appends a chunk; the block gets a new ctx, as Qiniu hands out one per chunk. */
    synchronized String appendBlock(String ctx, byte[] chunk) {
        ByteArrayOutputStream block = blocks.remove(ctx);
        block.write(chunk, 0, chunk.length);
        String next = UUID.randomUUID().toString().replace("-", "");
        blocks.put(next, block);
        return next;
    }

    synchronized void dropBlock(String ctx) {
        blocks.remove(ctx);
    }

    /** Qiniu's etag of the content (what its upload answers as "hash"). */
    public static String qetag(byte[] data) {
        int blockSize = 4 * 1024 * 1024;
        byte[] digest;
        byte prefix;
        if (data.length <= blockSize) {
            prefix = 0x16;
            digest = sha1(data);
        } else {
            prefix = (byte) 0x96;
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += blockSize) {
                int len = Math.min(blockSize, data.length - off);
                byte[] part = new byte[len];
                System.arraycopy(data, off, part, 0, len);
                byte[] d = sha1(part);
                all.write(d, 0, d.length);
            }
            digest = sha1(all.toByteArray());
        }
        byte[] out = new byte[digest.length + 1];
        out[0] = prefix;
        System.arraycopy(digest, 0, out, 1, digest.length);
        return urlBase64(out);
    }

    static String urlBase64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

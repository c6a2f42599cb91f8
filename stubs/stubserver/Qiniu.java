/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stands in for Qiniu's upload service (the app uploads with com.qiniu:qiniu-android-sdk 7.2.3)
 * and for the file host "http://files.example/".
 * <ul>
 * <li>Form upload: multipart POST BASE + "qiniu" (fields token, key (optional), file) answers
 * {"hash":...,"key":...}; without a key the key is the hash, as Qiniu does.</li>
 * <li>Resumable upload (the SDK uses it for files over the app's 512 KB threshold):
 * POST BASE + "qiniu/mkblk/SIZE", "qiniu/bput/CTX/OFFSET", "qiniu/mkfile/SIZE[/key/B64]...",
 * with header "Authorization: UpToken TOKEN".</li>
 * <li>Files: GET BASE + "files/KEY".</li>
 * </ul>
 * Tokens must be ones the replacement issued (authuser/qiniuToken.json, api/common/getQiniuToken.json).
 * The SDK counts an answer as OK only with HTTP 200, a JSON body and an X-Reqid header.
 */
public class Qiniu extends Handler {
    public Qiniu(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.rootPrefix("qiniu", this::upload);
        router.rootPrefix("files", this::download);
    }

    private Reply upload(Request req) {
        if (!"POST".equals(req.method)) {
            return error(405, "method not allowed");
        }
        String sub = req.subPath;
        if (sub.isEmpty()) {
            return formUpload(req);
        }
        String[] seg = sub.split("/");
        String token = upToken(req);
        if (!state.files.tokenValid(token)) {
            return error(401, "bad token");
        }
        switch (seg[0]) {
            case "mkblk":
                return makeBlock(req);
            case "bput":
                return seg.length < 3 ? error(400, "bad path") : putChunk(req, seg[1], seg[2]);
            case "mkfile":
                return makeFile(req, seg);
            default:
                return error(404, "no such path");
        }
    }

    private Reply formUpload(Request req) {
        List<Multipart.Part> parts = Multipart.parse(req.contentType, req.body);
        if (parts == null) {
            return error(400, "multipart body expected");
        }
        String token = null;
        String key = null;
        Multipart.Part file = null;
        for (Multipart.Part p : parts) {
            if ("token".equals(p.name)) {
                token = new String(p.data, StandardCharsets.UTF_8);
            } else if ("key".equals(p.name)) {
                key = new String(p.data, StandardCharsets.UTF_8);
            } else if ("file".equals(p.name)) {
                file = p;
            }
        }
        if (!state.files.tokenValid(token)) {
            return error(401, "bad token");
        }
        if (file == null) {
            return error(400, "file is empty");
        }
        return store(key, file.data, file.contentType);
    }

    private Reply makeBlock(Request req) {
        String ctx = state.files.newBlock(req.body);
        return chunkAnswer(ctx, req.body, req.body.length);
    }

    private Reply putChunk(Request req, String ctx, String offsetText) {
        ByteArrayOutputStream block = state.files.block(ctx);
        if (block == null) {
            return error(701, "invalid ctx");
        }
        long offset;
        try {
            offset = Long.parseLong(offsetText);
        } catch (NumberFormatException e) {
            return error(400, "bad offset");
        }
        if (offset != block.size()) {
            return error(701, "offset mismatch");
        }
        String next = state.files.appendBlock(ctx, req.body);
        return chunkAnswer(next, req.body, offset + req.body.length);
    }

    private Reply chunkAnswer(String ctx, byte[] chunk, long offset) {
        CRC32 crc = new CRC32();
        crc.update(chunk);
        // "checksum" is always empty in this stub, while Qiniu's mkblk and bput answers carry the
        // block's checksum.
        return json(200, Json.map("ctx", ctx, "checksum", "", "crc32", crc.getValue(),
                "offset", offset, "host", state.baseUrl + "qiniu",
                "expired_at", System.currentTimeMillis() / 1000 + 3600));
    }

    /** mkfile/SIZE followed by name/base64(value) pairs (key, mimeType, fname, x:...). */
    private Reply makeFile(Request req, String[] seg) {
        if (seg.length < 2) {
            return error(400, "bad path");
        }
        long size;
        try {
            size = Long.parseLong(seg[1]);
        } catch (NumberFormatException e) {
            return error(400, "bad size");
        }
        String key = null;
        String mimeType = null;
        // Only key and mimeType are kept; fname and x: variables are decoded and then dropped
        // here, while Qiniu can place x: variables in the upload's answer.
        for (int i = 2; i + 1 < seg.length; i += 2) {
            String value = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
            if ("key".equals(seg[i])) {
                key = value;
            } else if ("mimeType".equals(seg[i])) {
                mimeType = value;
            }
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        String ctxList = new String(req.body, StandardCharsets.UTF_8).trim();
        String[] ctxs = ctxList.isEmpty() ? new String[0] : ctxList.split(",");
        for (String ctx : ctxs) {
            ByteArrayOutputStream block = state.files.block(ctx.trim());
            if (block == null) {
                return error(701, "invalid ctx");
            }
            byte[] b = block.toByteArray();
            all.write(b, 0, b.length);
        }
        if (all.size() != size) {
            return error(400, "size mismatch");
        }
        for (String ctx : ctxs) {
            state.files.dropBlock(ctx.trim());
        }
        return store(key, all.toByteArray(), mimeType);
    }

    private Reply store(String key, byte[] data, String mimeType) {
        String hash = FileStore.qetag(data);
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        state.files.put(key, data, mimeOf(data, mimeType));
        StubServer.debug("stored file " + key + " (" + data.length + " bytes)");
        // The answer is always {"hash","key"}; this stub does not apply an upload token's
        // returnBody, which Qiniu uses to shape the answer.
        return json(200, Json.map("hash", hash, "key", key));
    }

    private Reply download(Request req) {
        FileStore.StoredFile f = state.files.get(req.subPath);
        if (f == null || req.subPath.isEmpty()) {
            return Reply.raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return Reply.raw(200, f.mimeType, f.bytes);
    }

    private static String upToken(Request req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("UpToken ")) {
            return null;
        }
        return auth.substring("UpToken ".length()).trim();
    }

    private static Reply json(int status, Object body) {
        return Reply.rawJson(status, body).header("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
    }

    private static Reply error(int status, String message) {
        return json(status, Json.map("error", message));
    }

    /** The given type unless it is missing or generic; else from the first bytes. */
    private static String mimeOf(byte[] d, String given) {
        if (given != null && !given.isEmpty() && !given.startsWith("application/octet-stream")) {
            return given;
        }
        if (d.length >= 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length >= 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 && (d[2] & 0xff) == 0xff) {
            return "image/jpeg";
        }
        if (d.length >= 4 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') {
            return "image/gif";
        }
        if (d.length >= 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F'
                && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
            return "image/webp";
        }
        if (d.length >= 8 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}

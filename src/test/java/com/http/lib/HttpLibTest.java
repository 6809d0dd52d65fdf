/*
 * Exercises the HTTP library against a LocalServer on loopback: GET and POST dispatch, host
 * failover with SwitchState reporting, response signature checks, multipart upload, and the
 * EditorDownloader's progress, finish and cancel paths. Each test registers path handlers, then
 * starts a request with a Result or a download observer. LocalServer.await then idles the main
 * looper until that callback reports an end, because answers are expected on the main thread.
 * setUp initialises HttpClientUtils and HttpConfig and opens a fresh server before every test, and
 * tearDown stops that server.
 */
package com.http.lib;

import static com.http.lib.LocalServer.await;
import static com.http.lib.LocalServer.reply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.base.commonlib.device.TraceId;
import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.download.DefaultDownloadObserver;
import com.http.lib.download.DownloadRequest;
import com.http.lib.download.EditorDownloader;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpLibTest {
    /**
     * sign() builds its AES key from this same text padded with "0" to 16 bytes, so changing one
     * requires changing the other.
     */
    private static final String APP_KEY = "test-app-key";
    private LocalServer server;

    /** Records what the library hands back, and whether each answer came on the main thread. */
    static class Result extends StringCallback {
        String body;
        HttpException error;
        SwitchState state;
        boolean finished;
        /**
         * Starts true and is ANDed on every success or error, so a single answer delivered off the
         * main thread leaves it false for good.
         */
        boolean onMain = true;

        @Override
        public void onSuccess(Request request, String s) {
            body = s;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Request request, HttpException e) {
            error = e;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void switchLines(List<String> list, SwitchState s) {
            // Keeps the last SwitchState the library reported, which the failover tests compare
            // against.
            state = s;
        }

        @Override
        public void onFinish() {
            // This flag is what every await in this class waits on.
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The client singleton and the config are set up before each test, so every request goes
        // through an initialised client.
        HttpClientUtils.getInstance().init(app);
        new HttpConfig.Builder(app).build();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void getAndPostAnswerOnTheMainThread() throws Exception {
        // The handler echoes method, raw query, body and trace header joined by "|"; for example,
        // the POST below should yield "POST|null|b=2|<trace id>".
        server.on("/echo", ex -> reply(ex, 200, ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|"
                + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "|"
                + ex.getRequestHeaders().getFirst("X-Game-Trace-Id")));
        Result get = new Result();
        HttpClientUtils.doGet(server.url).setRequestPath("/echo").setParams("a", "1").execute(get);
        Result post = new Result();
        HttpClientUtils.doPost(server.url).setRequestPath("/echo").setParams("b", "2").execute(post);
        // Both requests are in flight at once, and the wait ends only when both have finished.
        await(() -> get.finished && post.finished);

        assertTrue(get.body, get.body.startsWith("GET|") && get.body.contains("a=1"));
        // The X-Game-Trace-Id header must carry the id held by the TraceId singleton.
        assertTrue(get.body.endsWith("|" + TraceId.getInstance().getTraceId()));
        // A null raw query shows that POST params travel in the body, not the URL.
        assertTrue(post.body, post.body.startsWith("POST|null|") && post.body.contains("b=2"));
        assertTrue(get.onMain && post.onMain);
        // NO_SWITCH is expected because the first and only host answered.
        assertEquals(SwitchState.NO_SWITCH, get.state);
    }

    @Test
    public void failedHostIsProbedPastToTheNextOne() throws Exception {
        // /down always fails with 500. /up gives HEAD requests an empty body, so a probe of that
        // host succeeds without content, and gives other methods "up " plus the query.
        server.on("/down", ex -> reply(ex, 500, "down"))
                .on("/up", ex -> reply(ex, 200, ex.getRequestMethod().equals("HEAD") ? "" : "up " + ex.getRequestURI().getQuery()));
        Result result = new Result();
        // HttpServer contexts match by path prefix, so "<url>/down/api" reaches the /down handler
        // and "<url>/up/api" reaches /up.
        HttpClientUtils.doGet(server.url + "/down", server.url + "/up").setRequestPath("/api").execute(result);
        await(() -> result.finished);

        assertNull(result.error);
        // The request that finally succeeds carries domain_switch_count=1, recording one switch
        // from the first host to the second.
        assertTrue(result.body, result.body.startsWith("up ") && result.body.contains("domain_switch_count=1"));
        assertEquals(SwitchState.SWITCHED, result.state);
    }

    @Test
    public void allHostsDownEndsInOneError() throws Exception {
        // A context on "/" catches every path, so both hosts fail with 500 and an empty body.
        server.on("/", ex -> reply(ex, 500, ""));
        Result result = new Result();
        HttpClientUtils.doGet(server.url + "/a", server.url + "/b").setRequestPath("/api").execute(result);
        await(() -> result.finished);

        assertNull(result.body);
        assertEquals(SwitchState.ALL_FAILED, result.state);
    }

    @Test
    public void signedAnswerIsCheckedAgainstItsBody() throws Exception {
        // The app key and the list of paths to verify are set on the singleton first; only
        // responses for /signed are checked.
        HttpClientUtils.getInstance().setAppKey(APP_KEY);
        HttpClientUtils.getInstance().setNeedVerifySignPaths(Collections.singletonList("/signed"));
        final boolean[] forge = {false};
        server.on("/signed", ex -> {
            // The body echoes the request's X-Nonce header, so each signature covers that
            // request's nonce.
            String body = "{\"nonce\":\"" + ex.getRequestHeaders().getFirst("X-Nonce") + "\",\"data\":1}";
            // When forging, the signature is computed over the body plus a trailing space, so it
            // no longer matches the bytes actually sent.
            ex.getResponseHeaders().add("X-Sign", forge[0] ? sign(body + " ") : sign(body));
            reply(ex, 200, body);
        });
        Result good = new Result();
        HttpClientUtils.doGet(server.url).setRequestPath("/signed").execute(good);
        await(() -> good.finished);
        // Forging is switched on only after the first request has finished, so that request sees
        // an honest signature.
        forge[0] = true;
        Result bad = new Result();
        HttpClientUtils.doGet(server.url).setRequestPath("/signed").execute(bad);
        await(() -> bad.finished);

        assertNull(good.error);
        assertTrue(good.body.contains("\"data\":1"));
        assertNull(bad.body);
        // A mismatched signature surfaces through onError with CODE_ERROR_PARAMS_VERIFY_FAILED,
        // and onSuccess never sets a body.
        assertEquals(HttpException.CODE_ERROR_PARAMS_VERIFY_FAILED, bad.error.getErrorCode());
    }

    /** The server's side: Base64(AES/ECB(appKey padded to 16 with "0"), reversed md5 hex of the body). */
    private static String sign(String body) throws java.io.IOException {
        try {
            // BigInteger drops leading zero digits, so "%032x" pads the hex back to the full 32
            // characters of an MD5 digest.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8))));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // "test-app-key" is 12 characters; four "0"s make it 16 bytes, an AES-128 key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("test-app-key0000".getBytes(StandardCharsets.UTF_8), "AES"));
            // The 32 ASCII bytes of reversed hex are an exact multiple of 16, so PKCS5 adds a full
            // block and the ciphertext is 48 bytes.
            byte[] out = cipher.doFinal(new StringBuilder(md5).reverse().toString().getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line, which a header value needs.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            // The checked crypto exceptions are wrapped as IOException, which the HttpHandler
            // lambda that calls this may throw.
            throw new java.io.IOException(e);
        }
    }

    @Test
    public void fileIsUploadedAsMultipart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
        // "file-content" is 12 bytes, the number the size field is checked against below.
        Files.write(file.toPath(), "file-content".getBytes(StandardCharsets.UTF_8));
        // The reply is the request's Content-Type line followed by the raw body, so both the
        // multipart header and the parts can be checked.
        server.on("/upload", ex -> reply(ex, 200, ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Result result = new Result();
        HttpClientUtils.uploadFile(server.url + "/upload", file.getPath()).execute(result);
        await(() -> result.finished);

        assertTrue(result.body, result.body.startsWith("multipart/form-data"));
        assertTrue(result.body.contains("filename=\"up.txt\"") && result.body.contains("file-content"));
        // The blank line between part headers and value, followed by "12", shows a "size" form
        // field equal to the file's length in bytes.
        assertTrue(result.body.contains("name=\"size\"") && result.body.contains("\r\n\r\n12\r\n"));
        assertNull(result.error);
    }

    /** Serves "abcd", then waits until the test has seen progress, then "efgh". */
    private void serveInTwoHalves(CountDownLatch progressSeen) {
        server.on("/file", ex -> {
            // Declaring a length of 8 before any bytes are sent lets the client know the total
            // size up front.
            ex.sendResponseHeaders(200, 8);
            try (OutputStream out = ex.getResponseBody()) {
                out.write("abcd".getBytes(StandardCharsets.UTF_8));
                // Flushing pushes the first half to the client so it can report progress while
                // this handler is blocked on the latch.
                out.flush();
                // The 5-second cap stops the handler from waiting forever if the client never
                // reports progress.
                progressSeen.await(5, TimeUnit.SECONDS);
                out.write("efgh".getBytes(StandardCharsets.UTF_8));
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interruption is wrapped in
                // one.
                throw new IOException(e);
            }
        });
    }

    @Test
    public void downloadReportsProgressThenFinishes() throws Exception {
        // The observer's onLoading opens this latch, which releases the second half of the body.
        CountDownLatch progressSeen = new CountDownLatch(1);
        serveInTwoHalves(progressSeen);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        DownloadRequest request = new DownloadRequest.Builder().url(server.url + "/file").fileName("f.bin").filePath(dir.getPath()).build();
        List<String> events = new ArrayList<>();
        // The task is registered first and started by id afterwards; startTask uses the taskId the
        // builder assigned.
        EditorDownloader.addTask(request, new DefaultDownloadObserver() {
            @Override
            public void onLoading(long taskId, float speed, long totalSize, long loadedSize, int progress) {
                events.add("loading of " + totalSize);
                progressSeen.countDown();
            }

            @Override
            public void onFinish(long taskId, String d, String fileName) {
                events.add("finish " + fileName);
            }

            @Override
            public void onError(long taskId, String msg, long totalSize, long loadedSize) {
                events.add("error " + msg);
            }
        });
        EditorDownloader.startTask(request.taskId);
        // Loading events may repeat, so the wait ends only when there are at least two events and
        // the last is not a loading one.
        await(() -> events.size() > 1 && !events.get(events.size() - 1).startsWith("loading"));

        // The first loading event reports the total of 8 taken from the declared response length.
        assertEquals("loading of 8", events.get(0));
        assertEquals("finish f.bin", events.get(events.size() - 1));
        // Both halves end up in the file under its final name.
        assertEquals("abcdefgh", new String(Files.readAllBytes(new File(dir, "f.bin").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void cancelledDownloadStopsAndKeepsThePartialFile() throws Exception {
        CountDownLatch progressSeen = new CountDownLatch(1);
        serveInTwoHalves(progressSeen);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        DownloadRequest request = new DownloadRequest.Builder().url(server.url + "/file").fileName("c.bin").filePath(dir.getPath()).build();
        List<String> events = new ArrayList<>();
        EditorDownloader.addTask(request, new DefaultDownloadObserver() {
            @Override
            public void onLoading(long taskId, float speed, long totalSize, long loadedSize, int progress) {
                // Cancelling only once bytes have arrived makes the partial file hold exactly
                // "abcd". Releasing the latch afterwards lets the server send "efgh", which the
                // cancelled task must not write.
                if (loadedSize > 0) {
                    EditorDownloader.cancelTask(taskId);
                    progressSeen.countDown();
                }
            }

            @Override
            public void onCancel(long taskId) {
                events.add("cancel");
            }

            @Override
            public void onFinish(long taskId, String d, String fileName) {
                events.add("finish");
            }
        });
        EditorDownloader.startTask(request.taskId);
        // An unfinished download lives under the file name plus ".temp", as the listing check
        // below confirms.
        File partial = new File(dir, "c.bin.temp");
        await(() -> !events.isEmpty() && partial.exists());

        assertEquals(Collections.singletonList("cancel"), events);
        // Among files whose names start with "c.bin", only the temp file exists; the final name
        // was never created.
        assertArrayEquals(new String[]{"c.bin.temp"}, dir.list((d, name) -> name.startsWith("c.bin")));
        assertEquals("abcd", new String(Files.readAllBytes(partial.toPath()), StandardCharsets.UTF_8));
        // A cancelled task is dropped from the downloader's registry.
        assertNull(EditorDownloader.getTask(request.taskId));
    }
}

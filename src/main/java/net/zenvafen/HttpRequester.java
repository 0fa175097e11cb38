/*
 * Performs a blocking HTTP GET on the caller's thread with ten-second connect and read timeouts,
 * then posts the status and body to the main looper. A failure in any I/O step reaches the
 * callback as code 0 and a null body, so callers handle success and failure in one place on the UI
 * thread.
 */
package net.zenvafen;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET requests. The request runs on the calling thread; the answer is delivered on
 * the main thread.
 */
public class HttpRequester {

    public interface ResponseCallback {
        /**
         * The HTTP status and body, or code 0 and a null body when the request failed.
         */
        void onResponse(int code, String body);
    }

    private static final int TIMEOUT_MS = 10000;
    private static final HttpRequester instance = new HttpRequester();

    public static HttpRequester getInstance() {
        return instance;
    }

    public void get(String url, final ResponseCallback callback) {
        int code;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                code = connection.getResponseCode();
                // Statuses of 400 and above are read from the error stream, so a 404 still yields
                // its error page as the body; that stream may be null, giving a null body with a
                // real code.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? null : readAll(in);
            } finally {
                // Runs even when reading throws, before the IOException becomes code 0.
                connection.disconnect();
            }
        } catch (IOException e) {
            code = 0;
            body = null;
        }
        // Copied into finals because the anonymous Runnable can capture only effectively final
        // locals.
        final int responseCode = code;
        final String responseBody = body;
        // Posting to the main looper means the callback runs on the main thread whichever thread
        // made the request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(responseCode, responseBody);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB chunks until read returns -1; decoding only the complete bytes keeps a
            // UTF-8 character split across two chunks whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // Closes the stream even when a read throws.
            in.close();
        }
    }
}

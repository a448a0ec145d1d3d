package com.lanbevo.lanrelor.httpclient.client;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads over HTTP GET.
 */
public final class HttpClient {

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_COMPLETE = 3;

    private HttpClient() {
    }

    /**
     * Saves url to file, telling handler the progress (what 1, arg1 total length, arg2 bytes read;
     * sent when the percentage changes, so only when the length is known) and the end (what 3).
     * Throws on any failure.
     */
    public static void download(String url, File file, Handler handler) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + status + ": " + url);
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read = 0;
                long percent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0 && read * 100L / total != percent) {
                        percent = read * 100L / total;
                        handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, total, read));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            handler.sendEmptyMessage(MSG_COMPLETE);
        } finally {
            conn.disconnect();
        }
    }
}

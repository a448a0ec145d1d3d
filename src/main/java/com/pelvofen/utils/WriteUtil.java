/*
 * Reads and writes whole files through one 8 KB copy loop; read and write log an IOException
 * instead of throwing it, and close their streams in finally, ignoring errors on close.
 */
package com.pelvofen.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class WriteUtil {

    private static final String TAG = "WriteUtil";

    private WriteUtil() {
    }

    /**
     * Reads the whole file at path as UTF-8; null when it is missing or cannot be read.
     */
    public static String read(String path) {
        File file = new File(path);
        // Directories and missing paths both give null here, before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Bytes are decoded only after the whole file is read, so a multibyte UTF-8 character
            // split across two buffers stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "read " + path, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Writes the stream to file, replacing its content, and closes the stream. A failure is
     * logged and leaves whatever was written.
     */
    public static void write(File file, InputStream in) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, the
                // FileOutputStream below throws and the failure is logged.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            copy(in, out);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "write " + file, e);
        } finally {
            // The input stream is closed even when the output file could not be opened.
            close(in);
            close(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

/*
 * Downloads the resource at a URL into a file in the given directory and returns that file, or
 * null on any failure. The connection is opened through the HTTP instrumentation wrapper, with
 * 20-second connect and read timeouts and redirects followed. The file name is
 * AdapterUtils.toFileName of the URL plus ".amr", and AdapterUtils also copies the stream and
 * closes it.
 */
package zj.health.patient.utils;

import android.util.Log;

import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载工具
 * 
 * 
 */
@Instrumented
public final class DownLoadUitl {

	public static final String TAG = "DownLoadUitl";
	/**
	 * When true, each stage of a download is logged under TAG.
	 */
	public static final boolean DEBUG = true;

	private DownLoadUitl() {
	}

	/**
	 * 下载文件
	 * 
	 * @param urlPath
	 *            下载的地址
	 * @param fileStorePath
	 *            下载后的存储目录
	 */
	public static File downloadFile(String urlPath, File fileStorePath) {
		HttpURLConnection conn = null;
		InputStream inState = null;
		FileOutputStream fos = null;
		File targetFile = null;
		if (DEBUG) {
			Log.i(TAG, String.format("url:%s", urlPath));// 这里的TAG就是你设置的tag。
		}
		try {
			URL url = new URL(urlPath);
			URLConnection open = url.openConnection();
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(open);
			if (DEBUG) {
				Log.i(TAG, "<<<<<<<<<<<<<open connection");// 这里的TAG就是你设置的tag。
			}
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);

			// 默认跟随重定向
			conn.setInstanceFollowRedirects(true);

			inState = conn.getInputStream();

			targetFile = new File(fileStorePath, AdapterUtils.toFileName(urlPath)
					+ ".amr");

			// An existing file with the same name is deleted first, so the new download takes its
			// place.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			fos = new FileOutputStream(targetFile);
			AdapterUtils.copy(inState, fos);
			if (DEBUG) {
				Log.i(TAG, ">>>>>>>>>>>>>>down load file end");// 这里的TAG就是你设置的tag。
			}
		} catch (Throwable e) {
			if (DEBUG) {
				Log.i(TAG, "<<<<<<<<download exception");// 这里的TAG就是你设置的tag。
			}
			// Any Throwable leads to a null return, and a file that was only partly written stays
			// on disk.
			targetFile = null;
		} finally {
			AdapterUtils.closeQuietly(inState);
			AdapterUtils.closeQuietly(fos);
			// conn stays null if the URL or the connection fails, so it is checked before
			// disconnect.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return targetFile;
	}

}

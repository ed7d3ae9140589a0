/*
 * Sends an XML body by HTTP POST and returns the reply text, both encoded as UTF-8. Each post
 * picks the listener from setProgressListener or, when that is null, the one given to the
 * constructor. It calls start, then onProgres after every chunk read, then stop with 0 on success
 * or 1 plus the exception on failure. Failures reach the caller as HttpRequestException, and the
 * connection is disconnected in the finally block.
 */
package com.valvalio.net;

import com.valvalio.net.http.HttpRequestException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络服务：把 XML 报文 POST 到服务地址并返回应答文本
 */
public class HttpService {

	private static final int STOP_OK = 0;
	private static final int STOP_ERROR = 1;

	/**
	 * Static, so a single setLog call switches logging for every instance.
	 */
	private static boolean isLog = false;

	private final ProgressListener defaultListener;
	private volatile ProgressListener progressListener;
	private volatile String url;

	public HttpService(ProgressListener defaultListener) {
		this.defaultListener = defaultListener;
	}

	public static void setLog(boolean log) {
		isLog = log;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** null 时使用构造时的默认监听 */
	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	public String post(String body) throws HttpRequestException {
		ProgressListener listener = progressListener != null ? progressListener : defaultListener;
		// Read once into a local so a setUrl call during a post cannot change the address partway
		// through the request.
		String address = url;
		HttpURLConnection conn = null;
		listener.start();
		try {
			byte[] data = body.getBytes("UTF-8");
			log("post " + address + " : " + body);
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// Declares the exact body length up front, so Content-Length is sent and the body is
			// streamed without being buffered.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			int code = conn.getResponseCode();
			// Any status outside 200 to 299, such as 404 or 500, ends the post with an exception
			// built from the message and the code.
			if (code < 200 || code >= 300) {
				throw new HttpRequestException("HTTP " + code, code);
			}
			// This is -1 when the server sends no length, so listeners can receive a total of -1.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int current = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
				current += n;
				// The count is cumulative; for example, a 10000-byte reply might be reported as
				// 4096, then 8192, then 10000.
				listener.onProgres(current, total);
			}
			in.close();
			String result = new String(bos.toByteArray(), "UTF-8");
			log("reply : " + result);
			listener.stop(STOP_OK, null);
			return result;
		} catch (HttpRequestException e) {
			listener.stop(STOP_ERROR, e);
			throw e;
		} catch (Exception e) {
			listener.stop(STOP_ERROR, e);
			throw new HttpRequestException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void log(String text) {
		if (isLog) {
			System.out.println("HttpService==>" + text);
		}
	}

}

/*
 * Downloads a URL on a new thread and hands the result to a Handler as one Message. The handler
 * and what come from the parameters of send, while arg1 uses the requestCode given to the
 * constructor. A non-null data turns the call into a form POST of data.toString(); otherwise it is
 * a GET.
 */
package alvoVan.max.net.request;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取 url 的数据（图片的字节）。data 不为 null 时以表单 POST 发出 data。
 * 回复发给 handler：what 为 send 的 what，arg1 为 requestCode，arg2 为 HTTP 状态，obj 为数据（失败为 null）。
 */
public class ImageRequest {
	private final Handler handler;
	private final Context context;
	private final int what;
	private final int requestCode;

	public ImageRequest(Handler handler, Context context, int what, int requestCode) {
		this.handler = handler;
		this.context = context;
		this.what = what;
		this.requestCode = requestCode;
	}

	public void send(final Handler handler, final String url, final int what, final Object data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] bytes = null;
				// -1 remains when the request fails before any response, so arg2 tells a network
				// error apart from an HTTP status.
				int status = -1;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Connecting and reading each give up after 6000 ms, which surfaces as an
					// IOException.
					connection.setConnectTimeout(6000);
					connection.setReadTimeout(6000);
					if (data != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						// The body has to be written before getResponseCode, which sends the
						// request and reads the reply.
						connection.getOutputStream().write(data.toString().getBytes("UTF-8"));
					}
					status = connection.getResponseCode();
					// Only 200 reads the body; a 404, for example, sends arg2 404 with obj null.
					if (status == HttpURLConnection.HTTP_OK) {
						InputStream in = connection.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						in.close();
						bytes = out.toByteArray();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sent in every case, also after an exception, so the handler gets exactly one
				// message per send.
				handler.sendMessage(handler.obtainMessage(what, requestCode, status, bytes));
			}
		}).start();
	}
}

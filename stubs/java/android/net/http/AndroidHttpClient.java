/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android removed from the SDK in API 23.
 * Only the members that utils/HttpServerUtil calls; the work is handed on to Apache HttpClient 4.5.
 * Like the platform class, it does not unzip replies by itself. Plain http only: Android's own
 * copies of some org.apache.http.conn.ssl classes hide the ones HttpClient 4.5 would build.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient {

	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent) {
		// The platform class turns redirects off and sets 60-second connect and socket timeouts;
		// this builder keeps HttpClient's defaults, following GET and HEAD redirects with no
		// timeout.
		client = HttpClientBuilder.create().setUserAgent(userAgent)
				.disableContentCompression()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request, HttpContext context)
			throws IOException {
		return client.execute(request, context);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			// nothing to release
		}
	}
}

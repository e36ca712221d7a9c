/*
 * Runs blocking HTTP GET and form POST requests and returns the response body as a string. Both
 * methods build a new client per call, execute it, and log the URL and elapsed time. A status
 * outside 200–399 throws IOException; any other status has its entity read as UTF-8 text.
 */
package com.nornetia.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {

	/**
	 * Blocks the calling thread through both the request and the full body read.
	 */
	public static String get(String url) throws IOException {
		HttpParams httpParameters = new BasicHttpParams();
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet request = new HttpGet(url);

		Log.d("heaton http begin:", url);
		long b = System.nanoTime();
		HttpResponse response = client.execute(request);
		long e = System.nanoTime();
		Log.d("heaton http end:", url);
		// The logged sum is elapsed nanoseconds from System.nanoTime.
		Log.d("heaton http sum:", "" + (e - b));

		int s = response.getStatusLine().getStatusCode();
		// A 404 throws IOException with message "404", while 200 or 301 falls through to reading
		// the body.
		if (s < 200 || s >= 400) {
			Log.d("heaton http error:", "" + s);
			client.getConnectionManager().shutdown();
			throw new IOException("" + s);
		} else {
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			// readLine strips line terminators and lines are appended without separators, so a
			// body of "a\nb" comes back as "ab".
			String line = br.readLine();
			while (line != null) {
				sb.append(line);
				line = br.readLine();
			}
			br.close();
			Log.d("heaton http result:", sb.toString());
			return sb.toString();
		}

	}

	/**
	 * Same flow as get, but nvps are sent as a URL-encoded form body in UTF-8.
	 */
	public static String post(String url, List<? extends NameValuePair> nvps)
			throws IOException {
		HttpParams httpParameters = new BasicHttpParams();
		HttpClient client = new DefaultHttpClient(httpParameters);
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
		HttpPost request = new HttpPost(url);
		request.setEntity(entity);

		Log.d("heaton http begin:", url);
		long b = System.nanoTime();
		HttpResponse response = client.execute(request);
		long e = System.nanoTime();
		Log.d("heaton http end:", url);
		Log.d("heaton http sum:", "" + (e - b));

		int s = response.getStatusLine().getStatusCode();
		if (s < 200 || s >= 400) {
			Log.d("heaton http error:", "" + s);
			client.getConnectionManager().shutdown();
			throw new IOException("" + s);
		} else {
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			String line = br.readLine();
			while (line != null) {
				sb.append(line);
				line = br.readLine();
			}
			br.close();
			Log.d("heaton http result:", sb.toString());
			return sb.toString();
		}
	}

}

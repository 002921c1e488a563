/*
 * Performs blocking HTTP GET requests and returns the body as one string, with any failure
 * reported as "". The URL is split at its first '?' and rebuilt through java.net.URI, which
 * percent-encodes characters a query can't hold. Escapes that end up encoded twice are then undone
 * before connecting with 30-second connect and read timeouts.
 */
package com.zalrerix.util;

import com.zalrerix.HrOneApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 
 * @Description : It makes the HTTP calls to the HR server.
 * 
 */
public class ApiCalls {

	private final static String TAG = "ApiCalls";
	private final static int TIMEOUT = 30000; // in milli second

	/**
	 * Calls the given URL with GET and returns the body of the answer.
	 * 
	 * @param url : full request URL; its typed values are encoded, the others as they are
	 * @param application : application instance
	 * @return the body of the answer, or "" (never null) on any failure
	 */
	public static String callWebservice(String url, HrOneApplication application) {
		HttpURLConnection connection = null;
		try {
			// Values may hold spaces, commas or '#'. Quote everything a URL can't carry after the
			// '?', so each value reaches the server whole. Values already encoded with
			// Util.encodeUrlValue keep their %XX escapes.
			int queryStart = url.indexOf('?');
			URL baseUrl = new URL(queryStart < 0 ? url : url.substring(0, queryStart));
			String query = queryStart < 0 ? null : url.substring(queryStart + 1);
			URI uri = new URI(baseUrl.getProtocol(), baseUrl.getAuthority(), baseUrl.getPath(), query, null);

			// URI quotes every '%' as %25, so a value already encoded as %2C would arrive as
			// %252C. The replace turns each %25 followed by two hex digits back into a single '%',
			// so %252C becomes %2C again.
			connection = (HttpURLConnection) new URL(uri.toASCIIString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1"))
					.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status other than 200 is logged and answered with "", the same as a thrown
			// exception.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				WriteLog.e(TAG, "Response code : " + connection.getResponseCode());
				return "";
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops the line breaks, so a body spread over several lines comes back
				// joined into one line.
				response.append(line);
			}
			reader.close();
			return response.toString();
		} catch (Exception e) {
			WriteLog.e(TAG, "Unable to call " + url + " : " + e.getMessage());
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

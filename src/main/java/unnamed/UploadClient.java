package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends form fields and files to a server as one multipart/form-data POST and returns the lines of
 * the server's reply.
 */
final class UploadClient {
	private static final String LINE_FEED = "\r\n";

	private final String boundary;
	private final String charset;
	private final HttpURLConnection httpConn;
	private OutputStream outputStream;
	private PrintWriter writer;

	/**
	 * Opens the connection; headers must be added before the first field or file.
	 */
	UploadClient(String requestURL, String charset) throws IOException {
		this.charset = charset;
		this.boundary = "===" + System.currentTimeMillis() + "===";
		URL url = new URL(requestURL);
		httpConn = (HttpURLConnection) url.openConnection();
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(true);
		httpConn.setDoInput(true);
		httpConn.setRequestMethod("POST");
		httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	void addHeader(String name, String value) {
		httpConn.setRequestProperty(name, value);
	}

	private PrintWriter body() throws IOException {
		if (writer == null) {
			outputStream = httpConn.getOutputStream();
			writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
		}
		return writer;
	}

	void addField(String name, String value) throws IOException {
		PrintWriter w = body();
		w.append("--").append(boundary).append(LINE_FEED);
		w.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
		w.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
		w.append(LINE_FEED);
		w.append(value != null ? value : "").append(LINE_FEED);
		w.flush();
	}

	void addFile(String fieldName, File uploadFile) throws IOException {
		String fileName = uploadFile.getName();
		PrintWriter w = body();
		w.append("--").append(boundary).append(LINE_FEED);
		w.append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
		String contentType = URLConnection.guessContentTypeFromName(fileName);
		w.append("Content-Type: ").append(contentType != null ? contentType : "application/octet-stream").append(LINE_FEED);
		w.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
		w.append(LINE_FEED);
		w.flush();

		try (InputStream inputStream = new FileInputStream(uploadFile)) {
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			outputStream.flush();
		}
		w.append(LINE_FEED);
		w.flush();
	}

	/**
	 * Ends the form and reads the reply; any status other than 200 throws.
	 */
	List<String> send() throws IOException {
		List<String> response = new ArrayList<String>();
		PrintWriter w = body();
		w.append("--").append(boundary).append("--").append(LINE_FEED);
		w.close();

		int status = httpConn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			httpConn.disconnect();
			throw new IOException("Server returned non-OK status: " + status);
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset))) {
			String line;
			while ((line = reader.readLine()) != null) {
				response.add(line);
			}
		}
		httpConn.disconnect();
		return response;
	}
}

package ro.prinezo.utils.noarch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration of an export, read from a json file: where to upload (an url pattern) and/or where
 * to write (a file path pattern), the date format of the json, the request headers, and which
 * message types and recommended actions are let through (null lets all through).
 */
public class FileOrUrlExportConfig {
	public List<String> allowedMessagesTypes;
	public List<String> allowedRecommendedActionTypes;
	private String uploadURL;
	private String localFilename;
	private String dateFormat;
	private Map<String, String> requestProperties = new HashMap<String, String>();

	public String getUploadURL() {
		return uploadURL;
	}

	public String getLocalFilename() {
		return localFilename;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public Map<String, String> getRequestProperties() {
		return requestProperties;
	}
}

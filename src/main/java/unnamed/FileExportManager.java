/*
 * Hands JSON export data to two background workers, one for upload and one for local disk, through
 * two shared queues. export resolves a config file name to a FileOrUrlExportConfig, reads it with
 * Gson on first use and caches it, then applies the message-type and recommended-action filters.
 * For each target the config enables, it starts that target's worker if none exists yet and
 * appends a new QueueEntry to its queue. The result type it returns says which targets received
 * the data. The single instance comes from getInstance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.prinezo.utils.noarch.FileOrUrlExportConfig;
import ro.prinezo.utils.noarch.FileOrUrlResultType;
import ro.prinezo.utils.noarch.Validators;

public final class FileExportManager {
	/**
	 * Created lazily by the synchronized getInstance.
	 */
	private static FileExportManager instance = null;
	/**
	 * started on the first export that has a local file configured
	 */
	private Thread localDiskThread;
	/**
	 * started on the first export that has an upload URL configured
	 */
	private Thread uploadThread;
	/**
	 * the local disk queue
	 */
	List<QueueEntry> localDiskQueue = new Vector<QueueEntry>();
	/**
	 * the upload queue
	 */
	List<QueueEntry> uploadQueue = new Vector<QueueEntry>();

	/**
	 * Cache of parsed configs keyed by file path; a file is read once, so later edits to it are
	 * not seen, while failed reads are not cached and are retried on every call.
	 */
	private Map<String, FileOrUrlExportConfig> configs = new Hashtable<String, FileOrUrlExportConfig>();

	private FileExportManager() {
	}

	public static synchronized FileExportManager getInstance() {
		if (instance == null) {
			instance = new FileExportManager();
		}
		return instance;
	}

	public final FileOrUrlResultType export(String configFileName,
			Object jsonData, String messageType,
			String recommendedActionType, String fileName) {
		boolean hasUpload = false;
		boolean hasLocalDisk = false;

		if (configFileName == null) {
			return FileOrUrlResultType.NOT_CONFIGURED;
		}

		// A null file name is queued as an empty string.
		if (fileName == null) {
			fileName = "";
		}
		FileOrUrlExportConfig config = null;
		if (configs != null) {
			config = configs.get(configFileName);
		}
		if (config == null) {
			File file = new File(configFileName);

			if (file.exists()) {
				Gson gson = new GsonBuilder().create();
				FileReader reader;
				try {
					reader = new FileReader(configFileName);
					config = gson.fromJson(reader,
							FileOrUrlExportConfig.class);
					if (config != null) {
						configs.put(configFileName, config);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		if (config == null) {
			return FileOrUrlResultType.NOT_CONFIGURED;
		}

		// A null list turns that filter off; otherwise the value must appear in the list.
		if (config.allowedMessagesTypes != null && !config.allowedMessagesTypes.contains(messageType)) {
			return FileOrUrlResultType.FILTERED_OUT_MESSAGE_TYPE;
		}

		if (config.allowedRecommendedActionTypes != null && !config.allowedRecommendedActionTypes.contains(recommendedActionType)) {
			return FileOrUrlResultType.FILTERED_OUT_RECOMMENDED_ACTION_TYPE;
		}
		String uploadUrl = config.getUploadURL();
		String localDisk = config.getLocalFilename();

		if (Validators.correctString(uploadUrl)) {
			// Each worker is built once with the URL or file name of the config in use at that
			// moment; later exports with other configs still feed the same queue.
			if (uploadThread == null) {
				this.uploadThread = new UploadThread(this, uploadUrl, config);
				this.uploadThread.start();
			}
			QueueEntry exportItem = new QueueEntry(jsonData, fileName);
			this.uploadQueue.add(exportItem);
			hasUpload = true;
		}
		if (Validators.correctString(localDisk)) {
			if (localDiskThread == null) {
				this.localDiskThread = new FileExportWorker(this, config,
						localDisk);
				this.localDiskThread.start();
			}
			// Each queue gets its own QueueEntry, so the two threads never share one item.
			QueueEntry exportItem = new QueueEntry(jsonData, fileName);
			this.localDiskQueue.add(exportItem);
			hasLocalDisk = true;
		}
		if (hasUpload && hasLocalDisk) {
			return FileOrUrlResultType.UPLOADED_AND_LOCALDISK;
		}
		if (hasUpload) {
			return FileOrUrlResultType.UPLOADED;
		}
		if (hasLocalDisk) {
			return FileOrUrlResultType.LOCALDISK;
		}
		// Validators accepted neither target, so nothing was queued.
		return FileOrUrlResultType.ERROR;
	}



}

// Stand-in for the Privovia file transfer client (its server cannot be reached here): only what this project uses.
package eu.privovia.filetransfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs queued transfers one after another on a background thread. Instead of the remote file
 * server, the files are kept in a local store (the folder named by the system property
 * "privovia.filestore", by default privovia-filestore in the temporary folder), one sub-folder a
 * schema and one file a checksum.
 */
public class FileTransferClient {

    private static FileTransferClient instance;

    private final LinkedBlockingQueue<FileTransferJob> jobs = new LinkedBlockingQueue<FileTransferJob>();
    private final File store = new File(System.getProperty("privovia.filestore",
            System.getProperty("java.io.tmpdir") + File.separator + "privovia-filestore"));

    private FileTransferClient() {
        Thread worker = new Thread(this::work, "FileTransferClient");
        worker.setDaemon(true);
        worker.start();
    }

    public static synchronized FileTransferClient getInstance() {
        if (instance == null) {
            instance = new FileTransferClient();
        }
        return instance;
    }

    public void addJob(FileTransferJob job) {
        jobs.add(job);
    }

    private void work() {
        while (true) {
            FileTransferJob job;
            try {
                job = jobs.take();
            } catch (InterruptedException e) {
                return;
            }
            notify(job, "started");
            try {
                File stored = new File(new File(store, job.schema), job.checksum);
                File local = new File(job.localPath);
                if (job.command == FileTransferJob.CommandType.UPLOAD_TO_SERVER) {
                    stored.getParentFile().mkdirs();
                    Files.copy(local.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    Files.copy(stored.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                notify(job, "done");
            } catch (IOException | RuntimeException e) {
                notify(job, "failed: " + e);
            }
        }
    }

    private static void notify(FileTransferJob job, String status) {
        if (job.listener != null) {
            job.listener.statusChanged(job, status);
        }
    }
}

/*
 * Runs an endless one-second polling loop that exchanges data-sync beans with a server for one
 * channel. Each pass fetches incoming beans, hands them to the DataSyncManager, and then reports
 * them back to the server. Beans with isProcessedOK are deleted on the server and the rest are
 * reported as errors. It then pushes the DataSyncWorker's pending beans for the channel and marks
 * each reply as sent or failed in that worker. The constructor only stores its collaborators, so
 * the caller must call start().
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ro.ixsanix.restaurant.logic.exports.DataSyncBean;
import ro.ixsanix.restaurant.logic.exports.DataSyncGsonClient;
import ro.prinezo.utils.noarch.Logger;

public final class NewsSyncThread extends Thread {
    private String channelName;
    private DataSyncManager newsHandler;
    private DataSyncWorker outgoingQueue;
    private DataSyncGsonClient client;

    public NewsSyncThread(DataSyncGsonClient client2, String channel, DataSyncManager newsReceiver, DataSyncWorker outgoingNews) {
        client = client2;
        channelName = channel;
        newsHandler = newsReceiver;
        outgoingQueue = outgoingNews;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (true) {
            try {
                // A null result skips all inbound handling but still runs the outbound push below.
                List<DataSyncBean> list = client.getNewsFromServer();
                if (list != null) {
                    if (list.size() > 0) {
                        Logger.logDebug(this, "Received NEWS from server : " + list.size() + " on channel " + channelName);
                    }
                    // The split below reads isProcessedOK, so this call is expected to set that
                    // flag on every bean in the list.
                    newsHandler.processDataSyncBeans(list, channelName);
                    ArrayList<DataSyncBean> acknowledged = new ArrayList<>();
                    ArrayList<DataSyncBean> errors = new ArrayList<>();
                    for (DataSyncBean dataSyncBean : list) {
                        if (dataSyncBean.isProcessedOK()) {
                            acknowledged.add(dataSyncBean);
                        } else {
                            errors.add(dataSyncBean);
                        }
                    }
                    if (acknowledged.size() > 0) {
                        client.deleteNewsFromServer(acknowledged);
                    }
                    if (errors.size() > 0) {
                        client.errorsOnServer(errors);
                    }
                }
                // The outbound push runs on every pass, even when nothing arrived from the server.
                List<DataSyncBean> outgoingNews = outgoingQueue.fetchPending(channelName);
                List<DataSyncBean> replies = client.pushNewsToServer(outgoingNews);
                if (replies != null) {
                    if (replies.size() > 0) {
                        // The logged count is the size of the pending list, not the number of
                        // replies.
                        Logger.logDebug(this, "Sending NEWS to server : " + outgoingNews.size() + " on channel " + channelName);
                    }
                    List<DataSyncBean> sent = new LinkedList();
                    List<DataSyncBean> failed = new LinkedList();
                    for (DataSyncBean reply : replies) {
                        if (reply.isProcessedOK()) {
                            sent.add(reply);
                        } else {
                            Logger.logWarning(this, "Sending NEWS channel " + channelName + " Permanent Error : " + reply);
                            failed.add(reply);
                        }
                    }
                    // Both calls are made even when a list is empty.
                    outgoingQueue.markSent(sent);
                    outgoingQueue.markFailed(failed);
                }
                // The sleep sits inside the outer try, so after a Throwable the loop starts again
                // without the one-second pause.
                try {
                    sleep(1000L);
                } catch (InterruptedException e) {
                }
            } catch (Throwable t) {
                // Any Throwable is logged and swallowed, so the thread never ends on its own.
                Logger.logError(this, t);
            }
        }
    }
}

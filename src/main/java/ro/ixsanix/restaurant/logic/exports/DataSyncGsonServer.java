/*
 * Server side of the same gson-rmi link. It exposes four @RMI methods that the client calls by
 * name and forwards each call to the DataSyncManager or DataSyncWorker singleton, returning their
 * result to the caller. A static field keeps the last instance created by getFirstInstance.
 */
package ro.ixsanix.restaurant.logic.exports;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URISyntaxException;
import java.util.List;

import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.DataSyncManager;
import unnamed.DataSyncWorker;

public class DataSyncGsonServer extends GSONEntity implements ProguardKeepMethods {

    private static DataSyncGsonServer serverGsonServer;

    private DataSyncGsonServer(String url, String serverName, String clientName, Integer receiveTimeout) throws URISyntaxException {
        super(url, serverName, clientName, receiveTimeout);
    }

    /**
     * Replaces the stored instance on each call; failures are logged under DataSyncGsonClient's
     * class name, and the previous instance, or null, is returned.
     */
    public static synchronized DataSyncGsonServer getFirstInstance(String url, String serverName, String clientName, Integer receiveTimeout) {
        try {
            serverGsonServer = new DataSyncGsonServer(url, serverName, clientName, receiveTimeout);
        } catch (Exception e) {
            Logger.logException(DataSyncGsonClient.class.getName(), e);
        }
        return serverGsonServer;
    }

    @Override
    public final Gson buildGson() {
        final GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(Exception.class, new ExceptionSerializer())
                .registerTypeAdapter(Parameter.class, new ParameterSerializer());

        return gsonBuilder.create();
    }

    public static synchronized DataSyncGsonServer getInstance() {
        return serverGsonServer;
    }

    /**
     * Hands the incoming records and the sender's channel to DataSyncManager and returns its list
     * to the client.
     */
    @RMI
    public List<DataSyncBean> receiveNewsFromChannel(List<DataSyncBean> dataToClient, String channel) {
        List<DataSyncBean> rc;
        DataSyncManager handler = DataSyncManager.getInstance();
        rc = handler.processDataSyncBeans(dataToClient, channel);
        return rc;
    }

    /**
     * Returns DataSyncWorker's pending records for the given channel.
     */
    @RMI
    public List<DataSyncBean> getNewsForChannel(String channel) {
        List<DataSyncBean> rc;
        DataSyncWorker handler = DataSyncWorker.getInstance();
        rc = handler.fetchPending(channel);
        return rc;
    }

    /**
     * Marks the records sent, then always answers true; exceptions from markSent are not caught
     * here.
     */
    @RMI
    public Boolean deleteNews(List<DataSyncBean> news) {
        DataSyncWorker handler = DataSyncWorker.getInstance();
        handler.markSent(news);
        return true;
    }

    /**
     * Marks the records failed, then always answers true; exceptions from markFailed are not
     * caught here.
     */
    @RMI
    public Boolean newsErrors(List<DataSyncBean> news) {
        DataSyncWorker handler = DataSyncWorker.getInstance();
        handler.markFailed(news);
        return true;
    }
}

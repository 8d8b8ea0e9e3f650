/*
 * Client side of a gson-rmi link that sends sync records to the DataSyncGsonServer methods and
 * waits for each reply. Each outgoing method routes a Call to a server method named by string,
 * attaches a fresh GSONSession, and blocks on that session for up to two minutes. It wakes when an
 * @RMI callback method, run when the reply arrives, stores the result or error and notifies the
 * session. Construction also starts a NewsSyncThread that receives this client, the channel and
 * both sync components. The static field holds the most recently created instance.
 */
package ro.ixsanix.restaurant.logic.exports;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.annotations.Session;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.UUID;

import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.DataSyncManager;
import unnamed.DataSyncWorker;
import unnamed.NewsSyncThread;

public class DataSyncGsonClient extends GSONEntity implements ProguardKeepMethods {

    /**
     * Channel name passed to the server's channel-based methods by pushNewsToServer and
     * getNewsFromServer.
     */
    private String channel;

    private static DataSyncGsonClient serverGsonClient;

    /**
     * Creates a new client on every call and replaces the stored one; if construction throws, the
     * error is logged and the earlier instance, or null, is returned.
     */
    public static synchronized DataSyncGsonClient getFirstInstance(String url, String serverName, String clientName, Integer receiveTimeout, String channel, DataSyncWorker dataSyncClientSendToServerThread, DataSyncManager dataSyncToClientThread1) {
        try {
            serverGsonClient = new DataSyncGsonClient(url, serverName, clientName, receiveTimeout, channel, dataSyncClientSendToServerThread, dataSyncToClientThread1);
        } catch (Exception e) {
            Logger.logException(DataSyncGsonClient.class.getName(), e);
        }
        return serverGsonClient;
    }


    /**
     * Registers the gson-rmi serializers for Exception and Parameter, so error objects and call
     * parameters can be encoded as JSON.
     */
    @Override
    public final Gson buildGson() {
        final GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(Exception.class, new ExceptionSerializer())
                .registerTypeAdapter(Parameter.class, new ParameterSerializer());

        return gsonBuilder.create();
    }

    /**
     * Returns null until getFirstInstance has succeeded once.
     */
    public static synchronized DataSyncGsonClient getInstance() {
        return serverGsonClient;
    }

    /**
     * The thread starts before getFirstInstance stores this object, so at first getInstance()
     * called from that thread may still return null or an older client.
     */
    private DataSyncGsonClient(String url, String serverName, String clientName, Integer receiveTimeout, String channel, DataSyncWorker dataSyncClientSendToServerThread, DataSyncManager dataSyncToClientThread1) throws URISyntaxException {
        super(url, serverName, clientName, receiveTimeout);
        this.channel = channel;

        Thread t = new NewsSyncThread(this, channel, dataSyncToClientThread1, dataSyncClientSendToServerThread);
        t.setName("DataSyncClientSendToServerThread");
        t.start();

    }

    /**
     * Asks the server's deleteNews to mark these records sent and returns its Boolean, or null
     * after an RPC error or an exception.
     */
    public Boolean deleteNewsFromServer(List<DataSyncBean> news) {
        Boolean rc = null;
        try {
            GSONSession session = new GSONSession();
            // The random UUID fragment gives each call its own destination id, for example
            // serverName#<uuid>.
            Route route = new Route(new URI(url), new URI(serverName + "#" + UUID.randomUUID()));
            URI callback = new URI(clientName);
            // The reply is delivered to returnBoolean at clientName and carries this session.
            Call call = new Call(route, "deleteNews", news).callback(callback, "returnBoolean").session(session);
            // The call is sent while this thread holds the session monitor. The callback blocks on
            // that monitor until wait releases it, so it cannot notify before the wait begins.
            synchronized (session) {
                call.send(t);
                // Waits at most 120 * 1000 = 120000 ms; after a timeout it goes on and reads
                // whatever the session holds.
                session.wait(120 * 1000);
            }
            if (session.getRpcError() != null) {
                // RPC errors are printed to standard output rather than logged, and null is
                // returned.
                System.out.println(session.getRpcError());
                return rc;
            }
            rc = (Boolean) session.getResult();
        } catch (Exception e) {
            Logger.logException(this, e);
        }
        return rc;

    }

    /**
     * Reports these records to the server's newsErrors, which marks them failed; the wait and null
     * rules match deleteNewsFromServer.
     */
    public Boolean errorsOnServer(List<DataSyncBean> news) {
        Boolean rc = null;
        try {
            GSONSession session = new GSONSession();
            Route route = new Route(new URI(url), new URI(serverName + "#" + UUID.randomUUID()));
            URI callback = new URI(clientName);
            Call call = new Call(route, "newsErrors", news).callback(callback, "returnBoolean").session(session);
            synchronized (session) {
                call.send(t);
                session.wait(120 * 1000);
            }
            if (session.getRpcError() != null) {
                System.out.println(session.getRpcError());
                return rc;
            }
            rc = (Boolean) session.getResult();
        } catch (Exception e) {
            Logger.logException(this, e);
        }
        return rc;
    }

    /**
     * Sends the records with this client's channel to receiveNewsFromChannel. Returns the list
     * produced by the server's DataSyncManager, delivered through returnNewsForChannel, or null on
     * error.
     */
    public List<DataSyncBean> pushNewsToServer(List<DataSyncBean> news) {
        List<DataSyncBean> rc = null;
        try {
            GSONSession session = new GSONSession();
            Route route = new Route(new URI(url), new URI(serverName + "#" + UUID.randomUUID()));
            URI callback = new URI(clientName);
            Call call = new Call(route, "receiveNewsFromChannel", news, channel).callback(callback, "returnNewsForChannel").session(session);
            synchronized (session) {
                call.send(t);
                session.wait(120 * 1000);
            }
            if (session.getRpcError() != null) {
                System.out.println(session.getRpcError());
                return rc;
            }
            rc = (List<DataSyncBean>) session.getResult();
        } catch (Exception e) {
            Logger.logException(this, e);
        }
        return rc;
    }

    /**
     * Fetches the server's pending records for this channel through getNewsForChannel; returns
     * null on an RPC error or an exception.
     */
    public List<DataSyncBean> getNewsFromServer() {
        List<DataSyncBean> rc = null;
        try {
            GSONSession session = new GSONSession();
            Route route = new Route(new URI(url), new URI(serverName + "#" + UUID.randomUUID()));
            URI callback = new URI(clientName);
            Call call = new Call(route, "getNewsForChannel", channel).callback(callback, "returnNewsForChannel").session(session);
            synchronized (session) {
                call.send(t);
                session.wait(120 * 1000);
            }
            if (session.getRpcError() != null) {
                System.out.println(session.getRpcError());
                return rc;
            }
            rc = (List<DataSyncBean>) session.getResult();
        } catch (Exception e) {
            Logger.logException(this, e);
        }
        return rc;
    }

    /**
     * Runs on the receiving side when a list reply arrives. Error and result are stored before
     * notify, so the waiting caller sees both once it gets the monitor back.
     */
    @RMI
    public void returnNewsForChannel(List<DataSyncBean> c, @Session GSONSession session, RpcError rpcError) {
        synchronized (session) {
            session.setRpcError(rpcError);
            session.setResult(c);
            session.notify();
        }
    }

    /**
     * Boolean counterpart of returnNewsForChannel, used by the delete and error calls.
     */
    @RMI
    public void returnBoolean(Boolean b, @Session GSONSession session, RpcError rpcError) {
        synchronized (session) {
            session.setRpcError(rpcError);
            session.setResult(b);
            session.notify();
        }
    }

}

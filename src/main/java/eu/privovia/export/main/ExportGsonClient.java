package eu.privovia.export.main;

import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.annotations.Session;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.rmi.Call;

import eu.privovia.export.dao.Login_Token;
import eu.privovia.export.dao.PrivoviaFile;
import eu.privovia.export.dao.PrivoviaMicrosheet;
import eu.privovia.export.dao.PrivoviaNode;
import eu.privovia.export.dao.Microsheet_Query_Result;
import eu.privovia.export.dao.SchemaBean;
import eu.privovia.export.dao.Users;
import eu.privovia.export.utils.Enums.FileUsage;
import eu.privovia.export.utils.Utils;
import eu.privovia.filetransfer.FileTransferClient;
import eu.privovia.filetransfer.FileTransferJob;
import eu.privovia.filetransfer.FileTransferStatusListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * GSON client for export, work as singleton
 */
@SuppressWarnings({"WeakerAccess", "unused", "SameParameterValue"})
public class ExportGsonClient extends GSONEntity {
    // Holds the last client built by connectToWorker. Every call that needs the client reads it
    // through getInstance, so it stays null until a login has been attempted.
    private static ExportGsonClient instance = null;
    // Set by loginAndGetSchemas and passed to the server again when connect resolves the user for
    // a schema. It is null if the last login failed.
    static Login_Token token;
    static String schemaLongName;
    static String schemaIP;
    // Filled by PrivoviaClient.connect. Every export, query and upload reads user.getId(), so
    // these fail with a NullPointerException until connect has succeeded.
    static Users user = null;

    /**
     * @param url           the service url.
     * @param serverName    the service name.
     * @param clientName    the client name.
     * @param port          the port for the service (may be null)
     * @param proxyInterface contains keystore (can be null "" for tcp port) and proxy class
     */
    private ExportGsonClient(String url, String serverName, String clientName, Integer port, TcpProxyInterface proxyInterface) {
        super(url, serverName, clientName, port, proxyInterface);
    }

    /**
     * @param tcp            the url of tcp channel manager on which the client does login/register
     * @param channelManager the channel name of the channel manager
     * @param tcpClient      the name of the tcp client
     * @param proxyInterface  contains keystore and tcpproxy class
     */
    static ExportGsonClient connectToWorker(String tcp, String channelManager, String tcpClient, TcpProxyInterface proxyInterface) {
        // If construction throws one of the caught exceptions, instance keeps its previous value.
        // The caller may then get an older client, or null, instead of a new one.
        try {
            // the constructor may throw these exceptions without declaring them
            if (false) {
                throw (InvocationTargetException) null;
            }
            if (false) {
                throw (URISyntaxException) null;
            }
            System.out.println("Starting connection to worker on ip: " + tcp);
            // A null port means the transport opens no listening socket. The client only makes
            // outbound connections.
            instance = new ExportGsonClient(tcp, channelManager, tcpClient, null, proxyInterface);
        } catch (URISyntaxException | InvocationTargetException exception) {
            exception.printStackTrace();
        }

        return instance;
    }

    protected static synchronized ExportGsonClient getInstance() {
        return instance;
    }

    protected String getSchemaLongName() {
        return schemaLongName;
    }

    static String getSchemaIP() {
        return schemaIP;
    }

    /**
     * Get the Login Token from Login Server and then, if token it is ok, get all schemas for the user
     */
    final List<SchemaBean> loginAndGetSchemas(String username, String password) {
        token = getLoginToken(username, password);
        if (token == null) {
            System.out.println("LOGIN TOKEN IS NULL");
            return null;
        } else {
            System.out.println("LOGIN TOKEN OK");
            // This goes through the static instance rather than this. The two are the same object
            // only while connectToWorker has not been called again since.
            return ExportGsonClient.getInstance().getSchemaForUser();
        }
    }

    /**
     * Receives a file and uploads it on the server
     *
     * @param file            the file to be uploaded
     * @param nodeID          the microsheet entry that the file will be related with
     * @param statusListener  the listerner to process status of the file
     * @param isRestricted     whether the file is restricted
     * @throws FileNotFoundException
     */
    final boolean uploadFile(File file, Long nodeID,
                                              FileTransferStatusListener statusListener, Boolean isRestricted) throws FileNotFoundException {
        return uploadFile(file, nodeID, statusListener, isRestricted, null);
    }

    // vers, when not null, replaces the local file name as the name recorded on the server. The
    // checksum is still computed from the local file's contents.
    final boolean uploadFile(File file, Long nodeID,
                                              FileTransferStatusListener statusListener, Boolean isRestricted, String vers)
            throws FileNotFoundException {
        // A missing path or a directory throws instead of returning false. false is kept for a
        // server that refused to record the file.
        if (file.exists() && file.isFile()) {
            String checksum = Utils.getSha1Checksum(file);
            Long size = file.length();
            System.out.println("Checksum: " + checksum);
            // The file record is saved on the server before the transfer is queued. If the server
            // refuses, nothing is uploaded.
            if (Boolean.TRUE.equals(savePrivoviaFile(nodeID,
                    vers != null ? vers : file.getName(),
                    checksum,
                    size,
                    FileUsage.Attach,
                    isRestricted))) {
                // addJob only queues the transfer, so true means the record was saved and the
                // upload was scheduled, not that it finished. Progress and failures reach
                // statusListener.
                FileTransferClient.getInstance().addJob(new FileTransferJob(
                        FileTransferJob.CommandType.UPLOAD_TO_SERVER,
                        file.getPath(),
                        schemaLongName,
                        statusListener,
                        checksum));
                return true;
            } else {
                return false;
            }
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * Download a attached file using the checksum property
     *
     * @param fileInfo       the PrivoviaFile to be downloaded
     * @param selectedFile   the local destination for the file
     * @param statusListener the listener to be notified when the state of the download changes
     * @throws Exception if the checksum is not set
     */
    static void downloadFile(PrivoviaFile fileInfo, File selectedFile, FileTransferStatusListener statusListener) throws Exception {
        String checksum;
        // An empty checksum is rejected just like a null one, because the checksum is the only key
        // used to fetch the content.
        if ((checksum = fileInfo.getChecksum()) == null || checksum.equals("")) {
            throw new Exception("Invalid checksum for PrivoviaFile.");
        }
        FileTransferClient.getInstance().addJob(new FileTransferJob(
                FileTransferJob.CommandType.DOWNLOAD_FROM_SERVER,
                selectedFile.getAbsolutePath(),
                schemaLongName,
                statusListener,
                checksum));
    }

    /**
     * c->s call (sync) 1) get Login Token 2) authenticate user
     *
     * @param toCompare the login name
     * @param fromKeyboard  the password
     * @return the login token if authentication is ok, null otherwise
     */
    private Login_Token getLoginToken(String toCompare,
                                                      String fromKeyboard) {
        // Blocks for up to TIMEOUT. A null return covers a bad login, an RPC error and a timeout
        // alike.
        return (Login_Token) invokeRemote("getLoginByNamePass",
                "returnLoginToken", toCompare, fromKeyboard);
    }

    private List<SchemaBean> getSchemaForUser() {
        // This is an unchecked cast. The element type is only as right as what the server sends to
        // returnSchemaList.
        return (List<SchemaBean>) invokeRemote("getAllSchemaForUser", "returnSchemaList", token);
    }

    final Long exportNode(Long exportedNodeId, String label, boolean force_soft_create) {
        // Every export call sends user.getId() and schemaLongName last, so it acts on the schema
        // picked by the last connect.
        return (Long) invokeRemote("exportMemshareNode2", "returnLong", exportedNodeId, label, force_soft_create, user.getId(), schemaLongName);
    }

    final Boolean exportDescription(Long exportedNodeId, String description, boolean force_soft_create) {
        return (Boolean) invokeRemote("exportMemshareDescription2", "returnBoolean", exportedNodeId, description, force_soft_create, user.getId(), schemaLongName);
    }

    final Boolean exportTags(Long exportedNodeId, Map<String, List<String>> tags, boolean force_destroy_missing_tags, boolean force_soft_create) {
        return (Boolean) invokeRemote("exportMemshareTags2", "returnBoolean", exportedNodeId, tags, force_destroy_missing_tags, force_soft_create, user.getId(), schemaLongName);
    }

    final Boolean exportMicrosheets(Long exportedNodeId, Map<String, List<Map<String, Object>>> microsheets, boolean force_destroy_missing, boolean force_soft_create) {
        return (Boolean) invokeRemote("exportMemshareMicrosheets3", "returnBoolean", exportedNodeId, microsheets, force_destroy_missing, force_soft_create, user.getId(), schemaLongName);
    }

    // The FileUsage value goes to the server in the position named status.
    private Boolean savePrivoviaFile(Long nodeId, String fileName, String checksum, Long fileSize, FileUsage status, boolean restricted) {
        return (Boolean) invokeRemote("exportMemshareFile2", "returnBoolean", nodeId, fileName, checksum, fileSize, status, restricted, user.getId(), schemaLongName);
    }

    /**
     * Callbacks that can be invoked from server
     */

    @RMI
    public void returnLoginToken(Login_Token result, @Session eu.privovia.export.main.GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnSchemaList(List<SchemaBean> result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnPrivoviaNodeList(List<PrivoviaNode> result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnPrivoviaMicrosheetList(List<PrivoviaMicrosheet> result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnMicrosheet_Query_Result(Microsheet_Query_Result result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnPrivoviaFileList(List<PrivoviaFile> result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnBoolean(Boolean result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnUser(Users result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnInteger(Integer result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnLong(Long result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    @RMI
    public void returnLongList(List<Long> result, @Session GSONSession session, RpcError error) {
        processResult(result, session);
    }

    // A null result is not stored, so the waiting caller sees the session's default result. It is
    // still notified, so it does not wait out the full timeout.
    private void processResult(Object result, GSONSession session) {
        if (result != null)
            session.setResult(result);
        // notify must be called while holding the session monitor, the same lock invokeRemote
        // waits on.
        synchronized (session) {
            session.notify();
        }
    }

    /**
     * Invoke remote synchronous.
     *
     * @param methodName   the method name to be called.
     * @param callbackName the callback name.
     * @param arguments    the method arguments.
     * @return the return result or {@code null} if RPC error occurrs.
     */
    final Object invokeRemote(String methodName, String callbackName, Object... arguments) {
        Object rez;
        try {
            // Each call gets its own session. Concurrent calls therefore wake only their own
            // waiter, not each other.
            GSONSession session = new GSONSession();
            // The random fragment makes each call's target unique, so replies are not tied to an
            // earlier call.
            Route route = new Route(new URI(url), new URI(serverName + "#" + UUID.randomUUID()));
            Call call = new Call(route, methodName, arguments).callback(new URI(clientName), callbackName).session(session);
            // The send happens inside the lock. A callback that arrives before wait starts blocks
            // on the monitor until wait releases it, so the notify is never lost.
            synchronized (session) {
                call.send(transport);
                // Waits at most TIMEOUT (120000 ms). After a timeout the result is usually still
                // null, and the method returns null.
                session.wait(TIMEOUT);
            }
            // A result is returned whenever one was set. null is returned only when there is no
            // result and an RPC error was recorded, or when neither was set.
            if (session.getResult() != null || session.getRpcError() == null) {
                rez = session.getResult();
            } else {
                rez = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            rez = null;
        }

        return rez;
    }

}

package eu.privovia.export.main;

import eu.privovia.export.dao.FilterRule;
import eu.privovia.export.dao.PrivoviaFile;
import eu.privovia.export.dao.PrivoviaMicrosheet;
import eu.privovia.export.dao.PrivoviaNode;
import eu.privovia.export.dao.Microsheet_Query_Result;
import eu.privovia.export.dao.NodeFilter;
import eu.privovia.export.dao.SchemaBean;
import eu.privovia.export.dao.SearchBean;
import eu.privovia.export.dao.Users;
import eu.privovia.export.utils.Utils;
import eu.privovia.filetransfer.FileTransferStatusListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.DefaultFileTransferStatusListener;
import unnamed.DefaultTcpProxyInterface;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PrivoviaClient {
    private TcpProxyInterface proxyInterface=new DefaultTcpProxyInterface();    
    // Created eagerly, so getInstance needs no lazy initialisation. Every caller shares one
    // proxyInterface and one connection state.
    private static PrivoviaClient instance = new PrivoviaClient();
    
    // Takes effect at the next login, because proxyInterface is only read when connectToWorker
    // builds the client.
    public void setProxyInterface(TcpProxyInterface proxyInterface)
    {
        this.proxyInterface=proxyInterface;
    }
    
    private PrivoviaClient() {
    }
    private boolean validateIp(String ip)
    {
        if(ip.contains("tcp://"))
            return true;
        else
            return false;
    }
    public static synchronized PrivoviaClient getInstance() {
        return instance;
    }
    
    public static String getIpServer()
    {
        ExportGsonClient exportGsonClient = ExportGsonClient.getInstance();
        // Throws NullPointerException if login has never been called. The schema IP is null until
        // connect succeeds.
        return exportGsonClient.getSchemaIP();
    }

    /**
     * Combination of login() and connect() for a user's schema on first method exposed by the export lib
     *
     * @param ip     ip to Login server. "tcp://ip:port"
     * @param login    user login name
     * @param password user password
     * @param schema   the owner's email of the schema to which connect (check getIpServer to get the IP of the returned schema)
     * @return true if complete connection was established and false otherwise
     */
    @SuppressWarnings("ConstantConditions")
    public Boolean loginAndConnect(String ip, String login, String password, String schema) {
        List<SchemaBean> schemaList;
        if ((schemaList = login(ip, login, password)) != null) {
            for (SchemaBean aSchemaList : schemaList) {
                // Owner emails are compared exactly, including case.
                if (aSchemaList.getOwner_email().equals(schema)) {
                    return connect(aSchemaList);
                }
            }
        }
        return false;
    }

    /**
     * First method exposed by the export lib
     * The caller must have one IP address to a login server with login name and password
     * @param ip     ip to Login server. "tcp://ip:port"
     * @param login    user login name
     * @param password user password
     * @return List of schemas corresponding to user account but no need to connect to them (needs other call)
     */
    public List<SchemaBean> login(String ip, String login, String password) {
        if (!validateIp(ip))
        {    return null;
        }    
        // Each login replaces the shared client, so a schema connected earlier is dropped.
        ExportGsonClient.connectToWorker(ip, "login_server", "TestClient", proxyInterface);
        return ExportGsonClient.getInstance().loginAndGetSchemas(login, password);
    }

    /**
     * Second method exposed by the export lib
     * Should be called for each schema to which the client may want to export content
     * @param selectedSchema the schema to which to connect (to export content)
     * @return true if it succeeded, false otherwise
     */
    public Boolean connect(SchemaBean selectedSchema) {
        ExportGsonClient rpcClient = ExportGsonClient.getInstance();
        // The schema name is set before any call here, because getUserByLoginToken and openChannel
        // both send it.
        ExportGsonClient.schemaLongName = Utils.escapeForSchema(selectedSchema.getLongName());
        ExportGsonClient.schemaIP = selectedSchema.getIp();
        rpcClient.serverName = "rmi:" + "channelManager";
        rpcClient.clientName = "rmi:" + "TestClient";
        rpcClient.url = "tcp://" + selectedSchema.getIp() + ":" + selectedSchema.getPort();
        // The client is registered again under the new name so that callbacks on this endpoint
        // reach it.
        rpcClient.rebuildGSON("TestClient");

        // Uses the token from the last login. A null user means the token was not accepted for
        // this schema, and connect returns false.
        ExportGsonClient.user = (Users) rpcClient.invokeRemote("getUserByLoginToken", "returnUser",
                ExportGsonClient.token, ExportGsonClient.schemaLongName);

        Integer port;
        if (ExportGsonClient.user != null) {
            if ((port = (Integer) rpcClient.invokeRemote("openChannel", "returnInteger",
                    ExportGsonClient.user, ExportGsonClient.schemaLongName)) != null) {
                final String user = ExportGsonClient.user.getLogin_name();
                // The server and client channel names come from the same login name and port with
                // different prefixes, so both ends agree on the pair.
                rpcClient.serverName = "rmi:" + Utils.buildChannelName(user, port, "server_");
                String clientName = Utils.buildChannelName(user, port, "client_");
                rpcClient.clientName = "rmi:" + clientName;
                // The host stays the schema IP, but the port changes to the one openChannel
                // returned.
                rpcClient.url = "tcp://" + selectedSchema.getIp() + ":" + port;
                rpcClient.rebuildGSON(clientName);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if first connection was made (sync)
     *
     * @return true if connection is up, false either
     */
    public boolean connected() {
        String IP = ExportGsonClient.getInstance().getSchemaIP();
        ExportGsonClient instance = ExportGsonClient.getInstance();
        // Without a user from connect there is no connection to check, so false is returned.
        if (ExportGsonClient.user == null) {
            return false;
        }
        // A null reply, for example after a timeout, counts as offline.
        Boolean online = (Boolean) instance.invokeRemote("keepAlive", "returnBoolean", instance.clientName, ExportGsonClient.user.getId());
        // Requires both a known schema IP and a positive keepAlive answer.
        return IP != null && Boolean.TRUE.equals(online);
    }

    // This overload never forces creation, so it sends false.
    public Long savePrivoviaNode(Long exportedNodeId, String label) {
        return ExportGsonClient.getInstance().exportNode(exportedNodeId, label, false);
    }

    /**
     * Save a node on the schema corresponding to the channel bound to it
     * @param exportedNodeId the id this export's node should have
     * @param label          node label
     * @return the value returned by the server
     */
    public Long savePrivoviaNode(Long exportedNodeId, String label, Boolean force_create) {
        return ExportGsonClient.getInstance().exportNode(exportedNodeId, label, force_create);
    }

    public Boolean savePrivoviaDescription(Long nodeid, String description) {
        return ExportGsonClient.getInstance().exportDescription(nodeid, description, false);
    }
    public Boolean savePrivoviaDescription(Long nodeid, String description, Boolean force_create) {
        return ExportGsonClient.getInstance().exportDescription(nodeid, description, force_create);
    }

    /**
     * @param nodeid                         the export's node id (assigned by user)
     * @param tagsCollection                 Map < name, values >
     * @param dropMissingMicrosheetsAndTags true if the tags and microsheets from bean graph
     *                                       that are not present at the call should be removed
     * @return true if upload is ok, false if an error occurs
     */
    public Boolean savePrivoviaTags(Long nodeid, Map<String, List<String>> tagsCollection, boolean dropMissingMicrosheetsAndTags) {
        return ExportGsonClient.getInstance().exportTags(nodeid, tagsCollection, dropMissingMicrosheetsAndTags, false);
    }

    /**
     * @param nodeid                         the export's node id (assigned by user)
     * @param tagsCollection                 Map < name, values >
     * @param dropMissingMicrosheetsAndTags true if the tags and microsheets from bean graph
     *                                       that are not present at the call should be removed
     * @return true if upload is ok, false if an error occurs
     */
    public Boolean savePrivoviaTags(Long nodeid, Map<String, List<String>> tagsCollection, boolean dropMissingMicrosheetsAndTags, boolean force_create) {
        return ExportGsonClient.getInstance().exportTags(nodeid, tagsCollection, dropMissingMicrosheetsAndTags, force_create);
    }

    /**
     * @param nodeid                         the export's node id (assigned by user)
     * @param microsheetCollection           Map < Microsheet name, values... >
     * @param dropMissingMicrosheetsAndTags true if the tags and microsheets from bean graph
     *                                       that are not present at the call should be removed
     * @return true if upload is ok, false if an error occurs
     */
    public Boolean savePrivoviaMicrosheet(Long nodeid, Map<String, List<Map<String, Object>>> microsheetCollection, boolean dropMissingMicrosheetsAndTags) {
        return ExportGsonClient.getInstance().exportMicrosheets(nodeid, microsheetCollection, dropMissingMicrosheetsAndTags, false);
    }

    /**
     * @param nodeid                         the export's node id (assigned by user)
     * @param microsheetCollection           Map < Microsheet name, values... >
     * @param dropMissingMicrosheetsAndTags true if the tags and microsheets from bean graph
     *                                       that are not present at the call should be removed
     * @return true if upload is ok, false if an error occurs
     */
    public Boolean savePrivoviaMicrosheetValuesAsObject(Long nodeid, Map<String, List<Map<String, Object>>> microsheetCollection, boolean dropMissingMicrosheetsAndTags, Boolean force_create) {
        return ExportGsonClient.getInstance().exportMicrosheets(nodeid, microsheetCollection, dropMissingMicrosheetsAndTags, force_create);
    }

    /**
     * @param nodeid                         the export's node id (assigned by user)
     * @param microsheetCollection           Map < Microsheet name, values... >
     * @param dropMissingMicrosheetsAndTags true if the tags and microsheets from bean graph
     *                                       that are not present at the call should be removed
     * @return true if upload is ok, false if an error occurs
     */
    public Boolean savePrivoviaMicrosheetValuesAsString(Long nodeid, Map<String, List<Map<String, String>>> microsheetCollection, boolean dropMissingMicrosheetsAndTags, Boolean force_create) {
        // Calls the "2" version of the server method with string values and reads force_create as
        // a primitive, so a null force_create throws NullPointerException.
        return (Boolean) ExportGsonClient.getInstance().invokeRemote("exportMemshareMicrosheets2", "returnBoolean", nodeid, microsheetCollection, dropMissingMicrosheetsAndTags, force_create.booleanValue(), ExportGsonClient.user.getId(), ExportGsonClient.schemaLongName);
    }
    /**
     * Query values from public.microsheets
     * @param microsheetId the microsheet to be queried
     * @param nodeIds      the nodes, if empty all entries will be returned
     * @param limit        limits output size
     * @param removeSysId  should we remove the sys_column
     * @return the query result
     */
    public Microsheet_Query_Result queryMicrosheet(Long microsheetId, List<Long> nodeIds, Integer limit, boolean removeSysId, List<FilterRule> filters) {
        return (Microsheet_Query_Result) ExportGsonClient.getInstance().invokeRemote("queryMicrosheet", "returnMicrosheet_Query_Result", 
                microsheetId, nodeIds, limit, removeSysId, filters, ExportGsonClient.user.getId(), ExportGsonClient.schemaLongName);
    }
    /**
     * Receives a file and uploads it on the server
     *
     * @param file           the file to be uploaded
     * @param nodeID         the microsheet entry that the file will be related with
     * @param statusListener the listerner to process status of the file
     * @throws FileNotFoundException
     */
    public Boolean savePrivoviaFile(Long nodeID,
                                 File file,
                                 FileTransferStatusListener statusListener) throws FileNotFoundException {

        // Uploads are not restricted by default.
        return ExportGsonClient.getInstance().uploadFile(file, nodeID, statusListener, false);

    }
    
    public Boolean savePrivoviaFile(Long nodeID,
                                 File file,
                                 FileTransferStatusListener statusListener,
                                 boolean isRestricted) throws FileNotFoundException {

        return ExportGsonClient.getInstance().uploadFile(file, nodeID, statusListener, isRestricted);

    }
    
    public Boolean savePrivoviaFile(Long nodeID,
                                 File file,
                                 FileTransferStatusListener statusListener,
                                 boolean isRestricted, String filenameTO_SAVE) throws FileNotFoundException {

        return ExportGsonClient.getInstance().uploadFile(file, nodeID, statusListener, isRestricted, filenameTO_SAVE);

    }

    /**
     * Download a attached file using the checksum property
     *
     * @param selectedFile   the file to be downloaded
     * @param destination    the local destination for the file
     * @param statusListener the listener to be notified when the state of the download changes
     * @throws Exception if the checksum is not set
     */
    public void downloadPrivoviaFile(PrivoviaFile selectedFile, File destination, FileTransferStatusListener statusListener) throws Exception {
        // This call has no effect. downloadFile is static and only needs schemaLongName, which
        // connect sets.
        ExportGsonClient.getInstance();
        ExportGsonClient.downloadFile(selectedFile, destination, statusListener);
    }

    public List<PrivoviaNode> getChildrenNodes(Long parentID, NodeFilter filter) {
        return (List<PrivoviaNode>) ExportGsonClient.getInstance().invokeRemote("getChildrenNodesAPI", "returnPrivoviaNodeList", parentID, filter, ExportGsonClient.user.getId(), ExportGsonClient.schemaLongName);
    }

    public List<PrivoviaFile> getPrivoviaFiles(Long exportedNodeId) {
        return (List<PrivoviaFile>) ExportGsonClient.getInstance().invokeRemote("getPrivoviaFilesAPI", "returnPrivoviaFileList", exportedNodeId, ExportGsonClient.user.getId(), ExportGsonClient.schemaLongName);
    }

    public List<PrivoviaMicrosheet> getMicrosheetsForNodes(List<Long> exportedNodeIds, boolean includeData) {
        return (List<PrivoviaMicrosheet>) ExportGsonClient.getInstance().invokeRemote("getMicrosheetsForNodesAPI", 
                "returnPrivoviaMicrosheetList", exportedNodeIds,includeData, ExportGsonClient.user.getId(), ExportGsonClient.schemaLongName);
    }
    public List<Long> searchNodes(SearchBean search) {
        return (List<Long>) ExportGsonClient.getInstance().invokeRemote("searchNodes", "returnLongList", search, ExportGsonClient.user.getId(), ExportGsonClient.schemaLongName);
    }
    public Long getReferencedColumnId(Long rhicdId, String referencedMicrosheetName, String referencedColumnName,
            String columnIndexVal) {
        // Only the single node rhicdId is looked at. If the RPC fails, microsheets is null and the
        // loop throws NullPointerException.
        List<PrivoviaMicrosheet> microsheets = getMicrosheetsForNodes(Collections.singletonList(rhicdId), false);
        Long msId = null;
        for (PrivoviaMicrosheet msh : microsheets) {
            // Microsheet names are compared ignoring case, and the first match wins.
            if (referencedMicrosheetName.equalsIgnoreCase(msh.getName())) {
                msId = msh.getId();
                break;
            }
        }
        if (msId == null) {
            return null;
        }
        // No limit is given, so every row of the node comes back and the value is searched for in
        // all of them.
        Microsheet_Query_Result query_res = queryMicrosheet(msId, Collections.singletonList(rhicdId), null, false, null);
        List<String> columns = query_res.getColumns();
        // Column names are matched exactly, unlike the case-insensitive microsheet name match.
        int bCol = columns.indexOf(referencedColumnName);
        int idCol = columns.indexOf("id");
        if (bCol == -1) {
            throw new IllegalStateException("Cannot find column \"" + referencedColumnName + "\" in microsheet \"" + referencedMicrosheetName + "\"");
        } else if (idCol == -1) {
            throw new IllegalStateException("Cannot find column \"id\" in microsheet \"" + referencedMicrosheetName + "\"");
        } else {
            Long retId = null;
            for (Object[] rows : query_res.getValues()) {
                // Each cell is turned into text with String.valueOf, so a null cell becomes "null"
                // and numbers compare by their printed form. For example, 5L matches "5".
                String bVal = String.valueOf(rows[bCol]);
                Object idObj = rows[idCol];
                // A row with a non-numeric id throws even when it is not the matching row.
                if (!(idObj instanceof Number)) {
                    throw new IllegalStateException("Expected column id to be of type Number");
                }
                if (columnIndexVal.equalsIgnoreCase(bVal)) {
                    retId = ((Number) idObj).longValue();
                    break;
                }
            }
            // Returns null when no row's referenced column matches columnIndexVal.
            return retId;
        }
    }

    /**
     * Utility method for getting a default file transfer status listener
     */
    public static FileTransferStatusListener buildFileTransferListener() {
        return new DefaultFileTransferStatusListener();
    }
}

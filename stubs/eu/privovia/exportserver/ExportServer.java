// Stand-in for the Privovia export server (its login server and schema channels), which can't be reached here.
package eu.privovia.exportserver;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.code.gsonrmi.transport.rmi.RmiService;
import com.google.code.gsonrmi.transport.tcp.TcpProxy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the Privovia export client (eu.privovia.export.main.ExportGsonClient) over gson-rmi on
 * one TCP port of 127.0.0.1: the login server ("login_server": getLoginByNamePass,
 * getAllSchemaForUser), the channel manager ("channelManager": getUserByLoginToken, openChannel)
 * and the channel it opens for the user (exportMemshareNode2, exportMemshareDescription2,
 * exportMemshareFile2). It knows one account (login, password and the owner's e-mail, given at
 * start) and that owner's schema. What is exported is kept in the store the file transfer
 * stand-in fills (system property "privovia.filestore", by default privovia-filestore in the
 * temporary folder): under the schema's folder, nodes/ holds a folder per node (inside its
 * parent's), with description.html and files.txt (name, checksum and size of each file saved on
 * the node; the file transfer puts the content at schema/checksum).
 *
 * Run: java eu.privovia.exportserver.ExportServer port login password owner-email, then start the
 * memshareintegration module with -ipserver tcp://127.0.0.1:port -username login -password
 * password -owner owner-email.
 */
public final class ExportServer {

    private final int port;
    private final String login;
    private final String password;
    private final String owner;
    private final String schema;
    private final File nodesDir;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<Long, File> nodes = new HashMap<Long, File>();
    private final Map<File, Long> nodeIds = new HashMap<File, Long>();

    public static void main(String[] args) {
        start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        // its gson-rmi threads are daemon threads: the server runs while main waits
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
        }
    }

    public static ExportServer start(int port, String login, String password, String owner) {
        ExportServer server = new ExportServer(port, login, password, owner);
        Gson gson = new GsonBuilder().registerTypeAdapter(Exception.class, new ExceptionSerializer())
                .registerTypeAdapter(Parameter.class, new ParameterSerializer()).create();
        Transport transport = new Transport();
        new TcpProxy(Arrays.asList(new InetSocketAddress("127.0.0.1", port)), transport, gson).start();
        new RmiService(transport, gson).start();
        server.register(transport, "login_server", server.new LoginServer());
        server.register(transport, "channelManager", server.new ChannelManager());
        server.register(transport, "server_" + escape(login) + "_" + port, server.new Channel());
        System.out.println("privovia export server on 127.0.0.1:" + port + ", store " + server.nodesDir.getParent());
        return server;
    }

    private ExportServer(int port, String login, String password, String owner) {
        this.port = port;
        this.login = login;
        this.password = password;
        this.owner = owner;
        this.schema = escape(owner);
        File store = new File(System.getProperty("privovia.filestore",
                System.getProperty("java.io.tmpdir") + File.separator + "privovia-filestore"));
        nodesDir = new File(new File(store, schema), "nodes");
    }

    private void register(Transport transport, String name, Object target) {
        new Call(new Route(URI.create("rmi:service")), "register", name, target).send(transport);
    }

    /** The client's form of a schema or channel name: lower case, other than [a-z0-9_] as '_'. */
    private static String escape(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    private boolean known(JsonObject token) {
        return token != null && token.has("token") && tokens.contains(token.get("token").getAsString());
    }

    private boolean allowed(Long userId, String schemaName) {
        return Long.valueOf(1).equals(userId) && schema.equals(schemaName);
    }

    public final class LoginServer {
        @RMI
        public Map<String, Object> getLoginByNamePass(String name, String pass) {
            if (!login.equals(name) || !password.equals(pass)) {
                return null;
            }
            Map<String, Object> token = new HashMap<String, Object>();
            token.put("id", (long) tokens.size() + 1);
            token.put("token", UUID.randomUUID().toString());
            tokens.add((String) token.get("token"));
            return token;
        }

        @RMI
        public List<Map<String, Object>> getAllSchemaForUser(JsonObject token) {
            if (!known(token)) {
                return null;
            }
            Map<String, Object> bean = new HashMap<String, Object>();
            bean.put("owner_email", owner);
            bean.put("longName", schema);
            bean.put("ip", "127.0.0.1");
            bean.put("port", port);
            return Collections.singletonList(bean);
        }
    }

    public final class ChannelManager {
        @RMI
        public Map<String, Object> getUserByLoginToken(JsonObject token, String schemaName) {
            if (!known(token) || !schema.equals(schemaName)) {
                return null;
            }
            Map<String, Object> user = new HashMap<String, Object>();
            user.put("id", 1L);
            user.put("login_name", login);
            return user;
        }

        /** The channel of this user is served on the same port. */
        @RMI
        public Integer openChannel(JsonObject user, String schemaName) {
            return user != null && schema.equals(schemaName) ? port : null;
        }
    }

    public final class Channel {
        /** The node labelled so under the parent (the schema's root for none), made when missing. */
        @RMI
        public Long exportMemshareNode2(Long parentId, String label, Boolean forceCreate, Long userId, String schemaName) {
            synchronized (nodes) {
                File parent = parentId == null ? nodesDir : nodes.get(parentId);
                if (!allowed(userId, schemaName) || parent == null || label == null) {
                    return null;
                }
                File dir = new File(parent, label.replace('/', '_').replace('\\', '_'));
                Long id = nodeIds.get(dir);
                if (id == null) {
                    dir.mkdirs();
                    if (!dir.isDirectory()) {
                        return null;
                    }
                    id = (long) nodes.size() + 1;
                    nodes.put(id, dir);
                    nodeIds.put(dir, id);
                }
                return id;
            }
        }

        @RMI
        public Boolean exportMemshareDescription2(Long nodeId, String description, Boolean forceCreate, Long userId, String schemaName) throws IOException {
            File dir = node(nodeId, userId, schemaName);
            if (dir == null) {
                return false;
            }
            Files.write(new File(dir, "description.html").toPath(), String.valueOf(description).getBytes(StandardCharsets.UTF_8));
            return true;
        }

        @RMI
        public Boolean exportMemshareFile2(Long nodeId, String fileName, String checksum, Long size, String usage, Boolean restricted, Long userId,
                String schemaName) throws IOException {
            File dir = node(nodeId, userId, schemaName);
            if (dir == null || checksum == null) {
                return false;
            }
            try (Writer w = new FileWriter(new File(dir, "files.txt"), StandardCharsets.UTF_8, true)) {
                w.write(fileName + "\t" + checksum + "\t" + size + "\n");
            }
            return true;
        }

        private File node(Long nodeId, Long userId, String schemaName) {
            synchronized (nodes) {
                return allowed(userId, schemaName) ? nodes.get(nodeId) : null;
            }
        }
    }
}

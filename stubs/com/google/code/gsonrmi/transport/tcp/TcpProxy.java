// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.transport.tcp;

import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves the "tcp:" hops: a call for tcp://host:port goes, as one JSON frame (length, then UTF-8
 * text), over the connection to that address (opened on first use), and the rest of its route is
 * followed on the other side. Calls that arrive are passed to the transport with the connection
 * they came by, so replies go back over it. Listens on the given addresses, if any.
 */
public class TcpProxy implements Transport.Service {

    private static final Logger LOG = Logger.getLogger(TcpProxy.class.getName());

    protected final List<InetSocketAddress> addresses;
    protected final Transport transport;
    protected final Gson gson;
    private final Map<String, Connection> connections = new ConcurrentHashMap<String, Connection>();

    public TcpProxy(List<InetSocketAddress> addresses, Transport transport, Gson gson) {
        this.addresses = addresses;
        this.transport = transport;
        this.gson = gson;
    }

    public void start() {
        transport.addService("tcp", this);
        for (InetSocketAddress address : addresses) {
            try {
                final ServerSocket server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(address);
                daemon("gson-rmi listen " + address, () -> {
                    while (!server.isClosed()) {
                        try {
                            Socket s = server.accept();
                            new Connection(s, "tcp://" + s.getInetAddress().getHostAddress() + ":" + s.getPort());
                        } catch (IOException e) {
                            LOG.log(Level.WARNING, "accept on " + address, e);
                        }
                    }
                });
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "cannot listen on " + address, e);
            }
        }
    }

    @Override
    public void deliver(Call call) {
        URI hop = call.route.hops.remove(0);
        String key = "tcp://" + hop.getHost() + ":" + hop.getPort();
        try {
            Connection c = connections.get(key);
            if (c == null) {
                synchronized (this) {
                    c = connections.get(key);
                    if (c == null) {
                        c = new Connection(new Socket(hop.getHost(), hop.getPort()), key);
                    }
                }
            }
            c.write(call.toJson(gson).toString());
        } catch (IOException | RuntimeException e) {
            LOG.log(Level.WARNING, "cannot send " + call.method + " to " + key, e);
            // the caller waiting on the callback learns it now rather than at its timeout
            if (call.callback != null) {
                call.reply(null, new RpcError(RpcError.INTERNAL_ERROR, "cannot reach " + key, e)).send(transport);
            }
        }
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** One socket, read on its own thread until it closes. */
    private final class Connection {
        private final Socket socket;
        private final String uri;
        private final DataOutputStream out;

        Connection(Socket socket, String uri) throws IOException {
            this.socket = socket;
            this.uri = uri;
            this.out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            connections.put(uri, this);
            daemon("gson-rmi " + uri, () -> {
                try {
                    while (true) {
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        Call call = Call.fromJson(JsonParser.parseString(new String(frame, StandardCharsets.UTF_8)).getAsJsonObject(), gson);
                        call.source.add(0, URI.create(this.uri));
                        transport.send(call);
                    }
                } catch (IOException e) {
                    // the other side closed the connection
                } catch (RuntimeException e) {
                    LOG.log(Level.WARNING, "bad frame from " + this.uri, e);
                } finally {
                    close();
                }
            });
        }

        synchronized void write(String json) throws IOException {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
                throw e;
            }
        }

        void close() {
            connections.remove(uri, this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}

/*
 * Stand-in for the hosted chat service the SDK talks to: a small local WebSocket chat server with
 * one agent that a person (commands on standard input) or a test (the public methods below)
 * drives, plus the file/map host (FileHost). It serves TLS with target/net/server.p12 on the loopback
 * addresses that target/net/hosts (tools/net.sh) gives the app's fixed host names.
 */
package chatserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Local chat server: answers the client's login, chat start, pings, tickets and ratings, and
 * relays chat, typing, files, locations and call signalling between the visitor and the agent.
 */
public class ChatServer {
    /** Help text for the agent commands. */
    public static final String HELP = String.join("\n",
            "online | offline            agent available or not (sends agent status)",
            "auto on|off                 accept chat requests automatically",
            "accept | decline | queue N  answer the pending chat request",
            "say TEXT                    agent message",
            "typing | stoptyping         agent typing indicator",
            "file PATH                   send a file (image -> thumbnail, else document)",
            "location LAT LON            send a location",
            "transfer ID NAME            hand the chat to another agent",
            "end                         end the chat (visitor gets the rating screen)",
            "call voice|video|screen     invite the visitor to a call",
            "ringing | busy | answer [SDP] | hangup | cancel | candidate TEXT   call signalling",
            "ban [VISITOR-ID] | unauth   ban the visitor / unauthorised",
            "drop                        close the visitor's socket",
            "widget VOICE VIDEO SCREEN (on/off) | depts JSON-ARRAY   settings",
            "status | help | quit");

    /** MockWebServer's own log, held here so that its level (warnings only) stays set. */
    private static final Logger MOCK_LOG = Logger.getLogger("okhttp3.mockwebserver");

    private final MockWebServer ws = new MockWebServer();
    private final InetSocketAddress socketAddress;
    /** The open sockets and their connections (OkHttp's WebSocket has no isOpen and can't cut one). */
    private final Map<WebSocket, Socket> open = new ConcurrentHashMap<>();
    /** The connection that this server thread serves, from its TLS until its socket opens. */
    private final ThreadLocal<Socket> connection = new ThreadLocal<>();
    private final FileHost files;
    private final List<JSONObject> received = new LinkedList<>();
    private final Map<String, String> states = new ConcurrentHashMap<>();

    private volatile WebSocket visitor;
    private volatile String visitorId;
    private volatile String deviceId;
    private volatile boolean awaitingConnect;
    private volatile boolean online = true;
    private volatile boolean autoAccept = false;
    /** The account's plan (pkgid): none that the app offers calls for; only a test's call sets one. */
    private volatile int pkgId = 0;
    private volatile String widgetVoice = "on";
    private volatile String widgetVideo = "on";
    private volatile String widgetScreen = "on";
    private volatile JSONArray departments;
    private volatile JSONObject departmentStatus;
    private volatile String agentId = "agent-1";
    private volatile String agentName = "Alice";
    private volatile String callSessionId;
    private volatile String account;
    private volatile int queuePosition;
    private int visitorCount;

    /**
     * On the addresses this JVM's hosts file (target/net/hosts) gives the app's hosts: WebSocket on
     * socket.example:443, files and maps on files.example:443 and :8443 (upload); key store from
     * the system property chatserver.keystore, else target/net/server.p12.
     */
    public ChatServer() throws Exception {
        this(Paths.get(System.getProperty("chatserver.keystore", "target/net/server.p12")),
                new InetSocketAddress(InetAddress.getByName("socket.example"), 443),
                new InetSocketAddress(InetAddress.getByName("files.example"), 443),
                new InetSocketAddress(InetAddress.getByName("files.example"), 8443));
    }

    /**
     * @param keyStore PKCS12 key store (password changeit) with the server key
     * @param socket   WebSocket (wss) address
     * @param files    file/map host (https) addresses, all with the same handlers
     */
    public ChatServer(Path keyStore, InetSocketAddress socket, InetSocketAddress... files) throws Exception {
        SSLContext tls = tlsContext(keyStore);
        MOCK_LOG.setLevel(Level.WARNING);
        socketAddress = socket;
        ws.useHttps(new Tls(tls.getSocketFactory()), false);
        ws.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Visitor(request.getPath()));
            }
        });
        this.files = new FileHost(this, tls, files);
    }

    /** A TLS context with the key of this PKCS12 store; default provider (Conscrypt under Robolectric). */
    private static SSLContext tlsContext(Path keyStore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Starts both servers; the WebSocket port is bound when it returns. */
    public ChatServer start() throws IOException {
        ws.start(socketAddress.getAddress(), socketAddress.getPort());
        files.start();
        return this;
    }

    public void stop() throws IOException {
        ws.shutdown();
        files.stop();
    }

    void print(String line) {
        System.out.println(line);
    }

    // ---------------------------------------------------------------- test access

    /** Waits for the next not yet taken visitor frame of this type and takes it; null on timeout. */
    public JSONObject awaitVisitorFrame(int type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (Iterator<JSONObject> it = received.iterator(); it.hasNext(); ) {
                    JSONObject frame = it.next();
                    if (frame.optInt("type", -1) == type) {
                        it.remove();
                        return frame;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    public boolean visitorConnected() {
        WebSocket conn = visitor;
        return conn != null && open.containsKey(conn);
    }

    /** Server-side chat state of the current visitor: idle, pending, queue, chatting, feedback. */
    public String chatState() {
        String id = visitorId;
        return id == null ? "idle" : states.getOrDefault(id, "idle");
    }

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }

    public void setAutoAccept(boolean autoAccept) {
        this.autoAccept = autoAccept;
    }

    public void setAgent(String id, String name) {
        agentId = id;
        agentName = name;
    }

    /** Voice/video/screen flags of the widget attributes (768); sent again if a visitor is on. */
    public void setWidget(boolean voice, boolean video, boolean screen) {
        widgetVoice = voice ? "on" : "off";
        widgetVideo = video ? "on" : "off";
        widgetScreen = screen ? "on" : "off";
        if (visitorConnected()) {
            sendWidget();
        }
    }

    /** Departments (3048) and optional department status (3049) sent after each login; null = none. */
    public void setDepartments(JSONArray departments, JSONObject departmentStatus) {
        this.departments = departments;
        this.departmentStatus = departmentStatus;
    }

    // ---------------------------------------------------------------- agent actions

    /** Sends one frame (a JSON object, or an array of objects) to the visitor. */
    public void sendToVisitor(Object frame) {
        WebSocket conn = visitor;
        if (conn == null || !open.containsKey(conn)) {
            print("(no visitor connected) " + frame);
            return;
        }
        conn.send(frame.toString());
    }

    public void goOnline() {
        online = true;
        sendAgentStatus();
    }

    public void goOffline() {
        online = false;
        sendAgentStatus();
    }

    public void accept() {
        setState("chatting");
        sendToVisitor(obj(21, "chatSession", "accepted", "from", agentId, "name", agentName, "profilePictureUrl", ""));
    }

    public void decline() {
        setState("idle");
        sendToVisitor(obj(21, "chatSession", "decline"));
    }

    /** Puts the chat request in the queue at this position. */
    public void queue(int position) {
        setState("queue");
        queuePosition = position;
        sendToVisitor(obj(21, "chatSession", "busy", "queue", position));
    }

    public void say(String text) {
        sendToVisitor(agentMessage(18, text));
    }

    public void typing(boolean on) {
        sendToVisitor(obj(118, "status", String.valueOf(on)));
    }

    /** Stores the file on the file host and sends it (an image gets a thumbnail). */
    public String[] sendFile(String name, byte[] data) throws Exception {
        int dot = name.lastIndexOf('.');
        String[] stored = files.store(dot < 0 ? null : name.substring(dot + 1), data);
        JSONObject body = json("name", name, "size", data.length / 1024, "image", stored[0], "thumb", stored[1]);
        sendToVisitor(agentMessage(117, body.toString()));
        return stored;
    }

    public void sendLocation(double lat, double lon) {
        JSONObject body = json("lat", String.valueOf(lat), "lon", String.valueOf(lon));
        sendToVisitor(agentMessage(1919, body.toString()));
    }

    public void transfer(String id, String name) {
        setAgent(id, name);
        sendToVisitor(obj(21, "chatTransfer", "yes", "from", id, "name", name));
    }

    public void endChat() {
        setState("feedback");
        sendToVisitor(obj(21, "chatSession", "end"));
    }

    /** Invites the visitor to a voice, video or screen call with a generated SDP offer. */
    public String invite(String mediaType) {
        callSessionId = UUID.randomUUID().toString();
        sendSignal(signal("invite", "mediaType", mediaType, "contentType", "sdp",
                "description", json("type", "offer", "sdp", sdp(mediaType))));
        return callSessionId;
    }

    public void ringing() {
        sendSignal(signal("180 ringing"));
    }

    public void busy() {
        sendSignal(signal("486 busy"));
    }

    /** Answers the visitor's call: 200 ok with an SDP answer (generated when sdp is null). */
    public void answerCall(String sdp) {
        sendSignal(signal("200 ok", "contentType", "sdp",
                "description", json("type", "answer", "sdp", sdp != null ? sdp : sdp("video"))));
    }

    public void hangUp() {
        sendSignal(signal("bye", "contentType", "bye"));
    }

    public void cancelCall() {
        sendSignal(signal("cancel", "reason", "reject"));
    }

    public void sendCandidate(String candidate) {
        JSONObject ice = json("sdpMid", "0", "sdpMLineIndex", 0, "candidate", candidate);
        sendSignal(signal("candidate", "iceInfo", json("candidates", new JSONArray().put(ice))));
    }

    /** Bans a visitor id; null = the register's device-id, else the visitor's id. */
    public void ban(String id) {
        String target = id != null ? id : deviceId != null ? deviceId : visitorId;
        sendToVisitor(obj(9999, "visitor-id", target));
    }

    public void unauthorised() {
        sendToVisitor(obj(401));
    }

    /** Closes the visitor's socket from the server's side, as a restart of the service does. */
    public void dropVisitor() throws IOException {
        WebSocket conn = visitor;
        Socket socket = conn == null ? null : open.remove(conn);
        if (socket != null) {
            socket.close();
        }
    }

    /** Runs one agent command line (see {@link #HELP}); returns false for "quit". */
    public boolean agent(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 2);
        String cmd = w[0].toLowerCase();
        String arg = w.length > 1 ? w[1].trim() : "";
        String[] a = arg.isEmpty() ? new String[0] : arg.split("\\s+");
        switch (cmd) {
            case "": break;
            case "help": print(HELP); break;
            case "quit": case "exit": return false;
            case "online": goOnline(); break;
            case "offline": goOffline(); break;
            case "auto": setAutoAccept(!arg.equalsIgnoreCase("off")); break;
            case "accept": accept(); break;
            case "decline": decline(); break;
            case "queue": queue(Integer.parseInt(a[0])); break;
            case "say": say(arg); break;
            case "typing": typing(true); break;
            case "stoptyping": typing(false); break;
            case "file": {
                Path path = Paths.get(arg);
                String[] stored = sendFile(path.getFileName().toString(), Files.readAllBytes(path));
                print("sent file " + stored[0] + (stored[1] != null ? " thumb " + stored[1] : ""));
                break;
            }
            case "location": sendLocation(Double.parseDouble(a[0]), Double.parseDouble(a[1])); break;
            case "transfer": transfer(a[0], a.length > 1 ? arg.substring(a[0].length()).trim() : a[0]); break;
            case "end": endChat(); break;
            case "call": print("call session " + invite(a.length > 0 ? a[0] : "voice")); break;
            case "ringing": ringing(); break;
            case "busy": busy(); break;
            case "answer": answerCall(arg.isEmpty() ? null : arg.replace("\\n", "\r\n")); break;
            case "hangup": hangUp(); break;
            case "cancel": cancelCall(); break;
            case "candidate": sendCandidate(arg); break;
            case "ban": ban(a.length > 0 ? a[0] : null); break;
            case "unauth": unauthorised(); break;
            case "drop": dropVisitor(); break;
            case "widget": setWidget(on(a, 0), on(a, 1), on(a, 2)); break;
            case "depts": setDepartments(arg.isEmpty() ? null : new JSONArray(arg), null); break;
            case "status":
                print("visitor " + visitorId + (visitorConnected() ? " connected" : " not connected")
                        + ", state " + chatState() + ", agent " + agentId + " (" + agentName + ") "
                        + (online ? "online" : "offline") + ", auto " + autoAccept + ", pkgid " + pkgId);
                break;
            default: print("unknown command: " + cmd + " (try help)");
        }
        return true;
    }

    // ---------------------------------------------------------------- visitor side

    private void onVisitorFrame(WebSocket conn, JSONObject frame) {
        int type = frame.optInt("type", -1);
        if (type != 100) {
            print("visitor> " + frame);
        }
        try {
            react(conn, frame, type);
        } finally {
            // Recorded after the reaction, so a test that takes the frame sees the server's state.
            synchronized (received) {
                received.add(frame);
                received.notifyAll();
            }
        }
    }

    private void react(WebSocket conn, JSONObject frame, int type) {
        switch (type) {
            case 16: login(conn, frame); break;
            case 19:
                if (conn == visitor && awaitingConnect) {
                    awaitingConnect = false;
                    if ("chatting".equals(chatState())) {
                        sendToVisitor(obj(21, "session", "resume", "from", agentId, "name", agentName));
                    } else {
                        sendAgentStatus();
                    }
                }
                break;
            case 22: {
                JSONObject stanza = frame.optJSONObject("stanza");
                String action = stanza == null ? "" : stanza.optString("chatSession");
                if ("initiate".equals(action)) {
                    if (!online) {
                        decline();
                    } else if (autoAccept) {
                        accept();
                    } else {
                        setState("pending");
                        print("chat request: accept | decline | queue N");
                    }
                } else if ("terminate".equals(action)) {
                    setState("feedback");
                    sendToVisitor(obj(21, "chatSession", "feedback"));
                }
                break;
            }
            case 100: conn.send(obj(263).toString()); break;
            case 256: {
                JSONObject payload = frame.optJSONObject("payload");
                String action = payload == null ? "" : payload.optString("type");
                if ("invite".equalsIgnoreCase(action)) {
                    callSessionId = payload.optString("sessionId", "");
                    if (callSessionId.isEmpty()) {
                        callSessionId = UUID.randomUUID().toString();
                    }
                    sendSignal(signal("100 trying"));
                    print("call from visitor (" + payload.optString("mediaType") + "): ringing | answer | busy | cancel");
                } else if ("bye".equalsIgnoreCase(action)) {
                    sendSignal(signal("200 ok", "contentType", "bye"));
                }
                break;
            }
            default: break; // 18, 117, 777, 118, 1919, 101, 102: recorded and printed above
        }
    }

    private void login(WebSocket conn, JSONObject frame) {
        String from = frame.optString("from", "");
        synchronized (this) {
            if (from.isEmpty()) {
                from = "visitor-" + (++visitorCount);
            }
        }
        visitor = conn;
        visitorId = from;
        deviceId = frame.has("device-id") ? frame.optString("device-id") : deviceId;
        account = frame.has("account") ? frame.optString("account") : account;
        awaitingConnect = true;
        conn.send(obj(16, "response", 200, "from", from, "pkgid", pkgId).toString());
        sendWidget();
        if (departments != null) {
            sendToVisitor(obj(3048, "departments", departments));
            if (departmentStatus != null) {
                sendToVisitor(put(copy(departmentStatus), "type", 3049));
            }
        }
    }

    private void sendWidget() {
        JSONObject attrs = json("is_voice_enabled", widgetVoice, "is_video_enabled", widgetVideo,
                "is_screen_sharing_enabled", widgetScreen, "avg_queue_time", 3,
                "q_msg", "You are number ${queue_number} in the queue (about ${queue_time} min)");
        sendToVisitor(obj(768, "attr_chat_window", attrs.toString()));
    }

    private void sendAgentStatus() {
        String state = chatState();
        String status = "pending".equals(state) ? "initiate" : "queue".equals(state) ? "queue"
                : "chatting".equals(state) ? "chatting" : "idle";
        sendToVisitor(obj(21, "agentStatus", online ? "yes" : "no", "status", status,
                "queue", "queue".equals(state) ? queuePosition : 0));
    }

    // ---------------------------------------------------------------- helpers

    private void setState(String state) {
        String id = visitorId;
        if (id != null) {
            states.put(id, state);
        }
    }

    /** A frame of this type with the given keys and values (null values are left out). */
    private static JSONObject obj(int type, Object... keysAndValues) {
        return put(json("type", type), keysAndValues);
    }

    private static JSONObject json(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues);
    }

    private static JSONObject put(JSONObject target, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                target.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return target;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject copy(JSONObject source) {
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject agentMessage(int type, String body) {
        return obj(type, "from", agentId, "aname", agentName, "to", visitorId,
                "body", body, "timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /** The payload of a call signalling frame from the agent, for this action. */
    private JSONObject signal(String action, Object... keysAndValues) {
        return put(json("type", action, "sessionId", callSessionId, "from", agentId, "to", visitorId,
                "callerId", agentId, "account", account), keysAndValues);
    }

    /** Wraps a signalling payload in a type 256 frame and sends it to the visitor. */
    private void sendSignal(JSONObject payload) {
        sendToVisitor(obj(256, "to", visitorId, "from", agentId, "payload", payload));
    }

    private static String sdp(String mediaType) {
        StringBuilder s = new StringBuilder("v=0\r\no=- " + System.currentTimeMillis() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        s.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n");
        if (!"voice".equalsIgnoreCase(mediaType)) {
            s.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:1\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\n");
        }
        return s.toString();
    }

    private static boolean on(String[] a, int i) {
        return a.length > i && a[i].equalsIgnoreCase("on");
    }

    /** The WebSocket side of one socket; the visitor is the last one that logged in. */
    private final class Visitor extends WebSocketListener {
        private final String path;

        Visitor(String path) {
            this.path = path;
        }

        @Override
        public void onOpen(WebSocket conn, Response response) {
            open.put(conn, connection.get());
            print("socket open " + path);
        }

        @Override
        public void onClosing(WebSocket conn, int code, String reason) {
            open.remove(conn);
            conn.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket conn, int code, String reason) {
            print("socket closed " + code + (conn == visitor ? " (visitor " + visitorId + ")" : ""));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                Object parsed = message.trim().startsWith("[") ? new JSONArray(message) : new JSONObject(message);
                if (parsed instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) parsed).length(); i++) {
                        onVisitorFrame(conn, ((JSONArray) parsed).getJSONObject(i));
                    }
                } else {
                    onVisitorFrame(conn, (JSONObject) parsed);
                }
            } catch (Exception e) {
                print("bad frame (" + e + "): " + message);
            }
        }

        @Override
        public void onFailure(WebSocket conn, Throwable t, Response response) {
            open.remove(conn);
            print("socket error " + t);
        }
    }

    /** The server's TLS; notes each connection for the thread that serves it (see dropVisitor). */
    private final class Tls extends SSLSocketFactory {
        private final SSLSocketFactory factory;

        Tls(SSLSocketFactory factory) {
            this.factory = factory;
        }

        @Override
        public Socket createSocket(Socket accepted, String host, int port, boolean autoClose) throws IOException {
            Socket socket = factory.createSocket(accepted, host, port, autoClose);
            connection.set(socket);
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return factory.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return factory.getSupportedCipherSuites();
        }

        // A server wraps the sockets it accepts and connects none.

        @Override
        public Socket createSocket(String host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(InetAddress host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
            throw new UnsupportedOperationException();
        }
    }

    /** Starts on the default addresses (run from the repo root) and reads agent commands. */
    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer().start();
        System.out.println("socket       wss://socket.example/w/s/x/y/z<epoch ms>   on " + server.socketAddress);
        System.out.println("files, maps  https://files.example:8443/upload (part \"datafile\"), https://file.example/files//<name>,");
        System.out.println("             https://media.chathost.example/files/<thumb>, https://maps.googleapis.com/maps/api/staticmap");
        System.out.println("             on " + server.files.addresses());
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!server.agent(line)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }
}

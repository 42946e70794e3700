/*
 * Start/Stop tests of the tunnel against servers started for each test: an Apache SSHD server that
 * accepts the configured login and allows all forwarding, an echo server, and per test a Jetty
 * CONNECT proxy or a TLS front that relays to the SSH server. Each test stores the tunnel
 * settings, clicks Start, runs the services the screen asked for, and proves the path by sending
 * bytes through the SOCKS forward to the echo server. assertStopped checks that Stop resets the
 * screen and closes the forward. Servers added to servers are closed after each test, ending their
 * accept loops.
 */
package renz.javacodez.ssh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.eclipse.jetty.http.HttpCompliance;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ConnectHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowVpnService;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.ConfigStore;
import unnamed.SessionPrefs;

/**
 * Start and Stop from the main screen against loopback servers: an SSH server with password login
 * and forwarding, an HTTP CONNECT proxy, a TLS front, and an echo server reached through the SOCKS
 * forward. The JDK's TLS serves both ends: the host's own (Conscrypt) doesn't tell a server the SNI it got.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TunnelTest extends TestBase
{
    /**
     * Apache SSHD server on a free loopback port, shared by all tunnel types.
     */
    private SshServer sshd;
    /**
     * Echo server that every connected tunnel is proved against.
     */
    private ServerSocket echo;
    /**
     * Everything closed after each test: the echo and TLS server sockets and the proxy's stop.
     */
    private final List<AutoCloseable> servers = new ArrayList<AutoCloseable>();
    private ConfigStore store;

    @Before
    public void startServers() throws Exception
    {
        // Port 0 makes the server pick a free port, read back through getPort once started.
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only this user and password log in; refusedLoginEndsDisconnected stores a different
        // password to get a refusal.
        sshd.setPasswordAuthenticator((user, password, session) -> user.equals("user") && password.equals("secret"));
        // Accepting every forward lets the SOCKS forward open channels to the echo server.
        sshd.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        sshd.start();
        // Each connection copies its input back to itself until the client closes.
        echo = serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), socket -> pump(socket, socket));

        store = new ConfigStore(RuntimeEnvironment.getApplication());
        store.setSshHost("127.0.0.1");
        store.setSshPort(String.valueOf(sshd.getPort()));
        store.setUsername("user");
        store.setPassword("secret");
        // A null prepare result makes VpnService.prepare report that no user consent is needed, so
        // Start goes ahead.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void stopServers() throws Exception
    {
        // Closing the server sockets makes accept throw, which ends each serve loop.
        for (AutoCloseable server : servers) server.close();
        sshd.stop(true);
    }

    @Test
    public void directSshCarriesTrafficReconnectsAndStopCloses() throws Exception
    {
        // Type 2 is Direct: the app connects to the SSH server with no proxy or TLS.
        store.setTunnelType(2);
        launch();
        click(R.id.start_vpn);
        assertConnectedAndEchoes();

        // Closing every session from the server side forces a reconnect; the wait holds once
        // "Connected" appears at two different indexes, that is, a second connect.
        sshd.getActiveSessions().forEach(session -> session.close(true));
        waitFor(() -> logRows().indexOf("Connected") != logRows().lastIndexOf("Connected"));
        assertTrue(logRows().contains("SSH connection lost"));
        // The reconnected tunnel must carry traffic again, not just log Connected.
        assertConnectedAndEchoes();

        click(R.id.stop_vpn);
        assertStopped();
    }

    @Test
    public void payloadThroughRemoteProxy() throws Exception
    {
        // Jetty with a ConnectHandler acts as the HTTP CONNECT proxy; LEGACY compliance relaxes
        // its request parsing for the payload-built request.
        Server proxy = new Server();
        HttpConfiguration lenient = new HttpConfiguration();
        lenient.setHttpCompliance(HttpCompliance.LEGACY);
        ServerConnector connector = new ServerConnector(proxy, new HttpConnectionFactory(lenient));
        connector.setHost("127.0.0.1");
        proxy.addConnector(connector);
        proxy.setHandler(new ConnectHandler());
        proxy.start();
        // The stop method reference serves as an AutoCloseable, so the proxy stops with the other
        // servers.
        servers.add(proxy::stop);
        store.setProxy("127.0.0.1");
        store.setProxyPort(String.valueOf(connector.getLocalPort()));
        launch();
        ((TextView)activity.findViewById(R.id.payload_view)).setText("CONNECT [host_port] [protocol][crlf]Host: bug.example[crlf][crlf]");
        ((TextView)activity.findViewById(R.id.remoteproxy_view)).setText("127.0.0.1:");
        click(R.id.start_vpn);
        assertEquals("Remote Proxy (Host IP:Port) missing", toast());
        ((TextView)activity.findViewById(R.id.remoteproxy_view)).setText("127.0.0.1:" + connector.getLocalPort());
        click(R.id.start_vpn);
        assertConnectedAndEchoes();
        // The proxy's status line is logged once the CONNECT succeeds.
        assertTrue(logRows().contains("Proxy: HTTP/1.1 200 OK"));

        click(R.id.stop_vpn);
        assertStopped();
    }

    @Test
    public void sslWithSniHost() throws Exception
    {
        final List<String> sniSeen = new ArrayList<String>();
        // A TLS front on a free loopback port, using the JDK context from tlsContext.
        SSLServerSocket front = (SSLServerSocket)tlsContext().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        serve(front, socket -> {
            ((SSLSocket)socket).startHandshake();
            // Records the first server name the client requested in its handshake.
            sniSeen.add(((SNIHostName)((ExtendedSSLSession)((SSLSocket)socket).getSession()).getRequestedServerNames().get(0)).getAsciiName());
            Socket ssh = new Socket("127.0.0.1", sshd.getPort());
            // One thread copies SSH server to client while this thread copies client to SSH
            // server.
            new Thread(() -> pump(ssh, socket)).start();
            pump(socket, ssh);
        });
        // The SSH port points at the TLS front, so the app's TLS connection reaches the front and
        // is relayed to sshd.
        store.setSshPort(String.valueOf(front.getLocalPort()));
        store.setTunnelType(1);
        launch();
        ((TextView)activity.findViewById(R.id.payload_view)).setText("sni.example");
        click(R.id.start_vpn);
        assertConnectedAndEchoes();
        assertEquals("sni.example", sniSeen.get(0));
        // Start also stores the SNI typed into the payload field.
        assertEquals("sni.example", store.getSni());

        click(R.id.stop_vpn);
        assertStopped();
    }

    @Test
    public void refusedLoginEndsDisconnected() throws Exception
    {
        store.setTunnelType(2);
        store.setPassword("wrong");
        launch();
        click(R.id.start_vpn);
        // The screen's start requests are run by hand, then the test waits for the Disconnected
        // log row.
        runStartedServices();
        waitFor(() -> logRows().contains("Disconnected"));
        assertTrue(logRows().contains("SSH: Authentication failed for user"));
        assertFalse(SSHTunnelService.isRunning());
        assertEquals("Disconnected", text(R.id.status_view));
        assertTrue(shown(activity.findViewById(R.id.start_vpn)));
    }

    @Test
    public void directStartWithSessionCopiesIntoIt() throws Exception
    {
        // An existing session, even an empty JSON object, makes Start copy the SSH port and the
        // tunnel type into it as strings.
        SessionPrefs session = SessionPrefs.get(RuntimeEnvironment.getApplication());
        session.saveJson("{}");
        session.commit();
        store.setTunnelType(2);
        launch();
        click(R.id.start_vpn);
        // The start intent is only recorded, not run, so no connection is made here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SSHTunnelService.class.getName(), started.getComponent().getClassName());
        assertEquals("START_SSH_SERVICE", started.getAction());
        assertEquals(String.valueOf(sshd.getPort()), SessionPrefs.get(activity).value("SSH Port"));
        assertEquals("2", SessionPrefs.get(activity).value("TunnelType"));
    }

    @Test
    public void payloadTokensExpand() throws Exception
    {
        // expand replaces [host], [port] and [host_port] with the given host and port, [protocol]
        // with HTTP/1.1, and [auth] with an encoded value from user and password. [cr], [crlf] and
        // [lf] become CR, CRLF and LF, so [cr][crlf][lf] gives \r\r\n\n, and [split] stays for
        // sendPayload.
        assertEquals("CONNECT h:22 HTTP/1.1\r\nHost: h\r\nX-Port: 22\r\nProxy-Authorization: Basic dTpw\r\r\n\n[split]",
            InjectorService.expand("CONNECT [host_port] [protocol][crlf]Host: [host][crlf]X-Port: [port][crlf]Proxy-Authorization: Basic [auth][cr][crlf][lf][split]", "h", "22", "u", "p"));

        final List<String> writes = new ArrayList<String>();
        // This stream records one entry per flush; sendPayload flushes at each [split] and
        // [delay_split] and at the end, dropping the markers, which gives three writes.
        InjectorService.sendPayload(new OutputStream() {
            StringBuilder part = new StringBuilder();
            public void write(int b) { part.append((char)b); }
            public void flush() { writes.add(part.toString()); part.setLength(0); }
        }, "GET / HTTP/1.1\r\n[split]Host: a\r\n[delay_split]\r\n");
        assertEquals(List.of("GET / HTTP/1.1\r\n", "Host: a\r\n", "\r\n"), writes);
    }

    /** What the system does with the services the screen starts: create them and hand them their intents. */
    private static void runStartedServices() throws Exception
    {
        // Drains the started-service queue; each intent builds its service by class name and
        // delivers one start command, and services started meanwhile are picked up by the same
        // loop.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
        {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                .create().startCommand(0, 1);
        }
    }

    private void assertConnectedAndEchoes() throws Exception
    {
        // A second pass picks up any service whose start was recorded after the first pass found
        // the queue empty.
        runStartedServices();
        runStartedServices();
        waitFor(() -> text(R.id.status_view).equals("Connected"));
        assertTrue(shown(activity.findViewById(R.id.stop_vpn)));
        // The payload field is disabled while connected.
        assertFalse(activity.findViewById(R.id.payload_view).isEnabled());
        // Connecting through the SOCKS port to the echo server proves the whole path through the
        // SSH forward; readFully waits for exactly four bytes.
        try (Socket socket = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", SSHTunnelService.SOCKS_PORT))))
        {
            socket.connect(new InetSocketAddress("127.0.0.1", echo.getLocalPort()), 5000);
            socket.getOutputStream().write("ping".getBytes());
            byte[] reply = new byte[4];
            new java.io.DataInputStream(socket.getInputStream()).readFully(reply);
            assertEquals("ping", new String(reply));
        }
    }

    private void assertStopped() throws Exception
    {
        // Both services must report not running, and the screen must show Start again with the
        // payload field enabled.
        assertFalse(SSHTunnelService.isRunning());
        assertFalse(InjectorService.running);
        assertEquals("Disconnected", text(R.id.status_view));
        assertTrue(shown(activity.findViewById(R.id.start_vpn)));
        assertTrue(activity.findViewById(R.id.payload_view).isEnabled());
        // A plain connect to the SOCKS port must fail within 2 s; the IOException is the passing
        // case.
        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress("127.0.0.1", SSHTunnelService.SOCKS_PORT), 2000);
            fail("the SOCKS forward is still open");
        }
        catch (IOException expected)
        {
        }
    }

    /**
     * Handles one accepted connection on its own thread.
     */
    interface Handler { void handle(Socket socket) throws Exception; }

    /**
     * Registers the server for closing, then accepts on a background thread and gives each
     * connection its own thread; handler exceptions are dropped, and the loop ends when closing
     * makes accept throw.
     */
    private <T extends ServerSocket> T serve(T server, Handler handler)
    {
        servers.add(server);
        new Thread(() -> {
            try
            {
                while (true)
                {
                    Socket socket = server.accept();
                    new Thread(() -> { try { handler.handle(socket); } catch (Exception e) { } }).start();
                }
            }
            catch (IOException closed)
            {
            }
        }).start();
        return server;
    }

    /**
     * Copies until read returns -1 at end of stream, then closes the destination so its peer sees
     * the end; an IOException ends the copy without a report.
     */
    private static void pump(Socket from, Socket to)
    {
        try
        {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            to.close();
        }
        catch (IOException e)
        {
        }
    }

    /** The JDK's TLS with a self-signed certificate made by its keytool. */
    private static SSLContext tlsContext() throws Exception
    {
        // The keystore is generated once under target and reused; keytool from the running JDK
        // makes a self-signed RSA key valid for 2 days and must exit with 0.
        File keys = new File("target/tls-front.p12");
        if (!keys.exists())
        {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-keyalg", "RSA",
                "-dname", "CN=front", "-validity", "2").inheritIO().start();
            assertEquals(0, keytool.waitFor());
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys))
        {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "changeit".toCharArray());
        // Key managers alone suffice for a server: null trust managers and random use the
        // defaults, and clients are not asked for certificates.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}

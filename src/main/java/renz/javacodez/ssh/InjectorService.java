/*
 * Runs a loopback relay that SSHTunnelService connects to in place of the SSH host. onStartCommand
 * binds the port, publishes it in localPort, then starts the accept thread and the SSH service, in
 * that order. Each accepted client gets its own thread, which opens the remote side, does the
 * proxy or TLS handshake, and then relays on two threads. Every open socket sits in sockets, so
 * shutdown, reached from stop or onDestroy, can close them together with the server socket;
 * closing the server socket is also what ends acceptLoop.
 */
package renz.javacodez.ssh;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.SessionPrefs;

/**
 * The injector for tunnel types 0 and 1. It listens on a loopback port and starts SSHTunnelService
 * against it. Each connection goes, for type 0, to the remote proxy, which first gets the payload
 * (tokens expanded, see expand) and answers each request in it; for type 1, over TLS to the SSH
 * host with the SNI host as server name. Then bytes are relayed both ways.
 */
public class InjectorService extends Service
{
    /**
     * Set only after the port is bound and cleared by shutdown; it makes repeated starts return
     * early and keeps acceptLoop going.
     */
    public static volatile boolean running;
    /**
     * SSHTunnelService reads this as its SSH port for tunnel types 0 and 1.
     */
    static volatile int localPort;
    /**
     * Lets the static stop reach the live service; shutdown clears it so only the first shutdown
     * acts.
     */
    private static volatile InjectorService instance;

    /**
     * Group 1 is non-null only for [delay_split], which is how sendPayload tells the two tokens
     * apart.
     */
    private static final Pattern SPLIT = Pattern.compile("\\[(delay_)?split\\]");
    /**
     * Case-insensitive and multiline, so ^ matches the start of each header line and
     * "Content-Length" matches in any case.
     */
    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?im)^content-length:\\s*(\\d+)");

    private ServerSocket server;
    /**
     * Backed by a ConcurrentHashMap, so handler threads can add and remove sockets while shutdown
     * iterates without a ConcurrentModificationException.
     */
    private final Set<Socket> sockets = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private SessionPrefs config;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent, as on a sticky restart, or any other action starts nothing.
        if (intent == null || !"START_INJECTOR".equals(intent.getAction())) return START_NOT_STICKY;
        startForeground(1, AppUtils.tunnelNotification(this, "Injector running"));
        // A repeated start refreshes the foreground notice but keeps the port and threads that
        // already exist.
        if (running) return START_STICKY;
        config = SessionPrefs.get(this);
        try
        {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        }
        catch (IOException e)
        {
            BaseActivity.tunnelState.log("Injector error: " + e.getMessage());
            stopSelf();
            return START_NOT_STICKY;
        }
        // Published before SSHTunnelService is started, so runTunnel reads the real port rather
        // than an earlier value.
        localPort = server.getLocalPort();
        instance = this;
        running = true;
        BaseActivity.tunnelState.log("Injector listening on 127.0.0.1:" + localPort);
        new Thread(new Runnable() {
            public void run()
            {
                acceptLoop();
            }
        }, "injector").start();
        startService(new Intent(this, SSHTunnelService.class).setAction("START_SSH_SERVICE"));
        return START_STICKY;
    }

    private void acceptLoop()
    {
        try
        {
            while (running)
            {
                // Blocks until a client arrives; shutdown closes server, which makes this throw
                // and ends the loop.
                final Socket client = server.accept();
                // Registered before its thread starts, so shutdown can close a client whose
                // handshake is still running.
                sockets.add(client);
                new Thread(new Runnable() {
                    public void run()
                    {
                        handle(client);
                    }
                }, "injector-client").start();
            }
        }
        catch (IOException e)
        {
            // the server socket was closed by stop
        }
    }

    private void handle(Socket client)
    {
        Socket remote = null;
        try
        {
            String host = config.value("SSH Host");
            String port = config.value("SSH Port");
            // Only "1" takes the TLS path; every other value goes through the HTTP proxy.
            if (config.value("TunnelType").equals("1"))
            {
                remote = openTls(host, Integer.parseInt(port), config.value("Sni"));
                sockets.add(remote);
            }
            else
            {
                remote = new Socket(config.value("Proxy"), Integer.parseInt(config.value("ProxyPort")));
                sockets.add(remote);
                String payload = expand(config.value("Payload"), host, port, config.value("ProxyUser"), config.value("ProxyPass"));
                sendPayload(remote.getOutputStream(), payload);
                // The reply count is the number of blank-line terminators once the split tokens
                // are removed. For example, "A\r\n\r\nB\r\n\r\n" splits into "A", "B" and ""
                // (limit -1 keeps the trailing empty part), so two replies are read. A payload
                // with no blank line reads none.
                readReplies(remote.getInputStream(), SPLIT.matcher(payload).replaceAll("").split("\r\n\r\n", -1).length - 1);
            }
            relay(client, remote);
        }
        catch (Exception e)
        {
            // Any failure, such as a bad port number, a refused connect or a rejected reply,
            // closes both ends, so the SSH client sees its connection drop.
            BaseActivity.tunnelState.log("Injector: " + e.getMessage());
            close(client);
            close(remote);
        }
    }

    /**
     * Expands the payload's tokens: [host_port], [host], [port] (the SSH server), [protocol]
     * (HTTP/1.1), [crlf], [cr], [lf], and [auth] (Base64 of proxy user:password). [split] and
     * [delay_split] stay for sendPayload.
     */
    static String expand(String payload, String host, String port, String proxyUser, String proxyPass)
    {
        // Computed even when the payload has no [auth]; for example, user "u" and password "p"
        // give "u:p" and then "dTpw".
        String auth = Base64.encodeToString((proxyUser + ":" + proxyPass).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return payload.replace("[host_port]", host + ":" + port)
            .replace("[host]", host)
            .replace("[port]", port)
            .replace("[protocol]", "HTTP/1.1")
            .replace("[auth]", auth)
            .replace("[crlf]", "\r\n")
            .replace("[cr]", "\r")
            .replace("[lf]", "\n");
    }

    /** Writes the payload; at [split] the part before is sent on its own, at [delay_split] after a second's pause too. */
    static void sendPayload(OutputStream out, String payload) throws IOException, InterruptedException
    {
        Matcher split = SPLIT.matcher(payload);
        int start = 0;
        while (split.find())
        {
            out.write(payload.substring(start, split.start()).getBytes(StandardCharsets.UTF_8));
            out.flush();
            // For "A[split]B[delay_split]C", "A" is sent and flushed, then "B" is sent and flushed
            // followed by a 1000 ms sleep, and finally "C".
            if (split.group(1) != null) Thread.sleep(1000);
            start = split.end();
        }
        out.write(payload.substring(start).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Reads one reply per request in the payload, skipping bodies; the last must be a 2xx. */
    private static void readReplies(InputStream in, int requests) throws IOException
    {
        String status = null;
        for (int i = 0; i < requests; i++)
        {
            String head = readHead(in);
            status = head.split("\r\n", 2)[0];
            BaseActivity.tunnelState.log("Proxy: " + status);
            Matcher length = CONTENT_LENGTH.matcher(head);
            // The body is skipped byte by byte; a head without Content-Length counts as having no
            // body.
            for (long skip = length.find() ? Long.parseLong(length.group(1)) : 0; skip > 0; skip--)
            {
                if (in.read() < 0) throw new IOException("Proxy closed the connection");
            }
        }
        // Only the last reply's status is checked, and earlier ones are only logged. For example,
        // "HTTP/1.1 200 Connection established" passes and "HTTP/1.1 403 Forbidden" throws. When
        // no reply was read, status stays null and nothing is checked.
        if (status != null && !status.matches("HTTP/\\S+ 2\\d\\d.*")) throw new IOException("Proxy refused: " + status);
    }

    private static String readHead(InputStream in) throws IOException
    {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4)
        {
            int b = in.read();
            if (b < 0) throw new IOException("Proxy closed the connection");
            head.write(b);
            // matched counts progress through \r\n\r\n, with \r expected at even counts and \n at
            // odd ones. A wrong byte restarts at 1 if it is \r, otherwise at 0. For example,
            // "\r\n\r" reaches 3, a following \r drops back to 1, and then "\n\r\n" reaches 4.
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString("UTF-8");
    }

    /** TLS to the SSH host, naming the SNI host. The certificate isn't checked: SSH authenticates inside. */
    private static Socket openTls(String host, int port, String sni) throws Exception
    {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {}
            public void checkServerTrusted(X509Certificate[] chain, String authType) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        SSLSocket socket = (SSLSocket)context.getSocketFactory().createSocket(host, port);
        SSLParameters parameters = socket.getSSLParameters();
        // SNIHostName throws IllegalArgumentException for an empty or malformed name, which handle
        // catches.
        parameters.setServerNames(Collections.singletonList(new SNIHostName(sni)));
        socket.setSSLParameters(parameters);
        // The handshake runs here, so TLS failures surface in handle before any relaying starts.
        socket.startHandshake();
        BaseActivity.tunnelState.log("SSL: " + socket.getSession().getProtocol() + " with SNI " + sni);
        return socket;
    }

    private void relay(final Socket a, final Socket b)
    {
        new Thread(new Runnable() {
            public void run()
            {
                // Remote-to-client runs on a new thread; client-to-remote runs on the calling
                // handler thread.
                copy(b, a);
            }
        }, "injector-down").start();
        copy(a, b);
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private void copy(Socket from, Socket to)
    {
        try
        {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[16384];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
            {
                out.write(buffer, 0, n);
                out.flush();
            }
        }
        catch (IOException e)
        {
            // one side closed
        }
        // Closing both sockets makes the opposite copy's blocked read fail, so that direction's
        // thread ends too.
        close(from);
        close(to);
    }

    private void close(Socket socket)
    {
        // remote is still null when opening it failed.
        if (socket == null) return;
        sockets.remove(socket);
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
    }

    /** Stops the injector: closes its port and every relayed connection. */
    public static void stop(Context context)
    {
        InjectorService service = instance;
        // Shutdown happens here directly; the onDestroy that stopService leads to then finds
        // instance cleared and does nothing more.
        if (service != null) service.shutdown();
        context.stopService(new Intent(context, InjectorService.class));
    }

    private synchronized void shutdown()
    {
        if (instance != this) return;
        instance = null;
        // Cleared before server.close, so acceptLoop's while check sees false after accept throws.
        running = false;
        try
        {
            server.close();
        }
        catch (IOException e)
        {
        }
        // The set's iterator is weakly consistent, so close removing entries during the loop does
        // not throw.
        for (Socket socket : sockets) close(socket);
        stopForeground(true);
        stopSelf();
        BaseActivity.tunnelState.log("Injector stopped");
    }

    @Override
    public void onDestroy()
    {
        shutdown();
        super.onDestroy();
    }
}

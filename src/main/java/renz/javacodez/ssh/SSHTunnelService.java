/*
 * onStartCommand claims instance and starts runTunnel on its own thread. runTunnel calls connect
 * in a loop, waits on the lost latch until the connection drops or shutdown releases it, then
 * closes the connection and retries after three seconds. instance doubles as the run flag:
 * shutdown clears it, and connect, report and the loop all check it, so a thread still working
 * after a stop throws and exits. The VPN interface and pdnsd are set up once, on the first login,
 * and kept across reconnects until shutdown.
 */
package renz.javacodez.ssh;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.ConnectionMonitor;
import com.trilead.ssh2.DynamicPortForwarder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.SessionPrefs;

/**
 * The SSH tunnel and the VPN interface. It connects SSH straight to the SSH host (type 2) or to
 * InjectorService's loopback port (types 0, 1), logs in with the username and password, opens a
 * SOCKS forward on 127.0.0.1:1080, builds the VPN interface and starts pdnsd and the packet
 * forwarder. A connection that drops is made again while the service should run; a first
 * connection that fails ends the tunnel.
 */
public class SSHTunnelService extends VpnService
{
    /**
     * Used both for the dynamic forward and for the address handed to Tun2Socks.
     */
    public static final int SOCKS_PORT = 1080;
    /**
     * Non-null exactly while a tunnel runs; isRunning and every stop check read it.
     */
    private static volatile SSHTunnelService instance;

    private Connection connection;
    private DynamicPortForwarder forwarder;
    private ParcelFileDescriptor vpnInterface;
    private Process pdnsd;
    /**
     * Replaced for each connection; counted down by connectionLost or by shutdown.
     */
    private CountDownLatch lost;

    public static boolean isRunning()
    {
        return instance != null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent == null || !"START_SSH_SERVICE".equals(intent.getAction())) return START_NOT_STICKY;
        startForeground(2, AppUtils.tunnelNotification(this, "SSH tunnel running"));
        // A repeated start only refreshes the notice; the running loop is left alone.
        if (instance != null) return START_STICKY;
        instance = this;
        new Thread(new Runnable() {
            public void run()
            {
                runTunnel();
            }
        }, "ssh-tunnel").start();
        return START_STICKY;
    }

    private void runTunnel()
    {
        SessionPrefs config = SessionPrefs.get(this);
        // Only "2" connects straight to the SSH host; other types go through the injector's
        // loopback port.
        boolean direct = config.value("TunnelType").equals("2");
        boolean connectedOnce = false;
        while (instance == this)
        {
            try
            {
                // Throws once stopped, which sends the loop to the catch and out.
                report(connectedOnce ? R.string.state_reconnecting : R.string.state_connecting);
                String host = direct ? config.value("SSH Host") : "127.0.0.1";
                int port = direct ? Integer.parseInt(config.value("SSH Port")) : InjectorService.localPort;
                connect(host, port, config.value("Username"), config.value("Password"));
                connectedOnce = true;
                // Blocks until the monitor reports the connection lost or shutdown counts the
                // latch down.
                lost.await();
            }
            catch (Exception e)
            {
                // A stop during connecting or waiting ends up here; the loop is left silently.
                if (instance != this) break;
                BaseActivity.tunnelState.log("SSH: " + e.getMessage());
                // A failure before any success, such as a wrong password, stops the injector and
                // this service instead of retrying.
                if (!connectedOnce)
                {
                    InjectorService.stop(this);
                    shutdown();
                    break;
                }
                sleepBeforeRetry();
            }
            // Runs after each drop or failed retry, so the old forward and connection are released
            // before the next round.
            closeConnection();
        }
    }

    private void connect(String host, int port, String user, String password) throws IOException
    {
        BaseActivity.tunnelState.log("Connecting to " + host + ":" + port);
        Connection ssh = new Connection(host, port);
        // A fresh latch for each connection, so a late drop of an old connection cannot release
        // the wait on a new one.
        final CountDownLatch dropped = new CountDownLatch(1);
        ssh.addConnectionMonitor(new ConnectionMonitor() {
            public void connectionLost(Throwable reason)
            {
                if (instance == SSHTunnelService.this) BaseActivity.tunnelState.log("SSH connection lost");
                dropped.countDown();
            }
        });
        // Synchronized with shutdown: either shutdown sees this connection and latch and closes
        // them, or this throws because the tunnel already stopped.
        synchronized (this)
        {
            if (instance != this) throw new IOException("stopped");
            connection = ssh;
            lost = dropped;
        }
        // Connect timeout of 10000 ms and key-exchange timeout of 20000 ms.
        ssh.connect(null, 10000, 20000);
        report(R.string.state_auth);
        BaseActivity.tunnelState.log("Authenticating as " + user);
        if (!ssh.authenticateWithPassword(user, password)) throw new IOException("Authentication failed for " + user);
        synchronized (this)
        {
            if (instance != this) throw new IOException("stopped");
            forwarder = ssh.createDynamicPortForwarder(new InetSocketAddress("127.0.0.1", SOCKS_PORT));
            BaseActivity.tunnelState.log("SOCKS forward on 127.0.0.1:" + SOCKS_PORT);
            // Only the first successful login builds the VPN and starts pdnsd; reconnects reuse
            // both.
            if (vpnInterface == null && pdnsd == null) startVpn();
        }
        report(R.string.state_connected);
        BaseActivity.tunnelState.log("Connected");
    }

    /** The VPN interface: all traffic but this app's, DNS to pdnsd; then pdnsd and the forwarder. */
    private void startVpn() throws IOException
    {
        try
        {
            vpnInterface = new Builder().setSession(getString(R.string.app_name)).setMtu(1500)
                .addAddress(InetAddress.getByName("10.0.0.2"), 24)
                .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                .addDnsServer(InetAddress.getByName("10.0.0.1"))
                .addDisallowedApplication(getPackageName())
                .establish();
        }
        catch (Exception e)
        {
            BaseActivity.tunnelState.log("VPN: " + e.getMessage());
        }
        // establish returns null when the app is not prepared for VPN; that is only logged, and
        // pdnsd is still started.
        if (vpnInterface == null)
        {
            BaseActivity.tunnelState.log("VPN interface not established");
        }
        else
        {
            Tun2Socks.start(vpnInterface, "127.0.0.1:" + SOCKS_PORT);
            BaseActivity.tunnelState.log("VPN interface up");
        }
        File conf = new File(getFilesDir(), "pdnsd.conf");
        try (Writer out = new FileWriter(conf))
        {
            out.write("global { perm_cache=0; cache_dir=\"" + getFilesDir() + "\"; server_ip=10.0.0.1; server_port=53; query_method=tcp_only; }\n"
                + "server { label=\"tunnel\"; ip=8.8.8.8; uptest=none; }\n");
        }
        try
        {
            // Runs the binary that AppUtils.extractPdnsd placed in the files directory.
            pdnsd = new ProcessBuilder(new File(getFilesDir(), "pdnsd").getPath(), "-c", conf.getPath()).redirectErrorStream(true).start();
            BaseActivity.tunnelState.log("pdnsd started");
        }
        catch (IOException e)
        {
            BaseActivity.tunnelState.log("pdnsd: " + e.getMessage());
        }
    }

    /** Reports a state while this tunnel runs: after stop has reported disconnected, nothing more is. */
    private synchronized void report(int state) throws IOException
    {
        // Synchronized with shutdown, so no state is reported after shutdown has set the
        // disconnected state.
        if (instance != this) throw new IOException("stopped");
        BaseActivity.tunnelState.setState(state);
    }

    private void sleepBeforeRetry()
    {
        try
        {
            Thread.sleep(3000);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    /** The SSH connection closes on its own thread: sshlib's close waits for a connect in progress to end. */
    private synchronized void closeConnection()
    {
        if (forwarder != null) forwarder.close();
        final Connection closing = connection;
        if (closing != null)
        {
            new Thread(new Runnable() {
                public void run()
                {
                    closing.close();
                }
            }, "ssh-close").start();
        }
        // Cleared so later calls and the next round start from nothing.
        forwarder = null;
        connection = null;
    }

    /** Stops the tunnel: closes the SSH connection, the SOCKS forward, the VPN interface and pdnsd. */
    public static void stop(Context context)
    {
        SSHTunnelService service = instance;
        if (service != null) service.shutdown();
        context.stopService(new Intent(context, SSHTunnelService.class));
    }

    private synchronized void shutdown()
    {
        if (instance != this) return;
        // Cleared first, so the loop, connect and report all see the stop.
        instance = null;
        // Releases runTunnel's await; the loop then closes up and exits on the cleared instance.
        if (lost != null) lost.countDown();
        closeConnection();
        Tun2Socks.stop();
        try
        {
            if (vpnInterface != null) vpnInterface.close();
        }
        catch (IOException e)
        {
        }
        if (pdnsd != null) pdnsd.destroy();
        vpnInterface = null;
        pdnsd = null;
        stopForeground(true);
        stopSelf();
        BaseActivity.tunnelState.setState(R.string.state_disconnected);
        BaseActivity.tunnelState.log("Disconnected");
    }

    @Override
    public void onRevoke()
    {
        // When the system revokes VPN permission, the injector is stopped along with the tunnel.
        InjectorService.stop(this);
        shutdown();
    }

    @Override
    public void onDestroy()
    {
        shutdown();
        super.onDestroy();
    }
}

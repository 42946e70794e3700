package renz.javacodez.ssh;

import android.os.ParcelFileDescriptor;

/**
 * Stand-in for the device's packet forwarder (tun2socks, a native library on a device). The real one
 * reads IP packets from the VPN interface and carries their TCP streams through the SOCKS forward.
 * This one only holds the interface and the SOCKS address between start and stop; the SOCKS forward
 * it would feed is real.
 */
public final class Tun2Socks
{
    private static ParcelFileDescriptor tun;
    private static String socksAddress;

    public static synchronized void start(ParcelFileDescriptor vpnInterface, String socksServer)
    {
        tun = vpnInterface;
        socksAddress = socksServer;
    }

    public static synchronized void stop()
    {
        tun = null;
        socksAddress = null;
    }
}

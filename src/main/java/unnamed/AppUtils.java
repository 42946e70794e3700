/*
 * Small helpers shared by the screens and the tunnel services: the notification channel and the
 * ongoing foreground notice, device and version strings, and copying the pdnsd binary that
 * SSHTunnelService runs. On Android 8 and later, init has to run before a service calls
 * startForeground, because tunnelNotification always names the "tunnel" channel.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AppUtils
{
    private static final String CHANNEL_ID = "tunnel";

    /** Creates the notification channel that the tunnel services' foreground notices use. */
    public static void init(Context context)
    {
        // Channels exist only from API 26; creating one that already exists changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Tunnel", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static Notification tunnelNotification(Context context, String text)
    {
        // Ongoing, so the user cannot swipe it away while the service is in the foreground.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_def_app_icon)
            .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
            .setContentText(text)
            .setOngoing(true)
            .build();
    }

    public static String getDeviceInfo()
    {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getVersionName(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The About screen then shows just "Version ".
            return "";
        }
    }

    /** The pdnsd binary, copied from the app's assets into its files and made executable. */
    public static void extractPdnsd(Context context) throws IOException
    {
        File target = new File(context.getFilesDir(), "pdnsd");
        // Overwrites any earlier copy each time it runs.
        try (InputStream in = context.getAssets().open("pdnsd"); OutputStream out = new FileOutputStream(target))
        {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        // A copy that cannot be made executable is reported as an IOException rather than left for
        // pdnsd's start to fail.
        if (!target.setExecutable(true)) throw new IOException("cannot make " + target + " executable");
    }
}

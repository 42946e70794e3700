package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Keeps a screen from opening on a device where a given package is installed.
 */
public final class EnvironmentGuard
{
    public static void check(Activity activity, String packageName)
    {
        try
        {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            activity.finish();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // not installed: the screen opens
        }
    }
}

package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public final class PermissionRequester
{
    public static void request(Activity activity, String[] permissions, int requestCode)
    {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The support library's AlertDialog, as the app's dialogs use it.
 */
public class AppDialog extends AlertDialog
{
    public AppDialog(Context context)
    {
        super(context);
    }
}

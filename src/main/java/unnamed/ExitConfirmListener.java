package unnamed;

import android.content.DialogInterface;

import renz.javacodez.ssh.MainActivity;

/**
 * Ok in the exit dialog: stops the tunnel and leaves.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener
{
    private final MainActivity activity;

    public ExitConfirmListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.stopVpn();
        activity.finish();
    }
}

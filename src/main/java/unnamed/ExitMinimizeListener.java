package unnamed;

import android.content.DialogInterface;

import renz.javacodez.ssh.MainActivity;

/**
 * Minimize in the exit dialog: the app goes to the back with the tunnel still up.
 */
public class ExitMinimizeListener implements DialogInterface.OnClickListener
{
    private final MainActivity activity;

    public ExitMinimizeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.moveTaskToBack(true);
    }
}

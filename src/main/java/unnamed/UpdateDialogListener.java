/*
 * One listener serves the update dialog's buttons and tells them apart by view id.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import renz.javacodez.ssh.MainActivity;
import renz.javacodez.vpn.sshinjector.R;

/**
 * The update dialog's buttons: Update opens the link, both close the dialog.
 */
public class UpdateDialogListener implements View.OnClickListener
{
    private final MainActivity activity;
    private final String link;
    private final AlertDialog dialog;

    public UpdateDialogListener(MainActivity activity, String link, AlertDialog dialog)
    {
        this.activity = activity;
        this.link = link;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Only btn_update_playstore opens the link, through MainActivity.launchUrl. Any other id
        // goes straight to dismissal.
        if (view.getId() == R.id.btn_update_playstore)
        {
            MainActivity.launchUrl(activity, link);
        }
        // The dialog is dismissed for every button, and after the launch when there is one.
        dialog.dismiss();
    }
}

/*
 * Cancel in the remote proxy dialog. It only dismisses the dialog and writes nothing to any store.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import renz.javacodez.ssh.MainActivity;

public class ProxyCancelListener implements View.OnClickListener
{
    private final AlertDialog dialog;

    public ProxyCancelListener(MainActivity activity, AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}

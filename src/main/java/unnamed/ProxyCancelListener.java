package unnamed;

import android.view.View;

import renz.javacodez.ssh.MainActivity;

public class ProxyCancelListener implements View.OnClickListener
{
    private final AppDialog dialog;

    public ProxyCancelListener(MainActivity activity, AppDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}

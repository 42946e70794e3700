/*
 * Reads the dialog's five inputs, writes every one of them to the given ConfigStore even when
 * empty, refreshes the main screen's remote proxy label, then dismisses the dialog.
 */
package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import renz.javacodez.ssh.MainActivity;

/**
 * Save in the remote proxy dialog: stores the proxy in the store it was given, shows host:port on
 * the main screen as onCreate does, and closes the dialog.
 */
public class ProxySaveListener implements View.OnClickListener
{
    private final MainActivity activity;
    private final EditText user, pass, host, port;
    private final CheckBox auth;
    private final ConfigStore store;
    private final AlertDialog dialog;

    public ProxySaveListener(MainActivity activity, EditText user, EditText pass, EditText host, EditText port,
                             CheckBox auth, ConfigStore store, AlertDialog dialog)
    {
        this.activity = activity;
        this.user = user;
        this.pass = pass;
        this.host = host;
        this.port = port;
        this.auth = auth;
        this.store = store;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        String proxy = host.getText().toString();
        String proxyPort = port.getText().toString();
        store.setProxy(proxy);
        store.setProxyPort(proxyPort);
        store.setProxyAuth(auth.isChecked());
        // User and password are stored as typed, whether or not the auth box is checked.
        store.setProxyUser(user.getText().toString());
        store.setProxyPass(pass.getText().toString());
        // The label shows host:port only when both parts are non-empty. For example,
        // "proxy.example" and "3128" give "proxy.example:3128", while an empty host or port blanks
        // the label.
        MainActivity.getRemoteProxyView(activity).setText(proxy.isEmpty() || proxyPort.isEmpty() ? "" : proxy + ":" + proxyPort);
        // The dialog closes only after the store and the label have been updated.
        dialog.dismiss();
    }
}

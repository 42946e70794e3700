/*
 * onClick handles both dialog buttons: anything other than OK dismisses, while OK checks the name,
 * saves the info text into the store and calls write once or twice. write builds a JSONObject from
 * ConfigStore and the checkboxes, encodes the locked fields, and writes the ConfigCodec text. Any
 * IO or JSON error is shown in a toast and the dialog stays open.
 */
package unnamed;

import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import renz.javacodez.ssh.MainActivity;
import renz.javacodez.vpn.sshinjector.R;

/**
 * The export dialog's buttons. Export writes NAME.ssh to external storage: the current settings in
 * the keys importConfig reads for the current tunnel type, plus the session fields, through
 * ConfigCodec. A locked file holds Payload, Proxy, ProxyPort and Sni encoded. With "locked and
 * unlocked", NAME.ssh is locked and NAME_unlocked.ssh is not.
 */
public class ExportDialogListener implements View.OnClickListener
{
    private final MainActivity activity;
    private final EditText name, info;
    private final ConfigStore store;
    /**
     * lock is read only when lockAndUnlocked is unchecked, since that option always writes one
     * locked and one unlocked file.
     */
    private final CheckBox lock, antiTorrent, lockAndUnlocked;
    private final AlertDialog dialog;

    public ExportDialogListener(MainActivity activity, EditText name, ConfigStore store, EditText info, CheckBox lock,
                                CheckBox antiTorrent, CheckBox lockAndUnlocked, AlertDialog dialog)
    {
        this.activity = activity;
        this.name = name;
        this.store = store;
        this.info = info;
        this.lock = lock;
        this.antiTorrent = antiTorrent;
        this.lockAndUnlocked = lockAndUnlocked;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() != R.id.export_dialog_ok)
        {
            dialog.dismiss();
            return;
        }
        String fileName = name.getText().toString().trim();
        // Returns without dismissing, so the user can type a name.
        if (fileName.isEmpty())
        {
            MainActivity.toast(activity, "Config name is empty");
            return;
        }
        // Saved before writing, because write reads ConfigInfo back from the store.
        store.setConfigInfo(info.getText().toString());
        File dir = Environment.getExternalStorageDirectory();
        try
        {
            File file = new File(dir, fileName + ".ssh");
            if (lockAndUnlocked.isChecked())
            {
                // The locked file is written first; if the unlocked one then fails, the locked
                // file stays on disk. The toast names only NAME.ssh.
                write(file, true);
                write(new File(dir, fileName + "_unlocked.ssh"), false);
            }
            else
            {
                write(file, lock.isChecked());
            }
            MainActivity.toast(activity, "Config exported to " + file.getPath());
            dialog.dismiss();
        }
        catch (IOException | JSONException e)
        {
            MainActivity.toast(activity, "Export failed: " + e.getMessage());
        }
    }

    private void write(File file, boolean locked) throws IOException, JSONException
    {
        int type = store.getTunnelType();
        JSONObject config = new JSONObject()
            .put("SSH Host", store.getSshHost())
            .put("SSH Port", store.getSshPort())
            .put("Username", store.getUsername())
            .put("Password", store.getPassword())
            .put("TunnelType", type)
            .put("SessionType", type)
            .put("Locked", locked)
            .put("AntiTorrent", antiTorrent.isChecked())
            .put("ConfigInfo", store.getConfigInfo());
        // Type 2 adds neither the proxy fields nor Sni.
        if (type == 0)
        {
            config.put("Payload", store.getPayload())
                .put("Proxy", store.getProxy())
                .put("ProxyPort", store.getProxyPort())
                .put("ProxyAuth", store.isProxyAuth())
                .put("ProxyUser", store.getProxyUser())
                .put("ProxyPass", store.getProxyPass());
        }
        else if (type == 1)
        {
            config.put("Sni", store.getSni());
        }
        if (locked)
        {
            for (String key : SessionPrefs.ENCODED_FIELDS)
            {
                // Only keys already present are encoded, so a type 1 file encodes just Sni. For
                // example, Sni "a" becomes "YQ==" inside the JSON, and the whole JSON is then
                // Base64-encoded again.
                if (config.has(key)) config.put(key, ConfigStore.encodeValue(config.getString(key)));
            }
        }
        try (OutputStream out = new FileOutputStream(file))
        {
            out.write(ConfigCodec.encode(config.toString()).getBytes(StandardCharsets.UTF_8));
        }
    }
}

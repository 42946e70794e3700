/*
 * Robolectric round trips of config files through the app's own menus and dialogs: fill
 * ConfigStore, export to external storage, stop the tunnel, clear the store, then import with the
 * file picker. Each import is checked on the new screen, in ConfigStore and in SessionPrefs. A
 * further test covers the refusals, the permission requests with their codes, and a picked file
 * that is not a config. The tests build on TestBase's helpers.
 */
package renz.javacodez.ssh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.github.angads25.filepicker.model.FileListItem;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.ConfigStore;
import unnamed.SessionPrefs;

public class ConfigTransferTest extends TestBase
{
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE, READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Each call builds a new ConfigStore on the application context rather than keeping one.
     */
    private ConfigStore store()
    {
        return new ConfigStore(RuntimeEnvironment.getApplication());
    }

    /** Launches with a type 0 config and a running SSH service, as export needs. */
    private void launchRunning() throws Exception
    {
        launch();
        startSilentTunnel();
        ConfigStore store = store();
        store.setTunnelType(0);
        store.setSshHost("ssh.example");
        store.setSshPort("22");
        store.setUsername("user");
        store.setPassword("secret");
        store.setPayload("CONNECT [host_port] [protocol][crlf][crlf]");
        store.setProxy("proxy.example");
        store.setProxyPort("3128");
        // Auth is on with a user and password, so the import checks can confirm that ProxyPass and
        // ProxyAuth survive the round trip.
        store.setProxyAuth(true);
        store.setProxyUser("pu");
        store.setProxyPass("pp");
        // Both storage permissions are granted up front, so neither export nor the later import
        // stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
    }

    /**
     * lock and lockAndUnlocked set the dialog's two boxes. With both set, the locked test later
     * imports a second file, name_unlocked.ssh, besides name.ssh.
     */
    private void export(String name, boolean lock, boolean lockAndUnlocked)
    {
        menu(R.id.menu_export_config);
        Dialog dialog = dialog();
        ((EditText)dialog.findViewById(R.id.export_dialog_config_name)).setText(name);
        ((EditText)dialog.findViewById(R.id.export_config_info)).setText("About " + name);
        ((CheckBox)dialog.findViewById(R.id.export_locked_config)).setChecked(lock);
        ((CheckBox)dialog.findViewById(R.id.export_config_lock_and_unlocked)).setChecked(lockAndUnlocked);
        dialog.findViewById(R.id.export_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Picks the file in the import dialog as a user does. */
    private void pick(String name)
    {
        menu(R.id.menu_import_config);
        Dialog picker = dialog();
        ListView files = picker.findViewById(com.github.angads25.filepicker.R.id.fileList);
        // Every list item whose filename matches is clicked, because the loop does not stop at the
        // first match.
        for (int i = 0; i < files.getCount(); i++)
        {
            if (((FileListItem)files.getItemAtPosition(i)).getFilename().equals(name)) shadowOf(files).performItemClick(i);
        }
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        // Idling the main looper runs whatever the selection queued there before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Imports the file and opens the screen that import restarts. */
    private MainActivity importFile(String name)
    {
        pick(name);
        // Import starts a new MainActivity. Its intent comes from nextStartedActivity and is built
        // into a live screen, which callers assign to activity before checking views.
        return Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
    }

    @Test
    public void exportedUnlockedConfigImportsBack() throws Exception
    {
        launchRunning();
        export("plain", false, false);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "plain.ssh").isFile());
        // The tunnel is stopped and the store emptied, so every value checked afterwards can only
        // come from the imported file.
        SSHTunnelService.stop(activity);
        store().clear();

        activity = importFile("plain.ssh");
        assertEquals("CONNECT [host_port] [protocol][crlf][crlf]", text(R.id.payload_view));
        // Host and port come back joined as host:port, the same form ProxySaveListener writes.
        assertEquals("proxy.example:3128", text(R.id.remoteproxy_view));
        assertEquals("About plain", text(R.id.config_info));
        assertTrue(activity.findViewById(R.id.payload_view).isEnabled());
        ConfigStore store = store();
        assertEquals("ssh.example", store.getSshHost());
        assertEquals("secret", store.getPassword());
        assertEquals("pp", store.getProxyPass());
        assertTrue(store.isProxyAuth());
        // An unlocked export imports as an unlocked session, and its payload field stays editable.
        assertFalse(SessionPrefs.get(activity).isLocked());
    }

    @Test
    public void lockedConfigImportsDecodedAndStaysLocked() throws Exception
    {
        launchRunning();
        export("both", true, true);
        SSHTunnelService.stop(activity);
        store().clear();

        activity = importFile("both.ssh");
        assertTrue(SessionPrefs.get(activity).isLocked());
        // ConfigStore receives the decoded payload and port, although the locked session keeps
        // those fields in encoded form.
        assertEquals("CONNECT [host_port] [protocol][crlf][crlf]", store().getPayload());
        assertEquals("3128", store().getProxyPort());
        // value decodes the locked session's Proxy entry back to plain text.
        assertEquals("proxy.example", SessionPrefs.get(activity).value("Proxy"));
        // The lock also shows on screen: the payload and proxy editors are disabled, and the
        // payload generator refuses with a toast.
        assertFalse(activity.findViewById(R.id.payload_view).isEnabled());
        assertFalse(activity.findViewById(R.id.proxy_edit).isEnabled());
        drawer(R.id.menu_paygen);
        assertEquals("Unabled to use Payload Generator. Config is Locked!", toast());

        // The _unlocked file written by the same export imports as an ordinary unlocked config
        // with a readable payload.
        activity = importFile("both_unlocked.ssh");
        assertFalse(SessionPrefs.get(activity).isLocked());
        assertEquals("CONNECT [host_port] [protocol][crlf][crlf]", text(R.id.payload_view));
    }

    @Test
    public void refusalsPermissionsAndBadFiles() throws Exception
    {
        launch();
        menu(R.id.menu_export_config);
        assertEquals("You need to Start the app first!", toast());
        // Marking InjectorService as running triggers the import refusal. The flag is reset at
        // once so that later steps see no tunnel.
        InjectorService.running = true;
        menu(R.id.menu_import_config);
        InjectorService.running = false;
        assertEquals("Stop the app first!", toast());

        menu(R.id.menu_import_config);
        // With no permission granted, import asks with request code 1 and export with code 2. The
        // test answers by calling onRequestPermissionsResult directly.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You need to grant permission to import config!", toast());
        startSilentTunnel();
        menu(R.id.menu_export_config);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You need to grant permission to export config!", toast());
        // A granted answer for code 2 opens the export dialog, where pressing OK with an empty
        // name only gives a toast.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = dialog();
        dialog.findViewById(R.id.export_dialog_ok).performClick();
        assertEquals("Config name is empty", toast());
        dialog.findViewById(R.id.export_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The tunnel is stopped again, since import is refused while one runs.
        SSHTunnelService.stop(activity);

        try (FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), "notes.txt")))
        {
            out.write("not a config");
        }
        // Only READ is granted here, which is what the import path asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        pick("notes.txt");
        // A file whose text is not a config is not thrown back to the test; the import reports it
        // as a toast instead.
        assertTrue(toast().startsWith("Error parsing config"));
    }
}

/*
 * Settings tests: the tunnel type radio buttons store 0 for SSH, 1 for SSL and 2 for Direct, and
 * switch which payload and proxy fields show. The proxy dialog saves to ConfigStore or discards on
 * cancel. SSHPreference edits what Start checks. Clear data is refused while the SSH service runs
 * and otherwise wipes stored settings and the session. Stored values are read back through a fresh
 * ConfigStore, so they reflect what the screen persisted.
 */
package renz.javacodez.ssh;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.preference.EditTextPreference;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.ConfigStore;
import unnamed.SessionPrefs;

public class SettingsTest extends TestBase
{
    private ConfigStore store()
    {
        // A new store for each read, so values come from storage and not from an earlier instance.
        return new ConfigStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tunnelTypeIsStoredAndSwitchesFields()
    {
        // The SNI is stored before launch, so switching to SSL can show it.
        store().setSni("sni.example");
        launch();
        click(R.id.tunnel_type_ssl);
        assertEquals(1, store().getTunnelType());
        assertEquals("SNI", text(R.id.payload_tilte));
        assertEquals("sni.example", text(R.id.payload_view));
        assertFalse(shown(activity.findViewById(R.id.main_proxy_layout)));

        click(R.id.tunnel_type_direct);
        assertEquals(2, store().getTunnelType());
        // Direct hides the whole payload holder, not just its title.
        assertFalse(shown(activity.findViewById(R.id.payload_holder)));

        // After recreation the stored type is read back: the Direct radio button is checked and
        // the holder stays hidden.
        controller.recreate();
        activity = controller.get();
        assertTrue(((RadioButton)activity.findViewById(R.id.tunnel_type_direct)).isChecked());
        assertFalse(shown(activity.findViewById(R.id.payload_holder)));

        click(R.id.tunnel_type_ssh);
        assertEquals(0, store().getTunnelType());
        // Switching back to SSH restores the Payload title and shows both the payload holder and
        // the proxy layout.
        assertEquals("Payload", text(R.id.payload_tilte));
        assertTrue(shown(activity.findViewById(R.id.payload_holder)));
        assertTrue(shown(activity.findViewById(R.id.main_proxy_layout)));
    }

    @Test
    public void proxyDialogSavesOrCancels()
    {
        launch();
        click(R.id.proxy_edit);
        Dialog dialog = dialog();
        ((CheckBox)dialog.findViewById(R.id.proxy_authentication)).setChecked(true);
        // Checking proxy authentication reveals the username and password fields.
        assertTrue(shown(dialog.findViewById(R.id.proxy_auth_layout)));
        ((EditText)dialog.findViewById(R.id.dialog_proxy)).setText("proxy.example");
        ((EditText)dialog.findViewById(R.id.dialog_proxy_port)).setText("3128");
        ((EditText)dialog.findViewById(R.id.proxy_username)).setText("pu");
        ((EditText)dialog.findViewById(R.id.proxy_password)).setText("pp");
        // Save closes the dialog, shows host:port on the main screen, and stores host, port, the
        // auth flag, user and password.
        dialog.findViewById(R.id.proxy_dialog_save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("proxy.example:3128", text(R.id.remoteproxy_view));
        ConfigStore store = store();
        assertEquals("proxy.example", store.getProxy());
        assertEquals("3128", store.getProxyPort());
        assertTrue(store.isProxyAuth());
        assertEquals("pu", store.getProxyUser());
        assertEquals("pp", store.getProxyPass());

        click(R.id.proxy_edit);
        dialog = dialog();
        // Reopening fills the dialog from the stored values.
        assertEquals("proxy.example", ((EditText)dialog.findViewById(R.id.dialog_proxy)).getText().toString());
        ((CheckBox)dialog.findViewById(R.id.proxy_authentication)).setChecked(false);
        assertFalse(shown(dialog.findViewById(R.id.proxy_auth_layout)));
        ((EditText)dialog.findViewById(R.id.dialog_proxy)).setText("other.example");
        // Cancel discards the edit, so both the store and the display keep the earlier host.
        dialog.findViewById(R.id.proxy_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("proxy.example", store().getProxy());
        assertEquals("proxy.example:3128", text(R.id.remoteproxy_view));
    }

    @Test
    public void sshSettingsEditWhatStartChecks()
    {
        launch();
        // The options menu item and the drawer item both open SSHPreference.
        menu(R.id.home_menu_ssh_settings);
        assertEquals(SSHPreference.class.getName(), nextStartedActivity().getComponent().getClassName());
        drawer(R.id.menu_ssh_settings);
        // The preference screen is built from the recorded intent; each setText persists under the
        // preference key and ConfigStore reads it back.
        SSHPreference settings = Robolectric.buildActivity(SSHPreference.class, nextStartedActivity()).setup().get();
        ((EditTextPreference)settings.findPreference("SSH Host")).setText("ssh.example");
        ((EditTextPreference)settings.findPreference("SSH Port")).setText("22");
        ((EditTextPreference)settings.findPreference("Username")).setText("user");
        assertEquals("ssh.example", store().getSshHost());

        click(R.id.tunnel_type_ssl);
        ((EditText)activity.findViewById(R.id.payload_view)).setText("sni.example");
        // With SSL selected and no password, Start stops at a toast. Once a password is set, Start
        // saves the SNI typed into the payload field.
        click(R.id.start_vpn);
        assertEquals("Password is Empty", toast());
        ((EditTextPreference)settings.findPreference("Password")).setText("secret");
        click(R.id.start_vpn);
        assertEquals("sni.example", store().getSni());
    }

    @Test
    public void clearDataRefusedWhileRunningElseWipesAndRestarts() throws Exception
    {
        launch();
        startSilentTunnel();
        menu(R.id.menu_clear_data);
        assertEquals("Stop the app first!", toast());
        // The refused clear left the stored host as it was.
        assertEquals("127.0.0.1", store().getSshHost());
        // The service is stopped so the next clear is allowed.
        SSHTunnelService.stop(activity);

        SessionPrefs session = SessionPrefs.get(activity);
        session.saveJson("{\"ConfigInfo\":\"x\"}");
        session.commit();
        // Clear data empties the stored host, removes the session and starts MainActivity again.
        menu(R.id.menu_clear_data);
        assertEquals("", store().getSshHost());
        assertFalse(SessionPrefs.get(activity).hasSession());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}

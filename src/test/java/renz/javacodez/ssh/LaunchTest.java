/*
 * Launch tests: values written to ConfigStore and SessionPrefs before MainActivity starts must
 * show on its first screen, in the radio buttons, payload and proxy fields, config info, tabs, log
 * header and drawer version. Start-up must also leave an executable pdnsd file. A second test
 * installs a package in the shadow package manager and expects the screen to finish right after
 * setup.
 */
package renz.javacodez.ssh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.widget.RadioButton;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.AppUtils;
import unnamed.ConfigStore;
import unnamed.SessionPrefs;

public class LaunchTest extends TestBase
{
    @Test
    public void mainScreenShowsSavedSettings() throws Exception
    {
        // Settings are stored before launch so onCreate reads them; tunnel type 1 selects the SSL
        // radio button.
        ConfigStore store = new ConfigStore(RuntimeEnvironment.getApplication());
        store.setTunnelType(1);
        store.setSni("sni.example");
        store.setProxy("proxy.example");
        store.setProxyPort("8080");
        SessionPrefs session = SessionPrefs.get(RuntimeEnvironment.getApplication());
        session.saveJson("{\"ConfigInfo\":\"Made for tests\"}");
        session.commit();

        launch();

        assertEquals("Disconnected", text(R.id.status_view));
        assertTrue(((RadioButton)activity.findViewById(R.id.tunnel_type_ssl)).isChecked());
        // Under SSL the payload field is titled SNI, shows the stored SNI, and the proxy layout is
        // hidden.
        assertEquals("SNI", text(R.id.payload_tilte));
        assertEquals("sni.example", text(R.id.payload_view));
        assertFalse(shown(activity.findViewById(R.id.main_proxy_layout)));
        // The remote proxy view joins the stored host and port with a colon.
        assertEquals("proxy.example:8080", text(R.id.remoteproxy_view));
        assertTrue(shown(activity.findViewById(R.id.config_info_layout)));
        assertEquals("Made for tests", text(R.id.config_info));
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Log", tabs.getTabAt(1).getText());
        // The first two log rows are always the device info and the application version header.
        assertEquals(AppUtils.getDeviceInfo(), logRows().get(0));
        assertEquals("Application version: 1.0", logRows().get(1));
        assertEquals("1.0", text(R.id.drawer_app_version));
        assertNotNull(activity.getSupportActionBar());
        // Start-up places pdnsd in the app's files directory with execute permission.
        assertTrue(new File(activity.getFilesDir(), "pdnsd").canExecute());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guardKeepsScreenClosedWhenPackageInstalled()
    {
        // Registering a package under this name makes MainActivity finish itself during setup.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.aide.ui";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }
}

package renz.javacodez.ssh;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import renz.javacodez.vpn.sshinjector.R;

/**
 * SSH settings: host, port, username and password, under the keys ConfigStore reads.
 */
public class SSHPreference extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.ssh_preference);
    }
}

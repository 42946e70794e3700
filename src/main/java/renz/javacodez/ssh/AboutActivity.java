/*
 * Shows the about screen and fills its version label with "Version " plus the installed package's
 * version name, which is empty when the package lookup fails.
 */
package renz.javacodez.ssh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.AppUtils;

public class AboutActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.about);
        ((TextView)findViewById(R.id.app_version)).setText("Version " + AppUtils.getVersionName(this));
    }
}

package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import renz.javacodez.ssh.MainActivity;

/**
 * Shows the proxy user and password fields while the authentication box is checked.
 */
public class ProxyAuthToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final View authLayout;

    public ProxyAuthToggleListener(MainActivity activity, View authLayout)
    {
        this.authLayout = authLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked)
    {
        authLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}

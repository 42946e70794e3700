package unnamed;

import renz.javacodez.ssh.InjectorService;
import renz.javacodez.ssh.MainActivity;
import renz.javacodez.ssh.SSHTunnelService;
import renz.javacodez.vpn.sshinjector.R;

/**
 * Keeps the main screen's status view and start/stop buttons in line with the tunnel services.
 */
public class TunnelController
{
    private final MainActivity activity;

    public TunnelController(MainActivity activity)
    {
        this.activity = activity;
    }

    private static boolean tunnelRunning()
    {
        return InjectorService.running || SSHTunnelService.isRunning();
    }

    /** Shows the tunnel's state on a newly built screen. */
    public void attach()
    {
        updateStatus();
    }

    /** A kept state from a tunnel that no longer runs becomes disconnected. */
    public void refresh()
    {
        int state = BaseActivity.tunnelState.getStatus();
        if (!tunnelRunning() && state != 0 && state != R.string.state_disconnected)
        {
            BaseActivity.tunnelState.setState(R.string.state_disconnected);
        }
    }

    /** Shows the last reported state while the tunnel runs, else disconnected. */
    public void updateStatus()
    {
        int state = BaseActivity.tunnelState.getStatus();
        activity.onStateChanged(tunnelRunning() && state != 0 ? state : R.string.state_disconnected);
    }

    /** The screen in front receives the services' reports. */
    public void register()
    {
        BaseActivity.tunnelState.setListener(activity);
    }

    public void release()
    {
        BaseActivity.tunnelState.removeListener(activity);
    }

    public void reattach()
    {
        register();
    }
}

/*
 * Forwards each update-check outcome unchanged to the matching MainActivity method.
 * RemoteTextLoader invokes it from the main looper, so these activity methods run on the UI
 * thread.
 */
package unnamed;

import renz.javacodez.ssh.MainActivity;

/**
 * Hands the start-up check's outcome to the main screen.
 */
public class UpdateCheckCallback implements UpdateListener
{
    private final MainActivity activity;

    public UpdateCheckCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void showUpdateDialog(String version, String message, String link, String playStoreLink)
    {
        activity.showUpdateDialog(version, message, link, playStoreLink);
    }

    @Override
    public void showNoUpdate(String version)
    {
        activity.showNoUpdate(version);
    }
}

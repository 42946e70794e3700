/*
 * Moves the Log tab's list to the row one below the entry count, which is the last row, so the
 * newest log line is in view.
 */
package unnamed;

import renz.javacodez.ssh.MainActivity;

/**
 * Scrolls the Log tab to its last row.
 */
public class LogScrollRunnable implements Runnable
{
    private final MainActivity activity;

    public LogScrollRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        MainActivity.getLogView(activity).setSelection(MainActivity.getLogEntries(activity).size() - 1);
    }
}

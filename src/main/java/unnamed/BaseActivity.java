package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import renz.javacodez.ssh.InjectorService;
import renz.javacodez.ssh.SSHTunnelService;

/**
 * Base of the main screen: joins it to the tunnel's shared state, so that log lines and states from
 * the services reach the screen in front, and the log outlives a re-created screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements LogListener
{
    /**
     * What the services report, kept for every screen: the last state (0 before any) and all log
     * entries. Reports may come from any thread; they reach the registered screen on the main thread.
     */
    public static final class TunnelState
    {
        private volatile int status;
        private final List<LogEntry> savedEntries = new ArrayList<LogEntry>();
        private volatile LogListener listener;

        public int getStatus()
        {
            return status;
        }

        public void log(String text)
        {
            final LogEntry entry = new LogEntry();
            entry.text = text;
            post(new Runnable() {
                public void run()
                {
                    savedEntries.add(entry);
                    if (listener != null) listener.onLogEntry(entry);
                }
            });
        }

        /** state is an R.string.state_* id. */
        public void setState(final int state)
        {
            status = state;
            post(new Runnable() {
                public void run()
                {
                    if (listener != null) listener.onStateChanged(state);
                }
            });
        }

        public void setListener(LogListener newListener)
        {
            listener = newListener;
        }

        public void removeListener(LogListener oldListener)
        {
            if (listener == oldListener) listener = null;
        }

        private static void post(Runnable action)
        {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    public static final TunnelState tunnelState = new TunnelState();

    public List<LogEntry> getSavedLogEntries()
    {
        return tunnelState.savedEntries;
    }

    /** Stops both tunnel services; they report the disconnected state themselves. */
    public void stopVpn()
    {
        InjectorService.stop(this);
        SSHTunnelService.stop(this);
    }

    /** Registers this screen for the tunnel's reports and puts the kept log on it. */
    public void acquireResources()
    {
        tunnelState.setListener(this);
        restoreLogEntries();
    }

    public void releaseResources()
    {
        tunnelState.removeListener(this);
    }

    /** The screen comes back to the front after it was left. */
    public void onReload()
    {
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        onReload();
    }

    public void restoreLogEntries()
    {
    }

    public void onLogEntry(LogEntry log)
    {
    }

    public void onStateChanged(int state)
    {
    }

    public void onStatusText(String status)
    {
    }

    /** A payload generated for the payload field. */
    public abstract void onConfigReceived(String config);

    /** The payload generator was closed without a payload. */
    public abstract void onDismissed();
}

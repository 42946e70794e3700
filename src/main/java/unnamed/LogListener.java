package unnamed;

/**
 * Receives what the tunnel services report: log lines and states (string resource ids, R.string.state_*).
 */
public interface LogListener
{
    void onLogEntry(LogEntry log);

    void onStateChanged(int state);

    void onStatusText(String status);
}

package unnamed;

/**
 * Receives the outcome of an update check, on the main thread.
 */
public interface UpdateListener
{
    void showUpdateDialog(String version, String message, String link, String playStoreLink);

    void showNoUpdate(String version);
}

package unnamed;

import android.content.Context;

/**
 * The start-up update check: the update text at the app's update address.
 */
public class UpdateChecker extends RemoteTextLoader
{
    public static final String UPDATE_URL = "https://pastebin.com/raw/PASTE_ID";

    public UpdateChecker(Context context)
    {
        super(context);
        setUrl(UPDATE_URL);
    }

    public void setCallback(UpdateCheckCallback callback)
    {
        setListener(callback);
    }

    public void check()
    {
        load();
    }
}

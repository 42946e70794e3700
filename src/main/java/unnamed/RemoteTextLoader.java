/*
 * A background thread named update-check fetches the text over HTTP with ten-second connect and
 * read timeouts, parses it and compares the versions. Only the outcome is posted to the main
 * looper. setUrl and setListener must be called before load, because the worker reads both fields.
 * Failures from fetching, parsing or a non-numeric version are all caught inside the worker and
 * logged through BaseActivity.tunnelState.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Loads the update text off the main thread and hands the outcome to its listener on the main
 * thread. The text is JSON: {"version": "1.1", "message": "...", "link": "...", "playstore": "..."}.
 * A version newer than the app's (dotted numbers, compared part by part) shows the update;
 * otherwise showNoUpdate gets the app's version. A failed load or bad text becomes a log line.
 */
public class RemoteTextLoader
{
    private final Context context;
    private String url;
    private UpdateListener listener;

    public RemoteTextLoader(Context context)
    {
        this.context = context;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setListener(UpdateListener listener)
    {
        this.listener = listener;
    }

    public void load()
    {
        // The app's version is read once on the calling thread and reused both for the comparison
        // and for showNoUpdate.
        final String current = AppUtils.getVersionName(context);
        new Thread(new Runnable() {
            public void run()
            {
                try
                {
                    // getString throws when "version" is missing, which lands in the catch. The
                    // other fields use optString, so a missing one reaches the listener as "".
                    final JSONObject update = new JSONObject(fetch());
                    final String version = update.getString("version");
                    final boolean newer = compareVersions(version, current) > 0;
                    // The JSON object and the comparison result are final, so the posted Runnable
                    // can read them on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run()
                        {
                            if (newer)
                            {
                                listener.showUpdateDialog(version, update.optString("message"), update.optString("link"), update.optString("playstore"));
                            }
                            else
                            {
                                listener.showNoUpdate(current);
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    BaseActivity.tunnelState.log("Update check failed: " + e.getMessage());
                }
            }
        }, "update-check").start();
    }

    private String fetch() throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream())
        {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // With a 4096-byte buffer, read never returns 0, so the loop ends only at end of
            // stream, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            return text.toString("UTF-8");
        }
        finally
        {
            // try-with-resources closes the stream first, then disconnect runs whether reading
            // succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Missing parts count as 0, so "1.1" against "1.1.0" gives 0. Parts compare as numbers, so
     * "1.10" against "1.9" gives 1 because 10 > 9. A part such as "1b" makes Integer.parseInt
     * throw NumberFormatException.
     */
    static int compareVersions(String a, String b)
    {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            int left = i < x.length ? Integer.parseInt(x[i]) : 0;
            int right = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (left != right) return left < right ? -1 : 1;
        }
        return 0;
    }
}

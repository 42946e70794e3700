/*
 * Each get builds a new instance that reads the "json" entry of the "session" preferences file
 * once. saveJson and the setters change only that in-memory object, and nothing reaches disk until
 * commit. Saved text that fails to parse is treated as no session at all.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session: the whole JSON of an imported config, kept in its own preferences file. Its keys are
 * the config file's ("SSH Host", "Payload", "Locked", "SessionType", "ConfigInfo", ...).
 */
public class SessionPrefs
{
    /** Fields that a locked config holds in ConfigStore.encodeValue's form. */
    public static final List<String> ENCODED_FIELDS = Arrays.asList("Payload", "Proxy", "ProxyPort", "Sni");

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * null means there is no session. getSessionType, getConfigInfo, commit and the setters
     * dereference it, so they require a session.
     */
    private JSONObject json;

    private SessionPrefs(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        try
        {
            String saved = prefs.getString("json", null);
            json = saved == null ? null : new JSONObject(saved);
        }
        catch (JSONException e)
        {
            json = null;
        }
    }

    public static SessionPrefs get(Context context)
    {
        // Nothing is cached, so separate instances do not see each other's uncommitted changes; a
        // new get sees only what was committed.
        return new SessionPrefs(context);
    }

    public boolean hasSession()
    {
        return json != null;
    }

    public void clear()
    {
        json = null;
        // Clears every key in the "session" file, not only "json", and commit writes
        // synchronously.
        prefs.edit().clear().commit();
    }

    public void saveJson(String config) throws JSONException
    {
        // If parsing throws JSONException, the assignment never happens and the previous object
        // stays.
        json = new JSONObject(config);
    }

    public void commit()
    {
        prefs.edit().putString("json", json.toString()).commit();
    }

    public boolean isLocked()
    {
        // Gives false with no session, and also when "Locked" is missing.
        return json != null && json.optBoolean("Locked");
    }

    public int getSessionType()
    {
        // optInt gives 0 when "SessionType" is missing.
        return json.optInt("SessionType");
    }

    public String getConfigInfo() throws JSONException
    {
        // Throws JSONException when "ConfigInfo" is absent.
        return json.getString("ConfigInfo");
    }

    /**
     * A value that the start path stored for the tunnel: the session's when there is one (decoded
     * where the session is locked), else the one in ConfigStore's preferences. Missing values are "".
     */
    public String value(String key)
    {
        if (json == null)
        {
            // getAll returns values of every type, so a stored boolean or int comes back in string
            // form; for example, true becomes "true".
            Object stored = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
            return stored == null ? "" : String.valueOf(stored);
        }
        // optString gives "" for a missing key, the same result the fallback branch gives.
        String stored = json.optString(key);
        // Decoding applies only to the four ENCODED_FIELDS and only while Locked is true. For
        // example, "Proxy" in a locked session goes through decodeValue, while "SSH Host" is
        // returned as stored.
        return isLocked() && ENCODED_FIELDS.contains(key) ? ConfigStore.decodeValue(stored) : stored;
    }

    public void setSshHost(String value) throws JSONException { json.put("SSH Host", value); }
    public void setSshPort(String value) throws JSONException { json.put("SSH Port", value); }
    public void setUsername(String value) throws JSONException { json.put("Username", value); }
    public void setPassword(String value) throws JSONException { json.put("Password", value); }
    public void setPayload(String value) throws JSONException { json.put("Payload", value); }
    public void setProxy(String value) throws JSONException { json.put("Proxy", value); }
    public void setProxyPort(String value) throws JSONException { json.put("ProxyPort", value); }
    public void setProxyUser(String value) throws JSONException { json.put("ProxyUser", value); }
    public void setProxyPass(String value) throws JSONException { json.put("ProxyPass", value); }
    public void setSni(String value) throws JSONException { json.put("Sni", value); }
    public void setProxyAuth(boolean value) throws JSONException { json.put("ProxyAuth", value); }
    public void setTunnelType(int value) throws JSONException { json.put("TunnelType", value); }
}

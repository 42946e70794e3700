/*
 * Wraps the default SharedPreferences with one getter and setter per config key. All values are
 * strings except ProxyAuth, a boolean, and TunnelType, an int. Missing keys read as "", false or
 * 0, so a fresh install gives tunnel type 0 and empty fields. Writes use apply, so later reads see
 * the change at once while the disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The tunnel settings typed on the screen and in SSH settings, in the app's default preferences.
 * The keys are the config file's names, so SSHPreference and exported files use the same ones.
 */
public class ConfigStore
{
    private final SharedPreferences prefs;

    public ConfigStore(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A field of a locked config as exported: encoded as the config file is. */
    public static String encodeValue(String value)
    {
        return ConfigCodec.encode(value);
    }

    public static String decodeValue(String value)
    {
        // Trims the input first; malformed Base64 makes Base64.decode throw
        // IllegalArgumentException.
        return ConfigCodec.decode(value);
    }

    private String get(String key)
    {
        // A missing key reads as "", never null.
        return prefs.getString(key, "");
    }

    private void put(String key, String value)
    {
        prefs.edit().putString(key, value).apply();
    }

    public void clear()
    {
        // Removes every key in the default preferences, not only the tunnel fields.
        prefs.edit().clear().apply();
    }

    public String getSshHost() { return get("SSH Host"); }
    public String getSshPort() { return get("SSH Port"); }
    public String getUsername() { return get("Username"); }
    public String getPassword() { return get("Password"); }
    public String getPayload() { return get("Payload"); }
    public String getProxy() { return get("Proxy"); }
    public String getProxyPort() { return get("ProxyPort"); }
    public String getProxyUser() { return get("ProxyUser"); }
    public String getProxyPass() { return get("ProxyPass"); }
    public String getSni() { return get("Sni"); }
    public String getConfigInfo() { return get("ConfigInfo"); }
    public boolean isProxyAuth() { return prefs.getBoolean("ProxyAuth", false); }
    public int getTunnelType() { return prefs.getInt("TunnelType", 0); }

    public void setSshHost(String value) { put("SSH Host", value); }
    public void setSshPort(String value) { put("SSH Port", value); }
    public void setUsername(String value) { put("Username", value); }
    public void setPassword(String value) { put("Password", value); }
    public void setPayload(String value) { put("Payload", value); }
    public void setProxy(String value) { put("Proxy", value); }
    public void setProxyPort(String value) { put("ProxyPort", value); }
    public void setProxyUser(String value) { put("ProxyUser", value); }
    public void setProxyPass(String value) { put("ProxyPass", value); }
    public void setSni(String value) { put("Sni", value); }
    public void setConfigInfo(String value) { put("ConfigInfo", value); }
    public void setProxyAuth(boolean value) { prefs.edit().putBoolean("ProxyAuth", value).apply(); }
    public void setTunnelType(int value) { prefs.edit().putInt("TunnelType", value).apply(); }
}

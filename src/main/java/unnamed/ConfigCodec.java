package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The config file format: the config's JSON text in UTF-8, written as Base64.
 */
public final class ConfigCodec
{
    public static String encode(String json)
    {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String file)
    {
        return new String(Base64.decode(file.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

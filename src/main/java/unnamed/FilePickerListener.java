/*
 * Reads the whole first picked file into memory and passes its text, decoded as UTF-8, to the main
 * screen. A read failure does not reach the picker: it becomes a toast that names the path.
 */
package unnamed;

import com.github.angads25.filepicker.controller.DialogSelectionListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import renz.javacodez.ssh.MainActivity;

/**
 * The config file picked for import: its text goes to the main screen's importConfig.
 */
public class FilePickerListener implements DialogSelectionListener
{
    private final MainActivity activity;

    public FilePickerListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelectedFilePaths(String[] files)
    {
        String path = MainActivity.pickFirstElement(activity, files);
        // A selection that yields no path is dropped without any message.
        if (path == null) return;
        try
        {
            File file = new File(path);
            // The buffer is sized from the file length so that readFully fills it exactly. If the
            // file turns out shorter, readFully throws EOFException, and the IOException catch
            // reports it.
            byte[] data = new byte[(int)file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
            {
                in.readFully(data);
            }
            // The text is decoded only after try-with-resources has closed the stream.
            MainActivity.applyImportedConfig(activity, new String(data, StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            MainActivity.toast(activity, "Cannot read " + path + ": " + e.getMessage());
        }
    }
}

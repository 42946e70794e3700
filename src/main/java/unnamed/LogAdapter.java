/*
 * Binds LogEntry items to log_item rows, writing each entry's getText into the row's log_item_text
 * view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import renz.javacodez.vpn.sshinjector.R;

/**
 * Rows of the Log tab, one log_item per entry.
 */
public class LogAdapter extends ArrayAdapter<LogEntry>
{
    public LogAdapter(Context context, List<LogEntry> entries)
    {
        super(context, R.layout.log_item, R.id.log_item_text, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The base adapter reuses convertView or inflates log_item, then fills log_item_text with
        // the item's toString. The next line overwrites that with getText.
        View row = super.getView(position, convertView, parent);
        ((TextView)row.findViewById(R.id.log_item_text)).setText(getItem(position).getText());
        return row;
    }
}

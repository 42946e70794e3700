package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds an AppDialog: title, message and up to three buttons. A button without a listener only
 * closes the dialog.
 */
public class DialogBuilder
{
    private final AppDialog dialog;

    public DialogBuilder(Context context)
    {
        dialog = new AppDialog(context);
    }

    public DialogBuilder setTitle(String title)
    {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(String message)
    {
        dialog.setMessage(message);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
    {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener)
    {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener)
    {
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
        return this;
    }

    public AppDialog create()
    {
        return dialog;
    }

    public AppDialog show()
    {
        dialog.show();
        return dialog;
    }
}

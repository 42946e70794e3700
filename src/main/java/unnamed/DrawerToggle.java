package unnamed;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

/**
 * The support library's drawer toggle for the toolbar.
 */
public class DrawerToggle extends ActionBarDrawerToggle
{
    public DrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openText, int closeText)
    {
        super(activity, drawer, toolbar, openText, closeText);
    }
}

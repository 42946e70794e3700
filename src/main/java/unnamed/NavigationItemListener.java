package unnamed;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

/**
 * NavigationView's item listener under the name the main screen implements.
 */
public interface NavigationItemListener extends NavigationView.OnNavigationItemSelectedListener
{
    boolean onDrawerItemSelected(MenuItem item);

    @Override
    default boolean onNavigationItemSelected(MenuItem item)
    {
        return onDrawerItemSelected(item);
    }
}

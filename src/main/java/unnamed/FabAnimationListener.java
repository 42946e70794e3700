package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.github.clans.fab.FloatingActionMenu;

import renz.javacodez.ssh.MainActivity;
import renz.javacodez.vpn.sshinjector.R;

/**
 * At the grow-back step of the menu icon's animation, swaps the icon to the look of the state the
 * menu is going to. The menu reports its new state only after its buttons have moved, so here
 * isOpened() still tells the state it leaves.
 */
public class FabAnimationListener extends AnimatorListenerAdapter
{
    private final MainActivity activity;

    public FabAnimationListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        FloatingActionMenu menu = MainActivity.getFabMenu(activity);
        menu.getMenuIconView().setImageResource(menu.isOpened() ? R.drawable.fab_menu_closed : R.drawable.fab_menu_opened);
    }
}

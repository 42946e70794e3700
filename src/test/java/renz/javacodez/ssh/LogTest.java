/*
 * Tests of the Log tab. Lines written through BaseActivity.tunnelState.log reach the logview list
 * once main-looper work runs, and the helper log idles after writing for that reason. The tests
 * cover scrolling to the newest row, the floating action menu's toggle and icon, copy to the
 * clipboard, delete with a fresh header, and keeping rows when the activity is recreated.
 */
package renz.javacodez.ssh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.github.clans.fab.FloatingActionMenu;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.AppUtils;
import unnamed.BaseActivity;

public class LogTest extends TestBase
{
    private void log(String... lines)
    {
        // The list updates only after queued main-looper work runs, hence the idle after all
        // lines.
        for (String line : lines) BaseActivity.tunnelState.log(line);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newEntriesAppendAndScrollToTheEnd()
    {
        launch();
        // Forty lines overflow the list, so an equal last visible position proves the view
        // scrolled to the end.
        for (int i = 0; i < 40; i++) log("line " + i);
        ListView view = activity.findViewById(R.id.logview);
        assertEquals("line 39", logRows().get(logRows().size() - 1));
        assertEquals(logRows().size() - 1, view.getLastVisiblePosition());
    }

    @Test
    public void fabMenuOpensAndCloses()
    {
        launch();
        FloatingActionMenu menu = activity.findViewById(R.id.fab_menu);
        menu.toggle(true);
        // One second of simulated time lets the open animation finish before the state and icon
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isOpened());
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.fab_menu_opened, shadowOf(menu.getMenuIconView().getDrawable()).getCreatedFromResId());
        menu.toggle(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isOpened());
        assertEquals(R.drawable.fab_menu_closed, shadowOf(menu.getMenuIconView().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copyPutsWholeLogOnClipboard()
    {
        launch();
        log("first", "second");
        // The expected clipboard text is every row, header rows included, each followed by a
        // newline, the last one too.
        StringBuilder expected = new StringBuilder();
        for (String row : logRows()) expected.append(row).append('\n');
        click(R.id.fab_copy);
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(expected.toString().endsWith("first\nsecond\n"));
        assertEquals("Log Copied!", toast());
    }

    @Test
    public void deleteClearsAndWritesHeader()
    {
        launch();
        log("first");
        click(R.id.fab_delete);
        // Delete leaves exactly the two header rows plus "Log Cleared", and also empties the saved
        // entries.
        assertEquals(Arrays.asList(AppUtils.getDeviceInfo(), "Application version: 1.0", "Log Cleared"), logRows());
        assertTrue(activity.getSavedLogEntries().isEmpty());
    }

    @Test
    public void entriesSurviveRecreatedScreen()
    {
        launch();
        log("kept 1", "kept 2");
        // recreate builds a new activity instance; the activity field must be reassigned because
        // every helper reads it.
        controller.recreate();
        activity = controller.get();
        settle();
        assertEquals("Application version: 1.0", logRows().get(1));
        // The kept rows must follow the two header rows in order, so their first index is 2 or
        // more.
        assertTrue(Collections.indexOfSubList(logRows(), Arrays.asList("kept 1", "kept 2")) >= 2);
        log("after");
        assertEquals("after", logRows().get(logRows().size() - 1));
    }
}

/*
 * Robolectric tests of the main screen's side drawer, its update check and the back-key exit
 * dialog, built on TestBase's launch, settle, drawer and dialog helpers. The update test serves
 * JSON from a loopback HTTP server, points a RemoteTextLoader at it with the activity as listener,
 * and inspects whichever dialog the reply produced. The drawer test checks each item by the next
 * intent it records. The back test presses each button of the exit dialog in turn.
 */
package renz.javacodez.ssh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.RemoteTextLoader;

public class DrawerTest extends TestBase
{
    @Test
    public void updateTextDecidesDialog() throws Exception
    {
        launch();
        // The reply is kept in a one-element array so the handler lambda, which can only capture
        // effectively final locals, sees each later reassignment; every load re-reads body[0].
        final String[] body = {"{\"version\":\"2.0\",\"message\":\"Faster\",\"link\":\"https://example.org/app\"}"};
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/update", exchange -> {
            byte[] bytes = body[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        try
        {
            RemoteTextLoader loader = new RemoteTextLoader(activity);
            loader.setUrl("http://localhost:" + http.getAddress().getPort() + "/update");
            loader.setListener(activity);
            loader.load();
            // settle waits for a thread named update-check and then runs queued main-looper work,
            // so the listener's dialog exists before the asserts read it.
            settle();
            Dialog update = dialog();
            assertEquals("2.0", ((TextView)update.findViewById(R.id.newVersion_update)).getText().toString());
            assertEquals("Faster", ((TextView)update.findViewById(R.id.whats_new)).getText().toString());
            // The update button must both dismiss the dialog and start an activity whose data is
            // the reply's link.
            update.findViewById(R.id.btn_update_playstore).performClick();
            assertFalse(update.isShowing());
            assertEquals("https://example.org/app", nextStartedActivity().getDataString());

            // A reply with version 1.0 matches the app version shown elsewhere, so an automatic
            // check opens no new dialog and the latest dialog stays the same object.
            body[0] = "{\"version\":\"1.0\"}";
            loader.load();
            settle();
            assertSame(update, dialog());
            // After the updates menu item, the same 1.0 reply yields a message dialog whose text
            // names the current version.
            drawer(R.id.menu_updates);
            loader.load();
            settle();
            assertEquals("Sorry there's no Update Available yet. Your current App Version is 1.0",
                ((TextView)dialog().findViewById(android.R.id.message)).getText().toString());

            // A body that is not JSON must end up as a failure line at the end of the log.
            body[0] = "no update text";
            loader.load();
            settle();
            assertTrue(logRows().get(logRows().size() - 1).startsWith("Update check failed"));
        }
        finally
        {
            // Stopping in finally frees the port even when an assert fails; 0 means no wait for
            // open exchanges.
            http.stop(0);
        }
    }

    @Test
    public void drawerItemsStartTheirScreensAndClose()
    {
        launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_main);
        // Opening without animation makes the drawer open at once, so the later close can be
        // checked.
        drawer.openDrawer(GravityCompat.START, false);
        drawer(R.id.menu_radio_network);
        assertEquals("com.android.settings.RadioInfo", nextStartedActivity().getComponent().getClassName());
        // 50 steps of 20 ms give one second of simulated time for the close slide to finish.
        for (int frame = 0; frame < 50; frame++)
        {
            // the host draws no frames, so the test moves the drawer's slide on as drawing would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        drawer(R.id.menu_facebook);
        assertEquals(Intent.ACTION_VIEW, nextStartedActivity().getAction());
        drawer(R.id.menu_about);
        // The about screen is built from the intent the drawer recorded, so it starts as the
        // system would start it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView)about.findViewById(R.id.app_version)).getText().toString());

        ArrayList<View> email = new ArrayList<View>();
        // The email row is found by its visible text; get(0) takes the first match among the
        // navigation views.
        activity.findViewById(R.id.navigation).findViewsWithText(email, "Email the developer", View.FIND_VIEWS_WITH_TEXT);
        email.get(0).performClick();
        assertEquals("SSH Injecto", nextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));

        // a device without the radio info screen
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, the settings intent does not resolve here, and the item must
        // then record no started activity.
        drawer(R.id.menu_radio_network);
        assertNull(nextStartedActivity());
    }

    /** Back, then a button of the exit dialog. */
    private AlertDialog back(int button)
    {
        // onKeyDown must return true, meaning the back press is consumed; the latest dialog is
        // then the exit dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog)dialog();
        exit.getButton(button).performClick();
        // Idling after the click runs the posted dismiss, finish or task-move work before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return exit;
    }

    @Test
    public void backAsksToExitMinimizeOrStay() throws Exception
    {
        launch();
        // Negative means stay: the dialog closes and the activity keeps running.
        assertFalse(back(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertFalse(activity.isFinishing());

        // Neutral means minimize: the task goes to the back without finishing.
        back(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        // With a live tunnel, the positive button must stop the SSH service as well as finish the
        // screen.
        startSilentTunnel();
        back(DialogInterface.BUTTON_POSITIVE);
        assertFalse(SSHTunnelService.isRunning());
        assertTrue(activity.isFinishing());
    }
}

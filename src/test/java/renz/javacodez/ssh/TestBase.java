/*
 * Shared base for the Robolectric tests of MainActivity. launch builds the screen through setup
 * and settles it; click, drawer and menu act like a tap and then run queued main-looper work, so
 * effects are visible when the call returns. Readers return view text, log rows, the latest toast
 * or dialog, and the next started intent. After each test both tunnel services are stopped and the
 * saved log entries cleared. The controller and activity fields are shared with subclasses, and
 * activity must be reassigned after controller.recreate().
 */
package renz.javacodez.ssh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.ConfigStore;
import unnamed.LogEntry;

/** Shared steps: start the screen as the launcher does, wait for its threads, read what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase
{
    /**
     * The controller is kept so tests can recreate the activity; activity is the instance every
     * helper reads.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity launch()
    {
        // setup drives the activity through create, start, resume and visible, as a launcher start
        // would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Lets the start-up update check end, then runs what waits on the main thread. */
    protected static void settle()
    {
        // getAllStackTraces lists live threads; each one named update-check is joined for up to 15
        // s, and one still running afterwards is left to run.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread.getName().equals("update-check"))
            {
                try { thread.join(15000); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
        }
        // Callbacks the joined thread posted wait on the main looper until this idle runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopTunnel()
    {
        // Both services are stopped on the application context whether or not the test started
        // them, then idled so their stop handling runs.
        InjectorService.stop(RuntimeEnvironment.getApplication());
        SSHTunnelService.stop(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        if (activity != null) activity.getSavedLogEntries().clear();
    }

    /** Runs the SSH service against a loopback port that never answers, so it stays "running" for a while. */
    protected void startSilentTunnel() throws Exception
    {
        // The bound socket completes TCP connects through its backlog of 50 but is never read or
        // answered, so the SSH handshake waits instead of failing.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ConfigStore store = new ConfigStore(RuntimeEnvironment.getApplication());
        // Tunnel type 2 is Direct, so the service connects straight to the SSH host and port.
        store.setTunnelType(2);
        store.setSshHost("127.0.0.1");
        store.setSshPort(String.valueOf(silent.getLocalPort()));
        // The service is built directly with the start action; startCommand gets flags 0 and start
        // id 1.
        Robolectric.buildService(SSHTunnelService.class, new Intent().setAction("START_SSH_SERVICE")).create().startCommand(0, 1);
        // The tunnel counts as started once the service logs its connecting line with the silent
        // port.
        waitFor(() -> logRows().contains("Connecting to 127.0.0.1:" + silent.getLocalPort()));
    }

    /** Runs what waits on the main thread until the condition holds; fails after 20 s. */
    protected void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        // Polls every 50 ms with a 20 s deadline, idling each round so the service's posted log
        // rows reach the list; the failure message includes the rows.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50))
        {
            assertTrue("timed out: " + logRows(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void click(int id)
    {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void drawer(int id)
    {
        ((NavigationView)activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void menu(int id)
    {
        // clickMenuItem delivers the options menu selection to the activity.
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id)
    {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    protected static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog()
    {
        return ShadowDialog.getLatestDialog();
    }

    protected List<String> logRows()
    {
        ListView log = activity.findViewById(R.id.logview);
        List<String> rows = new ArrayList<String>();
        // Rows are read from the adapter, not from views on screen, so scrolled-off rows are
        // included; each item is a LogEntry.
        for (int i = 0; i < log.getAdapter().getCount(); i++) rows.add(((LogEntry)log.getAdapter().getItem(i)).getText());
        return rows;
    }

    protected static Intent nextStartedActivity()
    {
        // Each call takes the next recorded intent off the queue, so a second call returns a later
        // intent or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static boolean shown(View view)
    {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return view.getVisibility() == View.VISIBLE;
    }
}

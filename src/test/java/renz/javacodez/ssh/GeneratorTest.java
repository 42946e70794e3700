/*
 * Tests for the payload generator dialog opened from the drawer. open types a host into the dialog
 * and generate presses Generate, then returns the main screen's payload field, so each test
 * compares exact payload strings for a set of options. Other tests check that an empty host and
 * Close leave the field untouched, and that the drawer refuses the generator with a toast for SSL,
 * Direct or a locked config.
 */
package renz.javacodez.ssh;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

import renz.javacodez.vpn.sshinjector.R;
import unnamed.SessionPrefs;

public class GeneratorTest extends TestBase
{
    /**
     * The isShowing assert fails early when the drawer action refused the generator and showed a
     * toast instead.
     */
    private Dialog open(String host)
    {
        drawer(R.id.menu_paygen);
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        ((EditText)dialog.findViewById(R.id.url_host)).setText(host);
        return dialog;
    }

    private String generate(Dialog dialog)
    {
        // A successful generate closes the dialog and writes the payload into payload_view.
        dialog.findViewById(R.id.generate_payload).performClick();
        assertFalse(dialog.isShowing());
        return text(R.id.payload_view);
    }

    @Test
    public void generatesIntoPayloadField()
    {
        launch();
        // With default options the payload is a CONNECT request with only a Host header.
        assertEquals("CONNECT [host_port] [protocol][crlf]Host: bug.example[crlf][crlf]", generate(open("bug.example")));
    }

    @Test
    public void everyOptionShapesThePayload()
    {
        launch();
        Dialog dialog = open("b.example");
        // Each checked box adds its header lines; forward_host adds both X-Forward-Host and
        // X-Forwarded-For.
        for (int box : new int[]{R.id.online_host, R.id.forward_host, R.id.reverse_proxy, R.id.paygen_proxy_auth, R.id.keep_alive, R.id.dual_connect})
        {
            ((CheckBox)dialog.findViewById(box)).setChecked(true);
        }
        // Delay split puts [delay_split] right after the first request line.
        dialog.findViewById(R.id.split_delay).performClick();
        ((Spinner)dialog.findViewById(R.id.request_method)).setSelection(1);
        ((Spinner)dialog.findViewById(R.id.query_mode)).setSelection(1);
        ((Spinner)dialog.findViewById(R.id.inject_method)).setSelection(2);
        assertEquals("GET b.example@[host_port] [protocol][crlf][delay_split]Host: b.example[crlf]X-Online-Host: b.example[crlf]"
            + "X-Forward-Host: b.example[crlf]X-Forwarded-For: b.example[crlf]Proxy-Authorization: Basic [auth][crlf]"
            + "Connection: Keep-Alive[crlf]Proxy-Connection: Keep-Alive[crlf][crlf]"
            + "GET http://b.example/ [protocol][crlf]Host: b.example[crlf][crlf]", generate(dialog));

        // The reopened dialog's payload has none of the earlier headers. Query mode 2 gives
        // [host_port]@host, inject method 1 puts the GET request first, and Instant split adds
        // [split] after its request line.
        dialog = open("b.example");
        dialog.findViewById(R.id.split_instant).performClick();
        ((Spinner)dialog.findViewById(R.id.query_mode)).setSelection(2);
        ((Spinner)dialog.findViewById(R.id.inject_method)).setSelection(1);
        assertEquals("GET http://b.example/ [protocol][crlf][split]Host: b.example[crlf][crlf]"
            + "CONNECT [host_port]@b.example [protocol][crlf]Host: b.example[crlf][crlf]", generate(dialog));
    }

    @Test
    public void emptyHostAndCloseLeaveThePayload()
    {
        launch();
        // A host made only of a space is refused as empty, so the check ignores surrounding
        // blanks.
        Dialog dialog = open(" ");
        dialog.findViewById(R.id.generate_payload).performClick();
        assertEquals("URL/Host is empty", toast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_generator_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Closing writes nothing: the payload field stays as empty as at launch.
        assertEquals("", text(R.id.payload_view));
    }

    @Test
    public void refusedForLockedConfigAndSslOrDirect() throws Exception
    {
        launch();
        // The SSL and Direct radio buttons each make the drawer item refuse with the same toast.
        click(R.id.tunnel_type_ssl);
        drawer(R.id.menu_paygen);
        assertEquals("Payload Generator not Available on SSL & Direct", toast());
        click(R.id.tunnel_type_direct);
        drawer(R.id.menu_paygen);
        assertEquals("Payload Generator not Available on SSL & Direct", toast());

        // The tunnel type is still Direct here, yet the locked message appears, so the lock is
        // checked before the tunnel type.
        SessionPrefs session = SessionPrefs.get(activity);
        session.saveJson("{\"Locked\":true}");
        session.commit();
        drawer(R.id.menu_paygen);
        assertEquals("Unabled to use Payload Generator. Config is Locked!", toast());
    }
}

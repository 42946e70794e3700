package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import renz.javacodez.vpn.sshinjector.R;

/**
 * The payload generator (generator_main). It writes a payload for a host from its choices, in the
 * tokens that InjectorService expands:
 * <ul>
 * <li>the tunnel request is "METHOD TARGET [protocol][crlf]" with a "Host: HOST" header, ended by
 * [crlf]; TARGET is [host_port], HOST@[host_port] (front query) or [host_port]@HOST (back query);
 * <li>the boxes add headers in this order: X-Online-Host, X-Forward-Host, X-Forwarded-For (reverse
 * proxy), Proxy-Authorization: Basic [auth], Connection: Keep-Alive, Proxy-Connection: Keep-Alive
 * (dual connect);
 * <li>front/back inject puts "GET http://HOST/ [protocol][crlf]Host: HOST[crlf][crlf]" before or after
 * the tunnel request;
 * <li>split and delay split put [split] or [delay_split] after the first line.
 * </ul>
 */
public class PayloadGeneratorDialog extends LinearLayout implements View.OnClickListener
{
    private final EditText host;
    private final RadioGroup split;
    private final Spinner method, inject, query;
    private BaseActivity listener;

    public PayloadGeneratorDialog(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int)(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.generator_main, this);
        host = findViewById(R.id.url_host);
        split = findViewById(R.id.split_group);
        method = spinner(R.id.request_method, R.array.request_methods);
        inject = spinner(R.id.inject_method, R.array.inject_methods);
        query = spinner(R.id.query_mode, R.array.query_modes);
        findViewById(R.id.generate_payload).setOnClickListener(this);
        findViewById(R.id.close_generator_dialog).setOnClickListener(this);
    }

    private Spinner spinner(int id, int entries)
    {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(ArrayAdapter.createFromResource(getContext(), entries, R.layout.spinner_item));
        return spinner;
    }

    public void setDismissListener(BaseActivity listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.close_generator_dialog)
        {
            listener.onDismissed();
            return;
        }
        String bugHost = host.getText().toString().trim();
        if (bugHost.isEmpty())
        {
            Toast.makeText(getContext(), "URL/Host is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        listener.onConfigReceived(build(bugHost));
    }

    private boolean checked(int id)
    {
        return ((CheckBox)findViewById(id)).isChecked();
    }

    private String build(String bugHost)
    {
        String[] targets = {"[host_port]", bugHost + "@[host_port]", "[host_port]@" + bugHost};
        StringBuilder request = new StringBuilder()
            .append(method.getSelectedItem()).append(' ').append(targets[query.getSelectedItemPosition()]).append(" [protocol][crlf]")
            .append("Host: ").append(bugHost).append("[crlf]");
        if (checked(R.id.online_host)) request.append("X-Online-Host: ").append(bugHost).append("[crlf]");
        if (checked(R.id.forward_host)) request.append("X-Forward-Host: ").append(bugHost).append("[crlf]");
        if (checked(R.id.reverse_proxy)) request.append("X-Forwarded-For: ").append(bugHost).append("[crlf]");
        if (checked(R.id.paygen_proxy_auth)) request.append("Proxy-Authorization: Basic [auth][crlf]");
        if (checked(R.id.keep_alive)) request.append("Connection: Keep-Alive[crlf]");
        if (checked(R.id.dual_connect)) request.append("Proxy-Connection: Keep-Alive[crlf]");
        request.append("[crlf]");

        String injected = "GET http://" + bugHost + "/ [protocol][crlf]Host: " + bugHost + "[crlf][crlf]";
        int injectMode = inject.getSelectedItemPosition();
        String payload = injectMode == 1 ? injected + request : injectMode == 2 ? request + injected : request.toString();

        int splitId = split.getCheckedRadioButtonId();
        if (splitId != R.id.split_instant && splitId != R.id.split_delay) return payload;
        int firstLine = payload.indexOf("[crlf]") + "[crlf]".length();
        return payload.substring(0, firstLine) + (splitId == R.id.split_delay ? "[delay_split]" : "[split]") + payload.substring(firstLine);
    }
}

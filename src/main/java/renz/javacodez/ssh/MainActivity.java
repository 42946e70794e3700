/*
 * MainActivity is the main screen of an SSH tunnel client. It shows two pager tabs: a home form
 * (tunnel-type radio group, a payload or SNI field and a remote proxy field) and a log list. When
 * Start is pressed, onClick validates the form and copies the settings into SessionPrefs if a
 * session exists, or into the activity's ConfigStore if not. It then asks for VPN consent, and
 * onActivityResult starts SSHTunnelService for tunnel type 2 or InjectorService for the other
 * types. The base class reports log lines and state changes through onLogEntry and onStateChanged,
 * which update the list, the status text and which controls are enabled. Configs can be imported
 * through a file picker and exported through a dialog, and a locked session keeps the form
 * read-only.
 */
package renz.javacodez.ssh;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import renz.javacodez.vpn.sshinjector.R;

import unnamed.EnvironmentGuard;
import unnamed.LogAdapter;
import unnamed.TabPagerAdapter;
import unnamed.UpdateChecker;
import unnamed.RemoteTextLoader;
import unnamed.UpdateListener;
import unnamed.ConfigStore;
import unnamed.LogEntry;
import unnamed.UpdateCheckCallback;
import unnamed.UpdateDialogListener;
import unnamed.FabAnimationListener;
import unnamed.ProxyAuthToggleListener;
import unnamed.ProxySaveListener;
import unnamed.ProxyCancelListener;
import unnamed.ExportDialogListener;
import unnamed.FilePickerListener;
import unnamed.LogScrollRunnable;
import unnamed.ExitConfirmListener;
import unnamed.ExitMinimizeListener;
import unnamed.BaseActivity;
import unnamed.TunnelController;
import unnamed.PayloadGeneratorDialog;
import unnamed.LogListener;
import unnamed.AppUtils;
import unnamed.ConfigCodec;
import unnamed.SessionPrefs;

public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, UpdateListener, LogListener, NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Raw list of LogEntry objects backing logAdapter. It is created in setupLogView, appended to
     * by addLogEntry, onLogEntry and restoreLogEntries, and joined into text by getLogText.
     */
    private List logEntries;
    private LogAdapter logAdapter;
    
    /**
     * Activity-wide ConfigStore. Radio changes and the no-session Start path write into it, and
     * showTunnelFields reads the payload and SNI from it. Several methods build their own local
     * ConfigStore instead of using this one.
     */
    private ConfigStore configStore;
    
    /**
     * Created in onCreate. The lifecycle methods drive it: attach in onCreate,
     * refresh/updateStatus/register in onResume, and release/updateStatus/reattach in onReload.
     */
    private TunnelController tunnelController;
    
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    
    private TabLayout tabLayout;
    
    private EditText payloadView;
    private TextView remoteProxyView;
    
    private ListView logView;
    
    private TextView statusView;
    
    private View configInfoLayout;
    private TextView configInfoText;
    
    private View proxyEditButton;
    
    private RadioGroup tunnelTypeGroup;
    
    private View remoteProxyLayout;
    
    private TextView payloadTitle;
    private View payloadHolder;
    
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    
    private Button startButton;
    private Button stopButton;
    
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabCopy;
    private FloatingActionButton fabDelete;
    
    /**
     * Set to true only by the drawer's update item and reset to false in onReload. showNoUpdate
     * displays its dialog only while this is true, so an automatic check stays silent when there
     * is nothing new.
     */
    private boolean updateRequested = false;
    
    /**
     * Holds the payload generator dialog so that onConfigReceived and onDismissed can close it. It
     * stays null until showPayloadGenerator has run once.
     */
    private AlertDialog activeDialog;
    /**
     * Payload field, remote proxy field and proxy edit button, assigned in onCreate. It must be
     * set before setControlsEnabled or updateControlsState iterate over it.
     */
    private View[] toggleViews;
    /**
     * Second ConfigStore, read by onStateChanged and onActivityResult to tell tunnel type 2 apart
     * from the other types.
     */
    private ConfigStore savedConfig;

    // Accessors used by the listener classes
    public static TextView getRemoteProxyView(MainActivity activity)
    {
        return activity.remoteProxyView;
    }

    /**
     * Delegates to firstElement, which gives null for an empty array instead of throwing.
     */
    public static String pickFirstElement(MainActivity activity, String[] values)
    {
        return activity.firstElement(values);
    }

    public static void launchUrl(MainActivity activity, String url)
    {
        activity.openUrl(url);
    }

    public static ListView getLogView(MainActivity activity)
    {
        return activity.logView;
    }

    /**
     * Hands an imported config string to importConfig, which decodes it, stores it and relaunches
     * the activity.
     */
    public static void applyImportedConfig(MainActivity activity, String importedStrings)
    {
        activity.importConfig(importedStrings);
    }

    public static List getLogEntries(MainActivity activity)
    {
        return activity.logEntries;
    }

    public static void toast(MainActivity activity, String msg)
    {
        activity.showToast(msg);
    }

    public static FloatingActionMenu getFabMenu(MainActivity activity)
    {
        return activity.fabMenu;
    }

    /**
     * Appends each entry's text plus a newline, so entries "A" and "B" give "A\nB\n". An empty
     * list gives an empty string.
     */
    private String getLogText()
    {
        StringBuilder sb = new StringBuilder();

        for (Object obj : logEntries)
        {
            LogEntry entry = (LogEntry)obj;
            sb.append(entry.getText()+"\n");
        }

        return sb.toString();
    }
    
    /**
     * The activity registers itself as the dismiss listener. The generator's result then reaches
     * onConfigReceived, which fills payloadView and closes activeDialog.
     */
    private void showPayloadGenerator() 
	{
		PayloadGeneratorDialog payloadDialog = new PayloadGeneratorDialog(this);
		payloadDialog.setDismissListener(this);
		activeDialog = new AlertDialog.Builder(this).create();
		activeDialog.setView(payloadDialog);
		activeDialog.show();
	}
	
	private void openAboutScreen() 
	{
		startActivity(new Intent(this, AboutActivity.class));
	}
	
	/**
	 * Ok and Minimize each get their own listener class. Cancel has a null listener, so it only
	 * closes the dialog.
	 */
	private void showExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Exit");
		builder.setMessage("Are you sure you want to Exit?");
		builder.setPositiveButton("Ok", new ExitConfirmListener(this));
		builder.setNegativeButton("Cancel", null);
		builder.setNeutralButton("Minimize", new ExitMinimizeListener(this));
		builder.show();
	}
	
	private String readText(EditText field) 
	{
		return field.getText().toString();
	}

	private String readTextView(TextView field) 
	{
		return field.getText().toString();
	}
	
	/**
	 * Checks only for length zero, so a string of spaces counts as filled in. A null value throws
	 * NullPointerException.
	 */
	private boolean isBlank(String value) 
	{
		return value.isEmpty();
	}
	
	private String firstElement(String[] Array)
    {
        return (0 < Array.length) ? Array[0] : null;
    }
	
	/**
	 * ACTION_VIEW with no catch, so a URL that no installed app can open throws
	 * ActivityNotFoundException here.
	 */
	private void openUrl(String url) 
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	/**
	 * Clears the ConfigStore first, decodes the string, replaces the stored session JSON with it,
	 * then copies fields from that JSON back into the ConfigStore. Because the clear comes first,
	 * a failure anywhere later leaves the store empty, and only a toast reports it.
	 */
	private void importConfig(String importedStrings) 
	{
		try 
		{
            ConfigStore configStore = new ConfigStore(this);
            configStore.clear();
            
            // Any failure here or in the JSON reads below goes to the catch block and shows the
            // exception message as a toast.
            String DecodesConfig = ConfigCodec.decode(importedStrings);
            
            SessionPrefs sessionPrefs = SessionPrefs.get(this);
            
            // An old session is cleared before the new JSON is saved, so no values from the
            // previous import remain.
            if (sessionPrefs.hasSession()) 
            {
                sessionPrefs.clear();
            }
            
            sessionPrefs.saveJson(DecodesConfig);
            sessionPrefs.commit();
            
            // isLocked is read after the new JSON has been committed. Locked configs pass payload,
            // proxy, port and SNI through ConfigStore.decodeValue, while unlocked ones copy these
            // values as stored.
            if (sessionPrefs.isLocked()) 
            {   
                JSONObject obj = new JSONObject(DecodesConfig);

                // getString and getInt throw JSONException when a key is absent, which aborts the
                // import at that field.
                configStore.setSshHost(obj.getString("SSH Host"));
                configStore.setSshPort(obj.getString("SSH Port"));
                configStore.setUsername(obj.getString("Username"));
                configStore.setPassword(obj.getString("Password"));
                configStore.setTunnelType(obj.getInt("TunnelType"));
                
                // Session type 0 carries payload and proxy settings and type 1 carries an SNI
                // host. Any other value leaves only the SSH fields and tunnel type set.
                if (sessionPrefs.getSessionType() == 0) 
                {
                    configStore.setPayload(ConfigStore.decodeValue(obj.getString("Payload")));
                    configStore.setProxy(ConfigStore.decodeValue(obj.getString("Proxy")));
                    configStore.setProxyPort(ConfigStore.decodeValue(obj.getString("ProxyPort")));
                    configStore.setProxyAuth(obj.getBoolean("ProxyAuth"));
                    configStore.setProxyUser(obj.getString("ProxyUser"));
                    configStore.setProxyPass(obj.getString("ProxyPass"));
                    
                }
                else if (sessionPrefs.getSessionType() == 1) 
                {
                    configStore.setSni(ConfigStore.decodeValue(obj.getString("Sni")));
                }
            
            // Relaunching with CLEAR_TOP and NEW_TASK recreates the screen, so onCreate reads the
            // freshly imported values.
            Intent i = new Intent(this, getClass());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            }
            else 
            {
                JSONObject obj = new JSONObject(DecodesConfig);

                configStore.setSshHost(obj.getString("SSH Host"));
                configStore.setSshPort(obj.getString("SSH Port"));
                configStore.setUsername(obj.getString("Username"));
                configStore.setPassword(obj.getString("Password"));
                configStore.setTunnelType(obj.getInt("TunnelType"));

                if (sessionPrefs.getSessionType() == 0) 
                {
                    configStore.setPayload(obj.getString("Payload"));
                    configStore.setProxy(obj.getString("Proxy"));
                    configStore.setProxyPort(obj.getString("ProxyPort"));
                    configStore.setProxyAuth(obj.getBoolean("ProxyAuth"));
                    configStore.setProxyUser(obj.getString("ProxyUser"));
                    configStore.setProxyPass(obj.getString("ProxyPass"));
                }
                else if (sessionPrefs.getSessionType() == 1) 
                {
                    configStore.setSni(obj.getString("Sni"));
                }

            // The unlocked branch relaunches in the same way as the locked branch.
            Intent i = new Intent(this, getClass());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            }
		} 
		catch (Exception e) 
		{
            showToast("Error parsing config: " + e.getMessage());
		}
	}
	
	private void showToast(String msg) 
	{
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

    /**
     * Applies one flag to the toggleViews and to each child of the radio group, so the tunnel type
     * is locked along with the fields.
     */
    private void setControlsEnabled(boolean enabled) 
    {
        for (View v : toggleViews) 
        {
            v.setEnabled(enabled);
        }

        for (int i = 0; i < tunnelTypeGroup.getChildCount(); i++) 
        {
            tunnelTypeGroup.getChildAt(i).setEnabled(enabled);
        }
    }
	
	/**
	 * Type 0 shows the payload field and the remote proxy row. Type 1 reuses the same field for
	 * the SNI host and hides the proxy row. Type 2 hides the whole payload holder. Any other value
	 * changes nothing.
	 */
	private void showTunnelFields(int Type)
	{
		if (Type == 0) 
		{
			payloadHolder.setVisibility(View.VISIBLE);
			payloadTitle.setText("Payload");
			// The hint and text are set again on each switch because the one EditText serves both
			// payload and SNI.
			payloadView.setHint(getString(R.string.payload_hint));
			payloadView.setText(configStore.getPayload());
			remoteProxyLayout.setVisibility(View.VISIBLE);
		}
		else if (Type == 1)
		{
			payloadHolder.setVisibility(View.VISIBLE);
			payloadTitle.setText("SNI");
			payloadView.setText(configStore.getSni());
			payloadView.setHint("(SNI) Host");
			remoteProxyLayout.setVisibility(View.GONE);
		}
		else if (Type == 2)
		{
			payloadHolder.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Despite its name, the flag means idle. True enables the inputs and shows Start, and false
	 * disables them and shows Stop. A locked session keeps the inputs disabled whatever the flag
	 * is, but the buttons still swap.
	 */
	private void updateControlsState(boolean isConnected) 
    {
        SessionPrefs prefs = SessionPrefs.get(this);
        if (prefs.isLocked()) 
        {
            for (View v : toggleViews){v.setEnabled(false);}
            for (int i = 0; i < tunnelTypeGroup.getChildCount(); i++) 
            {
                tunnelTypeGroup.getChildAt(i).setEnabled(false);
            }
        } 
        else 
        {
            for (View v : toggleViews) v.setEnabled(isConnected);
            for (int i = 0; i < tunnelTypeGroup.getChildCount(); i++) 
            {
                tunnelTypeGroup.getChildAt(i).setEnabled(isConnected);
            }
        }
        
        if (!isConnected) 
        {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        } 
        else 
        {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Only appends to the list. Callers that need the list redrawn call notifyDataSetChanged
	 * afterwards, as the delete handler does.
	 */
	private void addLogEntry(String text)
	{
		LogEntry entry = new LogEntry();
	    entry.text = text;
		logEntries.add(entry);
	}
	
	private void setupLogView()
	{
		// The list is new here, so the device info and version lines become its first two entries.
		logEntries = new ArrayList();
		logAdapter = new LogAdapter(this, logEntries);
		logView.setAdapter(logAdapter);
		logView.setScrollIndicators(null, null);
		// The scrollbar fades out one second after scrolling stops.
		logView.setScrollBarFadeDuration(1000);
		
		if (logEntries.size() == 0)
		{
			String device_info = AppUtils.getDeviceInfo();
			String app_version = AppUtils.getVersionName(this);
			addLogEntry(device_info);
			addLogEntry("Application version: " + app_version);
		}
		
		fabMenu = findViewById(R.id.fab_menu);
		fabCopy = findViewById(R.id.fab_copy);
		fabDelete = findViewById(R.id.fab_delete);
		
		// Touching outside the open FAB menu closes it.
		fabMenu.setClosedOnTouchOutside(true);
		
		fabCopy.setOnClickListener(this);
		fabDelete.setOnClickListener(this);
		
		setupFabAnimation();
	}
	
	/**
	 * The result comes back through the UpdateListener callbacks, showNoUpdate or
	 * showUpdateDialog.
	 */
	private void checkForUpdates()
	{
		RemoteTextLoader loader = new RemoteTextLoader(this);
		loader.setUrl("https://pastebin.com/raw/PASTE_ID");
		loader.setListener(this);
		loader.load();
	}
	
	/**
	 * The menu icon shrinks from 1 to 0.2 on both axes over 50 ms. It then grows back from 0.2 to
	 * 1 over 150 ms, starting after the shrink, for 200 ms in total. The overshoot interpolator
	 * with tension 2 makes the grow pass beyond full size before settling.
	 */
	private void setupFabAnimation()
	{
        AnimatorSet open = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 1f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 1f, 0.2f);
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 0.2f, 1f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 0.2f, 1f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);
        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        // Only the grow-back phase reports its events to FabAnimationListener.
        scaleInX.addListener(new FabAnimationListener(this));

        open.play(scaleOutX).with(scaleOutY);
        open.play(scaleInX).with(scaleInY).after(scaleOutX);
        open.setInterpolator(new OvershootInterpolator(2));

        fabMenu.setIconToggleAnimatorSet(open);
	}
	
	/**
	 * Fills the dialog from a fresh ConfigStore. The save listener gets every field, that store
	 * and the dialog, so it can write the edits and close the dialog. Nothing is saved unless Save
	 * is pressed.
	 */
	private void showProxyDialog()
	{
	    ConfigStore configStore =  new ConfigStore(this);
		View view = getLayoutInflater().inflate(R.layout.proxy_dialog, null);
		
		EditText proxyHost = view.findViewById(R.id.dialog_proxy);
		EditText proxyPort = view.findViewById(R.id.dialog_proxy_port);
		CheckBox proxyAuthCheck = view.findViewById(R.id.proxy_authentication);
		View proxy_auth_layout = view.findViewById(R.id.proxy_auth_layout);
		EditText proxyUser = view.findViewById(R.id.proxy_username);
		EditText proxyPass = view.findViewById(R.id.proxy_password);
		Button proxySave = view.findViewById(R.id.proxy_dialog_save);
		Button proxyCancel = view.findViewById(R.id.proxy_dialog_cancel);
		
		proxyHost.setText(configStore.getProxy());
		proxyPort.setText(configStore.getProxyPort());
		proxyAuthCheck.setChecked(configStore.isProxyAuth());
		proxyUser.setText(configStore.getProxyUser());
		proxyPass.setText(configStore.getProxyPass());
		
		
		// The auth toggle listener receives the credentials layout, so checking the box can change
		// it without the dialog being rebuilt.
		proxyAuthCheck.setOnCheckedChangeListener(new ProxyAuthToggleListener(this,proxy_auth_layout));
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(view);
		
		proxySave.setOnClickListener(new ProxySaveListener(this,
                											proxyUser, 
                											proxyPass, 
                											proxyHost, 
                											proxyPort, 
                											proxyAuthCheck, 
                											configStore, 
                											dialog));

		proxyCancel.setOnClickListener(new ProxyCancelListener(this,dialog));
		dialog.show();
	}

	/**
	 * Request code 1 here matches case 1 in onRequestPermissionsResult, which opens the picker
	 * once access is granted.
	 */
	private void requestImportPermission()
	{
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
		}
		else
		{
			showFilePicker();
		}
	}
    
	/**
	 * VpnService.prepare returns null when consent was already given. In that case
	 * onActivityResult is called directly with request 0 and RESULT_OK, taking the same path as a
	 * granted consent screen.
	 */
	private void requestVpnPermission()
	{
		Intent i = VpnService.prepare(this);
		if (i != null)
		{
			startActivityForResult(i, 0);
		}
		else
		{
			onActivityResult(0, RESULT_OK, null);
		}
	}

	/**
	 * Code 1 is for import and code 2 for export. The loop handles each result on its own: a
	 * granted entry runs the action and a denied one shows a toast. Only one permission is
	 * requested per code, so at most one of these happens.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 1:
				if (grantResults.length > 0)
				{
					for (int i = 0; i < grantResults.length; i++)
					{
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
						{
							showFilePicker();
						}
						else
						{
							showToast("You need to grant permission to import config!");
						}
					}
				}
				break;
			case 2:
				if (grantResults.length > 0)
				{
					for (int i = 0; i < grantResults.length; i++)
					{
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
						{
							showExportDialog();
						}
						else
						{
							showToast("You need to grant permission to export config!");
						}
					}
				}
				break;
			default:
				break;
		}
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	
	/**
	 * From Android 8.0 the service is started with startForegroundService, which obliges it to
	 * call startForeground shortly after it starts. Older versions use a plain startService.
	 */
	private void startTunnelService()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			startForegroundService(new Intent(this,SSHTunnelService.class).setAction("START_SSH_SERVICE"));
		}
		else
		{
			startService(new Intent(this,SSHTunnelService.class).setAction("START_SSH_SERVICE"));		
		}
	}
	
	/**
	 * Same version split as startTunnelService, with the injector service and its own action
	 * string.
	 */
	private void startInjectorService()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			startForegroundService(new Intent(this,InjectorService.class).setAction("START_INJECTOR"));
		}
		else
		{
			startService(new Intent(this,InjectorService.class).setAction("START_INJECTOR"));		
		}
	}
	
	/**
	 * The lock checkbox starts out checked, and the info field is filled with the stored config
	 * info. One listener instance handles both the OK and Cancel buttons and receives every field
	 * plus the dialog.
	 */
	private void showExportDialog()
	{
		ConfigStore configStore = new ConfigStore(this);
		View view = getLayoutInflater().inflate(R.layout.export_config, null);
		EditText config_name = view.findViewById(R.id.export_dialog_config_name);
		CheckBox config_lock = view.findViewById(R.id.export_locked_config);
		EditText config_info = view.findViewById(R.id.export_config_info);
		CheckBox anti_torrent = view.findViewById(R.id.export_config_anti_torrent);
		CheckBox lockAndUnlocked = view.findViewById(R.id.export_config_lock_and_unlocked);
		
		config_info.setText(configStore.getConfigInfo());
		config_lock.setChecked(true);
		Button config_save = view.findViewById(R.id.export_dialog_ok);
		Button config_cancel = view.findViewById(R.id.export_dialog_cancel);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        
		ExportDialogListener listener = new ExportDialogListener(this,
																 config_name, 
																 configStore, 
                												 config_info, 
																 config_lock, 
    															 anti_torrent, 
																 lockAndUnlocked, 
																 dialog);
		config_save.setOnClickListener(listener);
		config_cancel.setOnClickListener(listener);
		dialog.show();
	}
	
	/**
	 * Lets the user pick a single file starting at the external storage root. The selection is
	 * delivered to FilePickerListener.
	 */
	private void showFilePicker()
	{
		DialogProperties properties = new DialogProperties();
		properties.root = Environment.getExternalStorageDirectory();
		properties.selection_mode = DialogConfigs.SINGLE_MODE;
		properties.selection_type = DialogConfigs.FILE_SELECT;
		FilePickerDialog dialog = new FilePickerDialog(this, properties);
		dialog.setTitle("Select Config");
		FilePickerListener listener = new FilePickerListener(this);
		dialog.setDialogSelectionListener(listener);
		dialog.show();
	}


    /**
     * Called for both automatic and user-requested checks. The builder is always prepared, but it
     * is shown only when updateRequested is set.
     */
    @Override
	public void showNoUpdate(String Version)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("No Update");
		builder.setMessage("Sorry there's no Update Available yet. Your current App Version is " + Version);
		builder.setPositiveButton("Ok", null);
		if (updateRequested == true)
		{
			builder.show();
		}
	}

	/**
	 * Version and Message fill the dialog views. The listener gets Link and the dialog, and
	 * handles both the store button and the close view.
	 */
	@Override
	public void showUpdateDialog(String Version, String Message, String Link, String PlayStoreLink)
	{
		View update_dialog = getLayoutInflater().inflate(R.layout.app_update_dialog, null);
		TextView notification_version = update_dialog.findViewById(R.id.newVersion_update);
		TextView notification_message = update_dialog.findViewById(R.id.whats_new);
		Button button_playstore = update_dialog.findViewById(R.id.btn_update_playstore);
		View btn_dialog_close = update_dialog.findViewById(R.id.close_update_dialog);
		notification_version.setText(Version);
		notification_message.setText(Message);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(update_dialog);

		UpdateDialogListener listener = new UpdateDialogListener(this, Link, dialog);
		button_playstore.setOnClickListener(listener);
		btn_dialog_close.setOnClickListener(listener);
		dialog.show();
	}

	/**
	 * The payload generator opens only when the session is unlocked and the checked radio is at
	 * position 0. Positions 1 and 2 are refused with a toast. Every item closes the drawer if it
	 * is open, and the method returns true for all items.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_paygen:
		
			  if (SessionPrefs.get(this).isLocked()) 
			    {
                    showToast("Unabled to use Payload Generator. Config is Locked!");
                } 
                else 
                {
                    // The tunnel type is the checked radio button's position in the group, the
                    // same mapping that onCheckedChanged stores.
                    int Type = tunnelTypeGroup.indexOfChild(tunnelTypeGroup.findViewById(tunnelTypeGroup.getCheckedRadioButtonId()));
                    if (Type == 1 || Type == 2)
                    {
                    showToast("Payload Generator not Available on SSL & Direct");
                    }
                    else
                    {
                    showPayloadGenerator();
                    }
			    }
			    break;
            case R.id.menu_ssh_settings:
			startActivity(new Intent(this,SSHPreference.class));
			break;
			// Opens the system radio info screen by its component name. Devices where that
			// activity is missing or protected throw, and the exception is ignored.
			case R.id.menu_radio_network:
			Intent radio = new Intent();
			ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.RadioInfo"); 
			radio.setComponent(cn); 
			radio.setAction(Intent.ACTION_MAIN); 
			try
			{
			    startActivity(radio);
			}
			catch (ActivityNotFoundException | SecurityException ignored) {}
			break;
			case R.id.menu_updates:
			// Marks the check as user-initiated so that a "no update" answer produces a dialog.
			updateRequested = true;
			checkForUpdates();
			break;
			case R.id.menu_facebook:
			openUrl("https://m.facebook.com/example.profile");
			break;
			case R.id.menu_about:
            openAboutScreen();
			break;
		}
		if (drawerLayout.isDrawerOpen(GravityCompat.START))
		{
			drawerLayout.closeDrawers();
		}
		return true;
	}

	@Override
	public void onStatusText(String status)
	{
	}

	/**
	 * The scroll runnable is posted rather than run directly, so it runs after the list has taken
	 * in the new row.
	 */
	@Override
	public void onLogEntry(LogEntry log)
	{
		logEntries.add(log);
		logAdapter.notifyDataSetChanged();
		logView.post(new LogScrollRunnable(this));
		super.onLogEntry(log);
	}

	/**
	 * state is a string resource id, so setText(int) shows that string. Connected, connecting,
	 * auth and reconnecting disable the inputs and show Stop. Any other id only changes the text.
	 */
	@Override
	public void onStateChanged(int state)
	{
		statusView.setText(state);
		switch (state)
		{
		    case R.string.state_connected:
            case R.string.state_connecting:
            case R.string.state_auth:
                updateControlsState(false);
		    break;
			case R.string.state_reconnecting:
                updateControlsState(false);
            break;
			case R.string.state_disconnected:
			// After a disconnect, type 2 re-enables the form directly. Other types re-enable it
			// only when InjectorService reports that it is no longer running.
			if (savedConfig.getTunnelType() == 2) 
			{
			    updateControlsState(true);
			} 
			else 
			{
			    updateControlsState(!InjectorService.running);
			}		
			break;
		}
        super.onStateChanged(state);
	}


    /**
     * Receives generated text from the payload generator, puts it in the field and closes the
     * dialog stored in activeDialog.
     */
    @Override
    public void onConfigReceived(String config) 
    {
        payloadView.setText(config);
        activeDialog.dismiss();
    }
	
    @Override
    public void onDismissed() 
    {
        activeDialog.dismiss();
    }
    /**
     * Request 0 is VPN consent, whether from the system screen or from the direct call in
     * requestVpnPermission. Type 2 starts the SSH tunnel service directly, and every other type
     * starts the injector service.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data)
    {
        switch (request)
        {
            case 0:
                if (result == RESULT_OK)
                {
                    if (savedConfig.getTunnelType() == 2)
                    {
                      startTunnelService();
                    }
                    else
                    {
                      startInjectorService();  
                    }
                }
                else
                {
                    showToast("VPN Service permission canceled");
                }
                break;
            default:
                break;
        }
        super.onActivityResult(request,result,data);
    }
	/**
	 * The radio's position becomes the stored tunnel type: 0 for payload, 1 for SNI, 2 for direct.
	 * Reordering the buttons in the layout would change which type each one selects.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int id)
	{
		switch (radiogroup.getId())
		{
			case R.id.tunnel_type:
				View radiobutton = radiogroup.findViewById(id);
		        int index = radiogroup.indexOfChild(radiobutton);
		        configStore.setTunnelType(index);
				showTunnelFields(index);
				break;
		}
	}
	
	/**
	 * Start with a locked session skips all validation and goes straight to VPN consent. An
	 * unlocked session validates the form, copies the values into SessionPrefs and commits them.
	 * With no session, the form is validated against this.configStore and payload, proxy or SNI
	 * are written there. The first failed check shows its toast and stops.
	 */
	@Override
	public void onClick(View view)
	{
		int view_id = view.getId();
		if (view_id == R.id.start_vpn)
		{
			String payload = readText(payloadView);
			String remote_proxy = readTextView(remoteProxyView);
			View radiobutton = tunnelTypeGroup.findViewById(tunnelTypeGroup.getCheckedRadioButtonId());
		    int index = tunnelTypeGroup.indexOfChild(radiobutton);
			ConfigStore configStore = new ConfigStore(this);
            SessionPrefs sessionPrefs = SessionPrefs.get(this);
            if (sessionPrefs.hasSession()) 
            {
                if (sessionPrefs.isLocked()) 
                {
                    requestVpnPermission();
                }
                else
                {
                    if (index == 0)
                    {
                        if (remote_proxy.isEmpty())
                        {
                            showToast("Remote Proxy is Empty");
                        }
                        else if (remote_proxy.split(":").length < 2)
                        {
                            showToast("Remote Proxy (Host IP:Port) missing");
                        }
                        else if (isBlank(payload))
                        {
                            showToast("Payload is Empty");
                        }
                        else if (isBlank(configStore.getSshHost()))
                        {
                            showToast("SSH Host is Empty");
                        }
                        else if (isBlank(configStore.getSshPort()))
                        {
                            showToast("SSH Port is Empty");
                        }
                        else if (isBlank(configStore.getUsername()))
                        {
                            showToast("Username is Empty");
                        }
                        else if (isBlank(configStore.getPassword()))
                        {
                            showToast("Password is Empty");
                        }
                        else
                        {
                            String[] remote_proxy_parts = remote_proxy.split(":");
                            String proxy_host = firstElement(remote_proxy_parts);
                            String proxy_port = remote_proxy_parts[1];
                            // An exception from a setter or from commit is swallowed, so no VPN
                            // request follows and no message appears.
                            try 
                            {
                                sessionPrefs.setPayload(payload);
                                sessionPrefs.setProxy(proxy_host);
                                sessionPrefs.setProxyPort(proxy_port);
                                sessionPrefs.setSshHost(configStore.getSshHost());
                                sessionPrefs.setSshPort(configStore.getSshPort());
                                sessionPrefs.setUsername(configStore.getUsername());
                                sessionPrefs.setPassword(configStore.getPassword());
                                sessionPrefs.setProxyAuth(configStore.isProxyAuth());
                                sessionPrefs.setProxyUser(configStore.getProxyUser());
                                sessionPrefs.setProxyPass(configStore.getProxyPass());
                                sessionPrefs.setTunnelType(configStore.getTunnelType());
                                sessionPrefs.commit();
                                requestVpnPermission();
                            } 
                            catch (Exception e) 
                            {
                            }
                        }
                    }
                    else if (index == 1)
                    {
                        if (isBlank(payload))
                        {
                            showToast("SNI Host is Empty");
                        }
                        else if (isBlank(configStore.getSshHost()))
                        {
                            showToast("SSH Host is Empty");
                        }
                        else if (isBlank(configStore.getSshPort()))
                        {
                            showToast("SSH Port is Empty");
                        }
                        else if (isBlank(configStore.getUsername()))
                        {
                            showToast("Username is Empty");
                        }
                        else if (isBlank(configStore.getPassword()))
                        {
                            showToast("Password is Empty");
                        }
                        else
                        {
                            try 
                            {
                                sessionPrefs.setSni(payload);
                                sessionPrefs.setSshHost(configStore.getSshHost());
                                sessionPrefs.setSshPort(configStore.getSshPort());
                                sessionPrefs.setUsername(configStore.getUsername());
                                sessionPrefs.setPassword(configStore.getPassword());
                                sessionPrefs.setTunnelType(configStore.getTunnelType());
                                sessionPrefs.commit();
                                requestVpnPermission();
                            } 
                            catch (JSONException e) 
                            {
                            }
                        }
                    }
                    else if (index == 2)
                    {
                        // The direct type copies only the SSH login fields and tunnel type, with
                        // no validation.
                        try 
                        {
                        sessionPrefs.setSshHost(configStore.getSshHost());
                        sessionPrefs.setSshPort(configStore.getSshPort());
                        sessionPrefs.setUsername(configStore.getUsername());
                        sessionPrefs.setPassword(configStore.getPassword());
                        sessionPrefs.setTunnelType(configStore.getTunnelType());
                        sessionPrefs.commit();
                        requestVpnPermission();
                        } 
                        catch (Exception e) 
                        {
                            
                        }
                    }
                }    
            }
            else
            {
                if (index == 0)
                    {
                        if (remote_proxy.isEmpty())
                        {
                            showToast("Remote Proxy is Empty");
                        }
                        else if (remote_proxy.split(":").length < 2)
                        {
                            showToast("Remote Proxy (Host IP:Port) missing");
                        }
                        else if (isBlank(payload))
                        {
                            showToast("Payload is Empty");
                        }
                        else if (isBlank(this.configStore.getSshHost()))
                        {
                            showToast("SSH Host is Empty");
                        }
                        else if (isBlank(this.configStore.getSshPort()))
                        {
                            showToast("SSH Port is Empty");
                        }
                        else if (isBlank(this.configStore.getUsername()))
                        {
                            showToast("Username is Empty");
                        }
                        else if (isBlank(this.configStore.getPassword()))
                        {
                            showToast("Password is Empty");
                        }
                        else
                        {
                            String[] remote_proxy_parts = remote_proxy.split(":");
                            String proxy_host = firstElement(remote_proxy_parts);
                            String proxy_port = remote_proxy_parts[1];
                            configStore.setPayload(payload);
                            configStore.setProxy(proxy_host);
                            configStore.setProxyPort(proxy_port);
                            requestVpnPermission();
                        }
                    }
                    else if (index == 1)
                    {
                        if (isBlank(payload))
                        {
                            showToast("SNI Host is empty!");
                        }
                        else if (isBlank(this.configStore.getSshHost()))
                        {
                            showToast("SSH Host is Empty");
                        }
                        else if (isBlank(this.configStore.getSshPort()))
                        {
                            showToast("SSH Port is Empty");
                        }
                        else if (isBlank(this.configStore.getUsername()))
                        {
                            showToast("Username is Empty");
                        }
                        else if (isBlank(this.configStore.getPassword()))
                        {
                            showToast("Password is Empty");
                        }
                        else
                        {
                            this.configStore.setSni(payload);
                            requestVpnPermission();
                        }
                    }
                    else if (index == 2)
                    {
                            // Without a session, the direct type goes straight to VPN consent with
                            // no field checks.
                            requestVpnPermission();
                    }
            }
                    // Runs after every Start press, including presses that failed validation.
                    tunnelController.refresh();
		}
		else if (view_id == R.id.stop_vpn)
		{
			stopVpn();
		}
		else if (view_id == R.id.fab_copy)
		{
			// This is the text-only android.text.ClipboardManager. setText replaces whatever the
			// clipboard held.
			ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(getLogText());
			fabMenu.toggle(true);
			showToast("Log Copied!");
		}
		else if (view_id == R.id.fab_delete)
		{
			// Clearing also empties the base class's saved entries so that restoreLogEntries does
			// not bring them back. The two header lines and a "Log Cleared" marker are then added
			// again.
			if (logEntries.size() > 0)
			{
				logEntries.clear();
			    if (getSavedLogEntries() != null)
			    {
			      getSavedLogEntries().clear();
			    }
				addLogEntry(AppUtils.getDeviceInfo());
		        addLogEntry("Application version: " + AppUtils.getVersionName(this));
		        addLogEntry("Log Cleared");
		        logAdapter.notifyDataSetChanged();
			}
			fabMenu.toggle(true);
		}
		else if (view_id == R.id.proxy_edit)
		{
			showProxyDialog();
		}

	}
	@Override
	public void onCreate(Bundle bundle)
	{
	    // Runs before super.onCreate and before any view exists.
	    EnvironmentGuard.check(this, "com.aide.ui");
	    
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		
		// The editor is created once and kept in a field for later writes.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		savedConfig =  new ConfigStore(this);
		
		AppUtils.init(this);
		
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		configStore = new ConfigStore(this);

		toolbar = findViewById(R.id.toolbar);
		drawerLayout = findViewById(R.id.drawer_main);
		navigationView = findViewById(R.id.navigation);
		viewPager = findViewById(R.id.viewpager);
		tabLayout = findViewById(R.id.tablayout);
		payloadView = findViewById(R.id.payload_view);
		remoteProxyView = findViewById(R.id.remoteproxy_view);
		logView = findViewById(R.id.logview);
		statusView = findViewById(R.id.status_view);
		configInfoLayout = findViewById(R.id.config_info_layout);
		configInfoText = findViewById(R.id.config_info);
		proxyEditButton = findViewById(R.id.proxy_edit);
		tunnelTypeGroup = findViewById(R.id.tunnel_type);
        remoteProxyLayout = findViewById(R.id.main_proxy_layout);
        payloadTitle = findViewById(R.id.payload_tilte);
        payloadHolder = findViewById(R.id.payload_holder);
        startButton = findViewById(R.id.start_vpn);
        stopButton = findViewById(R.id.stop_vpn);
        

	    tunnelController = new TunnelController(this);
        
		setSupportActionBar(toolbar);
		
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.app_name,R.string.app_name);
		drawerToggle.syncState();
		drawerLayout.setDrawerListener(drawerToggle);
		
		pagerAdapter = new TabPagerAdapter(this);
		pagerAdapter.setTitles(new String[]{"Home","Log"});
		// There are only two pages, so a limit of 2 keeps both retained when the user switches
		// tabs.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		
		setupLogView();
		
		SessionPrefs sessionPrefs = SessionPrefs.get(this);
		
		// Config info is shown only when a session exists. getConfigInfo can throw JSONException,
		// which is ignored, leaving the info views untouched.
		if (sessionPrefs.hasSession())
		{
			try 
			{
                String ConfigInfo = sessionPrefs.getConfigInfo();
                if (!ConfigInfo.isEmpty())
                {
                    configInfoText.setText(ConfigInfo);
                    configInfoLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    configInfoText.setVisibility(View.GONE);
                }
		    }
		    catch(JSONException e)
		    {   
		    }
		}

        // The combined host:port text appears only when both parts are stored. Otherwise the field
        // keeps its layout default.
        if (!configStore.getProxy().isEmpty() && !configStore.getProxyPort().isEmpty()) 
        {
            remoteProxyView.setText(configStore.getProxy() + ":" + configStore.getProxyPort());
        } 
        
		// Covers the case where the injector is not running at startup. restoreLogEntries and
		// onStateChanged set the status text later.
		if (!InjectorService.running)
		{
			statusView.setText("Disconnected");
		}

        ((RadioButton)tunnelTypeGroup.getChildAt(configStore.getTunnelType())).setChecked(true);
        
        // Must be assigned before setControlsEnabled below, which iterates it.
        toggleViews = new View[]{payloadView,remoteProxyView, proxyEditButton};
        // A locked session starts with the form disabled.
        setControlsEnabled(!sessionPrefs.isLocked());
        showTunnelFields(configStore.getTunnelType());
        
        tunnelController.attach();
        
		proxyEditButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		// Registered after the saved tunnel type has been checked, so restoring it in onCreate
		// does not call onCheckedChanged.
		tunnelTypeGroup.setOnCheckedChangeListener(this);
		navigationView.setNavigationItemSelectedListener(this);
		
		View navigation_header = navigationView.getHeaderView(0);
		TextView drawer_app_version = navigation_header.findViewById(R.id.drawer_app_version);
		drawer_app_version.setText(AppUtils.getVersionName(this));
		
		UpdateChecker checker = new UpdateChecker(this); 
        checker.setCallback(new UpdateCheckCallback(this));
        
        // Any exception from the startup update check is ignored, so it cannot stop onCreate.
        try{checker.check();}catch(Exception e){}
        
		acquireResources();
		
		// If the pdnsd extraction fails, only a toast reports it and startup goes on.
		try
		{
		AppUtils.extractPdnsd(this);
		}
		catch (IOException e)
		{
		showToast("Extract Pdnsd Error: "+e.getMessage());
		}
	}

	@Override
	public void onDestroy()
	{
		// Exceptions from releasing resources are swallowed so that super.onDestroy still runs.
		try {
			releaseResources();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	@Override
	public void onReload()
	{
		tunnelController.release();
        tunnelController.updateStatus();
        tunnelController.reattach();
        // Reset before the check, so a reload stays silent unless an update is found.
        updateRequested = false;
        checkForUpdates();
		super.onReload();
	}
	
	@Override
	public void onResume() 
	{
	    // Refreshes and re-registers the controller before the base class resumes.
	    tunnelController.refresh();
        tunnelController.updateStatus();
        tunnelController.register();
		super.onResume();
	}
	
	@Override
	public void restoreLogEntries()
	{
        // Appends the saved entries and notifies the adapter once per entry.
        for (LogEntry entry : getSavedLogEntries())
		{
			 logEntries.add(entry);
		     logAdapter.notifyDataSetChanged();
     	}
     	// The current tunnel status is replayed through onStateChanged so that the status text and
     	// controls match it. A status of 0 is treated as disconnected.
     	int state = tunnelState.getStatus();
        if (state != 0) 
        {
            onStateChanged(state);
        } 
        else 
        {
            onStateChanged(R.string.state_disconnected);
        }
		super.restoreLogEntries();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
	}
	    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Import is blocked while the injector runs. Export needs the SSH tunnel service running,
        // plus write permission requested with code 2. Clear data is blocked while the service
        // runs. Otherwise it empties both stores and relaunches the activity so the form shows the
        // defaults.
        switch (item.getItemId())
        {
            case R.id.menu_import_config:
				if (InjectorService.running)
				{
					showToast("Stop the app first!");
				}
				else
				{
                    requestImportPermission();
				}
                   break;
            case R.id.menu_export_config:
				if (SSHTunnelService.isRunning())
				{
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}
					else
					{
						showExportDialog();
					}
				}
				else
				{
					showToast("You need to Start the app first!");
				}
                   break;
            case R.id.menu_clear_data:
				if (SSHTunnelService.isRunning())
				{
					showToast("Stop the app first!");
				}
				else
				{
				ConfigStore configStore = new ConfigStore(this);
                configStore.clear();
       	        SessionPrefs sessionPrefs = SessionPrefs.get(this);
                sessionPrefs.clear();
				Intent i = new Intent(this, getClass());
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				}
                   break;
            case R.id.home_menu_ssh_settings:
                startActivity(new Intent(this,SSHPreference.class));
                break;
        }
        // The base class's answer is returned for every item, including the ones handled here.
        return super.onOptionsItemSelected(item);
    }
	
    /**
     * Back opens the exit dialog and consumes the event. Every other key returns false without
     * reaching the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            showExitDialog();
            return true;
        }
        return false;
    }

    /**
     * Public and takes a View, the signature a layout's android:onClick attribute needs. If no
     * mail app can handle the mailto link, the exception is ignored.
     */
    public void sendEmail(View view)
    {
        try 
        {
            String addressesTO = "developer@mail.example";
            String subject = "SSH Injecto";
            String MessageBody = "";

            //Intent with Action View
            Intent emailintent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + addressesTO));

            emailintent.putExtra(Intent.EXTRA_EMAIL, addressesTO);
            emailintent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailintent.putExtra(Intent.EXTRA_TEXT, MessageBody);

            startActivity(emailintent);

        } 
        catch (ActivityNotFoundException ignored) {}
    }
}

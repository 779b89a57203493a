/*
 * Hosts a single web page in a WebView under an ActionBarSherlock action bar, with a banner,
 * dialogs and analytics. onCreate fixes the theme, prepares the action bar and WebView, then loads
 * an asset page named by an intent extra, or else the saved WebView history, or else a URL from a
 * string resource. Pause, resume and the other lifecycle callbacks go through LifecycleHelper and
 * control the WebView and cookie syncing, and onSaveInstanceState keeps the history that onCreate
 * restores. The back key goes back in WebView history before leaving, and the refresh item reloads
 * the page and can carry a progress spinner.
 */
package com.mivorio.dev86290.app239265;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;

public class Custompage218496 extends SherlockActivity {

    /**
     * A single static instance shared by all instances of this activity; used only to get the
     * "list" icon for the action bar.
     */
    private static AdManager adManager = new AdManager();

    private MenuItem refreshItem;
    /**
     * The value -1 marks an unresolved theme; onCreate resolves it once and onStart applies it
     * again.
     */
    int actionBarTheme = -1;
    private int themeCache = -1;

    
    boolean enabled = true;
    /**
     * Checked when the menu is created, so a spinner asked for earlier shows up as soon as the
     * refresh item exists.
     */
    boolean showProgress = false;
    /**
     * Used only in onCreate before loading, so changing it afterwards leaves the current WebView
     * unchanged.
     */
    boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    WebView webView;

        
 	/**
 	 * Calls a public no-argument WebView method found by name. A missing method, an access error
 	 * or an exception from the method is ignored, leaving the call a no-op, as it is when webView
 	 * is null.
 	 */
 	private void callWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			}
			catch (NoSuchMethodException ignore) {}
			catch (IllegalAccessException ignore) {}
			catch (InvocationTargetException ignore) {}
		}
	}

	/**
	 * Puts an indeterminate progress view in place of the refresh item; a no-op until
	 * onCreateOptionsMenu sets refreshItem.
	 */
	protected final void showActionProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}
	/**
	 * With no action view set, the refresh item shows its icon again.
	 */
	protected final void hideActionProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}



	@Override
    public void onBackPressed() {
        // Runs the helper first, since the default back handling ends the activity.
        LifecycleHelper.handleBackPressed(this);
        super.onBackPressed();
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Has to precede the findViewById lookups for webView1 and contentLayout, which search
        // this layout.
        setContentView(R.layout.custompage218496);
        
        Analytics.startSession(this);
		        

        if (actionBarTheme == -1) {
            actionBarTheme = ActionBarHelper.resolveTheme(this);
        }

        ActionBar actionBar = getSupportActionBar();
        // Icon and theme setup is skipped when there is no action bar.
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, adManager.getIcon(this, "list"));
            ActionBarHelper.applyTheme(this, actionBar, actionBarTheme);
        }
    
    	 
	
        // Sets up the singleton fetched later by getInstance in onPause and onResume.
        CookieSyncManager.createInstance(this);
        webView = (WebView)findViewById(R.id.webView1);

        
        webView.setWebChromeClient(new PageChromeClient218496(this));
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);  
        }
        
        webView.setWebViewClient(new PageWebClient218496(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Derived from the package name: for a package a.b this is /data/data/a.b/databases/.
        String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        // setPluginState and PluginState only exist above ECLAIR_MR1, so older devices skip this
        // call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // One flag drives zoom controls, zoom support, overview mode and wide viewport together.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        
        webView.setDownloadListener(new PageDownloadListener218496(this));
        

        // The extra may come back null when not set, so the check below handles null as well as
        // empty.
        String navPage = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            navPage = intent.getStringExtra("com.mivorio.dev86290.app239265.NAVIGATION_PAGE");
        }
        if (navPage != null && !navPage.equals("")) {
            String assetPath = "file:///android_asset/Custompage218496" + navPage;
            webView.loadUrl(assetPath);
        }
        else {
            // Without the extra, a recreated activity restores its WebView history and a new one
            // loads the string-resource URL.
            if (savedInstanceState != null)
                webView.restoreState(savedInstanceState);
            else
                webView.loadUrl(getString(R.string.Custompage218496_webview_content));
        }

        
        

		LifecycleHelper.setupBanner(this, (LinearLayout) findViewById(R.id.contentLayout), AdPlacement.NONE, false);

        AdHelper.loadAds(this);
        
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog id 0 comes from DialogFactory; other ids fall back to the default.
        switch (id) {
        case 0:
            return DialogFactory.create(this);        
        default:
            return super.onCreateDialog(id);
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.inflateMenu(inflater, menu);
		// Stored for the progress methods; null when the menu holds no refresh item.
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgress) {
			showActionProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	
    @Override
    protected void onDestroy() {
        LifecycleHelper.handleDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// While the WebView can go back, the back key steps back in its history; otherwise the
    	// default key handling runs.
    	switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            if(webView.canGoBack())
            {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case R.id.refresh:
	    	if (webView != null) {
	    		webView.reload();
	    	}
	    	// Counts as handled even if webView is null.
	    	return true;
		default:
            // Other items are tried with the helper before the superclass.
            if (ActionBarHelper.handleItemSelected(this, item)) {
                return true;
            }				
			return super.onOptionsItemSelected(item);
		}
	}
	


	    @Override
	    protected void onPause() {
	        LifecycleHelper.handlePause(this);
	        super.onPause();
	        // Reflection lets the pause step silently do nothing if WebView lacks onPause.
	        callWebViewMethod("onPause");
            // Paired with startSync in onResume.
            CookieSyncManager.getInstance().stopSync();
	    }

	    @Override
	    protected void onPrepareDialog(int id, Dialog dialog) {
	        super.onPrepareDialog(id, dialog);

	        switch (id) {
	        case 0:
	            // Called every time dialog 0 is about to be shown.
	            DialogFactory.prepare(dialog);
	            break;
	        }
	    }

	    @Override
	    protected void onResume() {
	        // Reverses onPause: super first, then the WebView, cookie syncing and the helper.
	        super.onResume();
	        callWebViewMethod("onResume");
            CookieSyncManager.getInstance().startSync();
	        LifecycleHelper.handleResume(this);
	    }    

	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // Saves the WebView back/forward list into the same bundle that onCreate hands to
	        // restoreState.
	        webView.saveState(outState); 
	    }
	    
	    @Override
	    protected void onStart() {
	        super.onStart();
	        LifecycleHelper.handleStart(this);
	        // Applies the theme resolved in onCreate again on each start.
	        ActionBarHelper.refreshTheme(this.getSupportActionBar(), actionBarTheme);   
			Analytics.trackScreen(this, "Custom Page");
	    }

	    @Override
	    protected void onStop() {
	        super.onStop();
	        LifecycleHelper.handleStop(this);
	    	// Ends the analytics session begun in onCreate.
	    	Analytics.endSession(this);
	    }

}

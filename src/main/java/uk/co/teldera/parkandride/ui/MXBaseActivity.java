/*
 * Base activity that every screen extends. onCreate stores the application context in Registry and
 * parses the config into the protected config field, so subclasses read it only after calling
 * super.onCreate. Analytics calls bracket onStart and onStop. The option menu holds a single About
 * entry, which starts AboutActivity.
 */
package uk.co.teldera.parkandride.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.MenuItem;
import unnamed.Registry;
import unnamed.ViewIdResources;

/**
 * Base of the app's screens: loads the config, reports the screen to analytics and shows the About
 * entry in the option menu.
 */
public class MXBaseActivity extends Activity {
    protected JSONObject config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here as well as in Bootstrap, so that a menu built before the loader thread has run
        // finds it.
        Registry.getInstance().context = getApplicationContext();
        // This reads the asset again on each creation instead of using Registry's config field, so
        // the config is there even if Bootstrap has not run yet. A malformed file throws
        // IllegalStateException here.
        this.config = Registry.getInstance().loadConfig(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.start(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.stop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem about = AboutActivity.getMenuItems();
        // The title and icon come from AboutActivity, and returning true makes the menu show.
        menu.add(Menu.NONE, ViewIdResources.menu_about, Menu.NONE, about.title).setIcon(about.icon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Any other id falls through to the platform default.
        if (item.getItemId() == ViewIdResources.menu_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

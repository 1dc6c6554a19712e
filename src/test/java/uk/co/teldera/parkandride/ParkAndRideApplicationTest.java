/*
 * Robolectric tests of the app as a whole. One checks that the stops shipped in assets load
 * through the application's DataManager. Another checks that runDelayed posts to the main looper
 * with a one-second delay. The last checks that the base activity's option menu holds an About
 * entry that starts AboutActivity.
 */
package uk.co.teldera.parkandride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import uk.co.teldera.parkandride.ui.AboutActivity;
import uk.co.teldera.parkandride.ui.TileMapActivity;
import unnamed.Stop;
import unnamed.ViewIdResources;

@RunWith(RobolectricTestRunner.class)
public class ParkAndRideApplicationTest {
    @Test
    public void loadsTheShippedStops() {
        ParkAndRideApplication app = (ParkAndRideApplication) RuntimeEnvironment.getApplication();

        // Index 1 is the second object in stops.json, so reordering that file breaks these checks.
        Stop stop = app.getDataManager().getStop(1);

        assertEquals("Riverside", stop.getName());
        assertEquals("450030102", stop.getValue("NapTAN"));
    }

    @Test
    public void runDelayedRunsOnTheMainThreadASecondLater() {
        final AtomicBoolean ran = new AtomicBoolean();
        ParkAndRideApplication.getInstance().runDelayed(new Runnable() {
            public void run() {
                ran.set(Looper.myLooper() == Looper.getMainLooper());
            }
        });

        // Idling 999 ms and then 1 ms pins the delay to exactly 1000 ms. The runnable itself
        // records whether it ran on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(ran.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(ran.get());
    }

    @Test
    public void optionMenuOpensAbout() {
        TileMapActivity activity = Robolectric.setupActivity(TileMapActivity.class);
        Menu menu = new RoboMenu(activity);
        // The menu is built by hand on a RoboMenu so that its entry can be inspected and then
        // selected.
        activity.onCreateOptionsMenu(menu);

        MenuItem about = menu.findItem(ViewIdResources.menu_about);
        assertEquals("About", about.getTitle());
        assertNotNull(about.getIcon());

        activity.onOptionsItemSelected(about);
        // getNextStartedActivity returns the intent that startActivity recorded, instead of the
        // activity being launched.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks the About screen under Robolectric: each test gets a fresh, resumed activity, clicks one
 * of its views and reads back what it shows, the Intent it started or the toast it raised. The
 * logo test expects one animation frame per file listed under the logo asset folder, so adding or
 * removing a frame image changes the expected count without touching the test.
 */
package uk.co.teldera.parkandride.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ViewIdResources;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private AboutActivity activity;

    @Before
    public void start() {
        // setupActivity runs the activity through create, start and resume, so its views are laid
        // out and clickable before each test.
        activity = Robolectric.setupActivity(AboutActivity.class);
    }

    @Test
    public void showsTheVersionAndTheAnimatedLogo() throws Exception {
        assertEquals("Park & Ride version 1.2 (build 12)", ((TextView) activity.findViewById(ViewIdResources.appString)).getText().toString());
        AnimationDrawable logo = (AnimationDrawable) activity.findViewById(ViewIdResources.logoView).getBackground();
        assertEquals(activity.getAssets().list("images/teldera_logo").length, logo.getNumberOfFrames());
    }

    @Test
    public void marketAppsButtonOpensTheAppsDirectory() {
        activity.findViewById(ViewIdResources.about_market_apps).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://apps.example/apps-directory/?id=parkride&os=and", intent.getDataString());
    }

    @Test
    public void supportLinkOffersAMailWithTheVersionAsSubject() {
        activity.findViewById(ViewIdResources.about_support).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send Intent travels inside the chooser as its EXTRA_INTENT, so the subject is read
        // from there.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Park & Ride 1.2 (12) support", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void supportLinkWithoutAMailAppShowsAToast() {
        // With this on, startActivity throws ActivityNotFoundException for an Intent that no
        // activity resolves, which is how a phone without a mail app is imitated.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.findViewById(ViewIdResources.about_support).performClick();

        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}

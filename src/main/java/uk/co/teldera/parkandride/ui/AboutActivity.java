/*
 * Builds the about screen in onCreate: a logo animated from image assets, a version line, a button
 * that opens the apps directory, and a support link that composes an email. The version details
 * also fill supportText, which the support click handler later uses as the subject. onDestroy
 * drops the animation references, and the static getMenuItems builds this screen's menu entry from
 * the Registry's context.
 */
package uk.co.teldera.parkandride.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.ActivityNotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.DrawableResources;
import unnamed.LayoutResources;
import unnamed.MenuItem;
import unnamed.Registry;
import unnamed.StringResources;
import unnamed.ViewIdResources;

public class AboutActivity extends MXBaseActivity {
    private static final String TAG = "AboutActivity";

    AnimationDrawable animation;
    private Runnable animationStarter;
    private ArrayList<BitmapDrawable> frames;
    /**
     * Set only when package info is found; when it is null, the email handler sends an empty
     * subject.
     */
    String supportText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_about);

        TextView tv = (TextView) findViewById(ViewIdResources.appString);
        ImageView iv = (ImageView) findViewById(ViewIdResources.logoView);
        Button marketBtn = (Button) findViewById(ViewIdResources.about_market_apps);

        animation = new AnimationDrawable();
        frames = new ArrayList<BitmapDrawable>();

        // The animation starts from a Runnable posted to the ImageView, so start() runs on a later
        // pass of the UI thread's queue rather than inside onCreate.
        animationStarter = new Runnable() {
            public void run() {
                animation.start();
            }
        };

        try {
            AssetManager am = getAssets();
            Resources res = getResources();
            // Every file under images/teldera_logo becomes one frame, in the order list() returns
            // them. An IOException stops loading but keeps the frames already read.
            String[] fileNames = am.list("images/teldera_logo");

            for (int i = 0; i < fileNames.length; i++) {
                String fileName = fileNames[i];
                InputStream is = am.open("images/teldera_logo/".concat(fileName));
                BitmapDrawable bmd = new BitmapDrawable(res, is);
                // Each stream is closed once its bitmap is decoded, before the next file is
                // opened.
                is.close();
                frames.add(bmd);
            }
        } catch (IOException ex) {
            Log.w(TAG, ex);
        }

        int numFrames = frames.size();
        // With no frames the empty AnimationDrawable is still set as the background, so the logo
        // view just shows nothing.
        if (numFrames > 0) {
            for (int i = 0; i < numFrames; i++) {
                // Every frame shows for 100 ms, so 20 logo images give a 2-second cycle.
                animation.addFrame(frames.get(i), 100);
            }
        }

        iv.setBackgroundDrawable(animation);
        iv.post(animationStarter);

        try {
            // Flag 0 asks for no extra package details; only versionName and versionCode are used.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv.setText(
                    getString(
                            StringResources.about_version_format,
                            getString(StringResources.app_name),
                            packageInfo.versionName,
                            packageInfo.versionCode
                    )
            );

            // Same three arguments as the version line, but with the support format string; this
            // becomes the email subject.
            this.supportText = getString(
                    StringResources.about_support_format,
                    getString(StringResources.app_name),
                    packageInfo.versionName,
                    packageInfo.versionCode
            );
        } catch (PackageManager.NameNotFoundException ex) {
            Log.w(TAG, ex);
        }

        marketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached only to this button, so this id check always passes.
                if (view.getId() == ViewIdResources.about_market_apps) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://apps.example/apps-directory/?id=parkride&os=and"));
                    startActivity(intent);
                }
            }
        });

        TextView supportLink = (TextView) findViewById(ViewIdResources.about_support);
        supportLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                // The MIME type of an email message, so the chooser offers apps that accept that
                // type.
                email.setType("message/rfc822");
                email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@apps.example"});
                email.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        supportText == null ? "" : supportText);
                email.putExtra(android.content.Intent.EXTRA_TEXT, "");

                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    // Reached when no installed activity can handle the chooser intent.
                    Toast.makeText(AboutActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        animation = null;
        animationStarter = null;
        frames = null;
    }

    public static MenuItem getMenuItems() {
        MenuItem menuItem = new MenuItem();

        // Uses the Registry's stored context rather than an activity, so it works without an
        // instance of this screen.
        menuItem.title = Registry.getInstance().context.getString(StringResources.menu_about_title);
        menuItem.icon = Registry.getInstance().context.getResources().getDrawable(DrawableResources.menu_about);

        return menuItem;
    }
}

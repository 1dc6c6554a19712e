/*
 * Command-line driver that starts one screen under Robolectric with native graphics, replays
 * clicks and taps, then prints the visible view tree and the last started intent, and can save a
 * PNG. main passes the arguments through a system property, because JUnitCore runs Host by class
 * and cannot pass it arguments. Host splits the arguments into words and builds the intent, then
 * takes the --options as option and argument pairs. After the start and after each action,
 * settle() lets the main looper and the app's background threads catch up.
 */
package uk.co.teldera.parkandride;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * The start (README): runs the app in Robolectric the way a phone does. Not a test.
 * <p>
 * Arguments: [Activity [extras...]] [--click NAME] [--tap X,Y] [--png FILE]. With no activity the
 * manifest's launcher starts; an activity is named by its class (in uk.co.teldera.parkandride.ui
 * unless qualified), followed by the Object[] "extras" that the screens read: a whole number is an
 * Integer, a decimal a Double, anything else (quoted when it holds spaces) a String.
 */
public final class Start {
    /**
     * Group 1 holds a quoted word without its quotes, and group 2 holds a run of non-space
     * characters. For example, DepartureResultsActivity 3 "Park Street" --png out.png yields five
     * words, with Park Street as one of them.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    public static void main(String[] args) {
        System.setProperty("start.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Host.class);
        // Failures are printed as full stack traces, because JUnitCore itself reports nothing.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The app's own threads (the overlay's timer) would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Host {
        @Test
        public void run() throws Exception {
            List<String> words = new ArrayList<String>();
            Matcher matcher = WORD.matcher(System.getProperty("start.args"));
            while (matcher.find()) {
                words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            // options ends up as the index of the first word starting with --, which is 3 in the
            // example above.
            int options = 0;
            while (options < words.size() && !words.get(options).startsWith("--")) {
                options++;
            }

            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            // With no leading words, the launcher intent comes from the package manager, just as a
            // home screen would use.
            if (options == 0) {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            } else {
                String name = words.get(0);
                // A name containing a dot is taken as a full class name; otherwise the ui package
                // is prefixed.
                intent = new Intent(app, Class.forName(name.contains(".") ? name : "uk.co.teldera.parkandride.ui." + name));
                if (options > 1) {
                    // Every leading word after the class name becomes one extra, so the example
                    // gives Object[]{3, "Park Street"}.
                    Object[] extras = new Object[options - 1];
                    for (int i = 1; i < options; i++) {
                        extras[i - 1] = value(words.get(i));
                    }
                    intent.putExtra("extras", extras);
                }
            }
            // The class comes from the intent's component, so the launcher case and the named case
            // take the same path.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + describe(intent));
            // setup() runs the activity through create, start, resume and visible, so the views
            // are laid out before anything is clicked or drawn.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();

            String png = null;
            // Words are taken two at a time, and a final option with no argument is ignored by the
            // loop's bound.
            for (int i = options; i + 1 < words.size(); i += 2) {
                String option = words.get(i);
                String argument = words.get(i + 1);
                if (option.equals("--click")) {
                    click(activity, argument);
                } else if (option.equals("--tap")) {
                    String[] point = argument.split(",");
                    tap(activity, Float.parseFloat(point[0]), Float.parseFloat(point[1]));
                } else if (option.equals("--png")) {
                    png = argument;
                } else {
                    throw new IllegalArgumentException("Unknown option " + option);
                }
                // Settling after each action lets a fetch or an animation started by it finish
                // before the next one.
                settle();
            }

            View decor = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
            dump(decor, "  ");
            // peek leaves the intent in place, and null means nothing was started.
            Intent started = shadowOf(app).peekNextStartedActivity();
            System.out.println("started last: " + (started == null ? "none" : describe(started)));
            if (png != null) {
                // The bitmap takes the decor's laid-out size, which is known only because setup()
                // made the activity visible.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                OutputStream out = new FileOutputStream(png);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                System.out.println("png: " + png);
            }
        }

        /**
         * For example, "12" gives an Integer, "-3.5" and ".5" give a Double, and "1." stays a
         * String, because the decimal pattern needs a digit after the point.
         */
        private static Object value(String word) {
            if (word.matches("-?\\d+")) {
                return Integer.valueOf(word);
            }
            if (word.matches("-?\\d*\\.\\d+")) {
                return Double.valueOf(word);
            }
            return word;
        }

        // Runs the main looper, and lets the app's threads (a fetch) finish, until the screen settles.
        private static void settle() throws InterruptedException {
            // Ten rounds each advance the looper's clock 100 ms and then sleep 100 ms of real
            // time. Work that a background thread posts during a sleep runs in the next round. The
            // final idle() runs whatever is due without moving the clock.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        private static void click(Activity activity, String name) {
            // getIdentifier returns 0 for an unknown name, and findViewById is then skipped.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            // The option menu as the host builds it for the action bar's overflow.
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            activity.onPrepareOptionsMenu(menu);
            System.out.println("click: " + name);
            // A view with the id takes precedence over a menu entry with the same id.
            if (view != null) {
                view.performClick();
            } else if (id != 0 && menu.findItem(id) != null) {
                activity.onOptionsItemSelected(menu.findItem(id));
            } else {
                throw new IllegalArgumentException("No view or menu entry " + name + " on the screen");
            }
        }

        private static void tap(Activity activity, float x, float y) {
            System.out.println("tap: " + x + "," + y);
            long now = SystemClock.uptimeMillis();
            View decor = activity.getWindow().getDecorView();
            // A down and an up at the same point, 50 ms apart, are sent through the decor, so
            // normal touch dispatch picks the view. x and y are window pixels.
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }

        // Each shown view that has an id or a text: its id name, class and text.
        private static void dump(View view, String indent) {
            // A hidden view is skipped together with all its children.
            if (!view.isShown()) {
                return;
            }
            String name = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            if (name != null || (text != null && text.length() > 0)) {
                System.out.println(indent + (name == null ? "-" : name) + " " + view.getClass().getSimpleName()
                        + (text == null ? "" : " \"" + text + "\""));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Children are indented one step deeper only under a named view, so unnamed
                    // containers do not add depth.
                    dump(group.getChildAt(i), name == null ? indent : indent + "  ");
                }
            }
        }

        private static String describe(Intent intent) {
            // The text starts from the component's short class name, or from the action when the
            // intent names no component.
            StringBuilder text = new StringBuilder(intent.getComponent() == null ? String.valueOf(intent.getAction())
                    : intent.getComponent().getShortClassName());
            if (intent.getData() != null) {
                text.append(" data=").append(intent.getData());
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    // An Object[] extra is printed element by element, and a nested Intent is
                    // described recursively inside braces.
                    text.append(' ').append(key).append('=').append(value instanceof Object[] ? Arrays.deepToString((Object[]) value)
                            : value instanceof Intent ? "{" + describe((Intent) value) + "}" : String.valueOf(value));
                }
            }
            return text.toString();
        }
    }
}

/*
 * A plain title and icon pair that MXBaseActivity turns into its About menu entry.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An entry of the app's option menu.
 */
public final class MenuItem {
    public String title;
    public Drawable icon;
}

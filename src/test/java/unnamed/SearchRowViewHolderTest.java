/*
 * Builds a row by hand from five child views carrying the platform's text1, text2, icon1 and icon2
 * ids and appcompat's edit_query, then checks that SearchRowViewHolder finds each one by its id
 * and holds the very same view object.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import android.support.v7.appcompat.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchRowViewHolderTest {
    @Test
    public void findsTheFiveSubviewsOfARow() {
        LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());
        View title = add(row, new TextView(row.getContext()), android.R.id.text1);
        View subtitle = add(row, new TextView(row.getContext()), android.R.id.text2);
        View primary = add(row, new ImageView(row.getContext()), android.R.id.icon1);
        View secondary = add(row, new ImageView(row.getContext()), android.R.id.icon2);
        // edit_query comes from the appcompat R imported above, not from android.R.
        View editQuery = add(row, new ImageView(row.getContext()), R.id.edit_query);

        SearchRowViewHolder holder = new SearchRowViewHolder(row);

        assertSame(title, holder.titleText);
        assertSame(subtitle, holder.subtitleText);
        assertSame(primary, holder.primaryIcon);
        assertSame(secondary, holder.secondaryIcon);
        assertSame(editQuery, holder.editQueryIcon);
    }

    /**
     * Gives the view its id and adds it to the row, returning it so the holder's field can be
     * checked by identity.
     */
    private static View add(LinearLayout row, View view, int id) {
        view.setId(id);
        row.addView(view);
        return view;
    }
}

/*
 * Finds five child views of a row by id once, in the constructor, and keeps them in final fields
 * for code that fills the row.
 */
package unnamed;

import android.support.v7.appcompat.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// Caches the subviews of a row so they are looked up only once.
final class SearchRowViewHolder {

    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    public final ImageView editQueryIcon;

    public SearchRowViewHolder(View rowView) {
        titleText = (TextView) rowView.findViewById(android.R.id.text1);
        subtitleText = (TextView) rowView.findViewById(android.R.id.text2);
        primaryIcon = (ImageView) rowView.findViewById(android.R.id.icon1);
        secondaryIcon = (ImageView) rowView.findViewById(android.R.id.icon2);
        // edit_query comes from appcompat's R, not android.R; an id absent from rowView leaves its
        // field null, and a view of another type throws ClassCastException.
        editQueryIcon = (ImageView) rowView.findViewById(R.id.edit_query);
    }
}

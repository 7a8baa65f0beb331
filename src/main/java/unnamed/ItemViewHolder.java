/*
 * Looks up, once per row view, the two text views and three image views that a list row uses.
 * Adapters can then reuse these references instead of searching the view on each bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
   public final TextView primaryText;
   public final TextView secondaryText;
   public final ImageView primaryIcon;
   public final ImageView secondaryIcon;
   public final ImageView editQueryIcon;

   public ItemViewHolder(View view) {
      // findViewById returns null when the row layout lacks an id, so any of these fields may be
      // null and needs a check before use.
      this.primaryText = (TextView) view.findViewById(android.R.id.text1);
      this.secondaryText = (TextView) view.findViewById(android.R.id.text2);
      this.primaryIcon = (ImageView) view.findViewById(android.R.id.icon1);
      this.secondaryIcon = (ImageView) view.findViewById(android.R.id.icon2);
      this.editQueryIcon = (ImageView) view.findViewById(ViewIds.edit_query);
   }
}

/*
 * Serves as the base for popup menus: subclasses supply the anchor, gravity, offsets and menu.
 * This class answers the handler callbacks with fixed no-op results and handles list item clicks
 * by passing the clicked item back to the menu behind the adapter. A static helper measures the
 * widest item view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase implements ShowablePopup, MenuHandler, AdapterView.OnItemClickListener {
    public Rect anchorBounds;

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setVerticalOffset(int offset);

    /**
     * Does nothing; expandItem and collapseItem likewise always report false, and getId returns 0.
     */
    @Override
    public final void initForMenu(Context context, MenuModel menu) {
    }

    public abstract void setMenu(MenuModel menu);

    @Override
    public final boolean collapseItem(MenuEntry item) {
        return false;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final boolean expandItem(MenuEntry item) {
        return false;
    }

    /**
     * Measures each item with UNSPECIFIED (mode 0) width and height specs and returns the widest
     * result, capped at maxWidth. An empty adapter returns 0.
     */
    public static int measureItemWidth(ListAdapter adapter, Context context, int maxWidth) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = adapter.getCount();
        int maxCalculatedWidth = 0;
        int viewType = 0;

        View itemView = null;
        FrameLayout container = null;
        for (int position = 0; position < count; ++position) {
            int currentViewType = adapter.getItemViewType(position);
            // getView only receives a recycled view of the same type, so a type change discards
            // it.
            if (currentViewType != viewType) {
                viewType = currentViewType;
                itemView = null;
            }

            if (container == null) {
                container = new FrameLayout(context);
            }

            itemView = adapter.getView(position, itemView, container);
            itemView.measure(widthSpec, heightSpec);
            int itemWidth = itemView.getMeasuredWidth();
            // Stops at the first item at least maxWidth wide: with maxWidth 300 and widths 120,
            // 310, 90 it returns 300 without measuring the 90 item.
            if (itemWidth >= maxWidth) {
                return maxWidth;
            }

            if (itemWidth > maxCalculatedWidth) {
                maxCalculatedWidth = itemWidth;
            }
        }

        return maxCalculatedWidth;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With list headers the adapter is a HeaderViewListAdapter, so the MenuListAdapter is
        // unwrapped from it. getItem still uses the outer adapter and the raw position.
        Adapter adapter = (ListAdapter) parent.getAdapter();
        MenuListAdapter menuAdapter;
        if (adapter instanceof HeaderViewListAdapter) {
            ListAdapter wrappedAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            menuAdapter = (MenuListAdapter) wrappedAdapter;
        } else {
            menuAdapter = (MenuListAdapter) adapter;
        }

        menuAdapter.menu.performItemAction((MenuItem) adapter.getItem(position), this, this instanceof CascadingPopup ? 4 : 0);
    }
}

/*
 * Binds drawer rows from a list of NavDrawerItem into drawer_list_item views, and reuses a
 * recycled view when the list offers one. Each row gets the item's icon and title. The header
 * item's title is bold, and the counter text shows only when the item asks for it.
 */
package br.vellerex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.vellerex.culinaria.R;
import br.vellerex.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * The drawer's rows: icon, title and counter; the categories header in bold.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as given, not copied, so the caller's changes appear on the next redraw.
     */
    private final ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still holds the previous row's icon, typeface and counter. That is why
        // every field is set on each call, including the NORMAL typeface and the empty counter
        // text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = navDrawerItems.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(item.getTitle());
        title.setTypeface(null, item.isHeader() ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) convertView.findViewById(R.id.counter)).setText(item.isCounterVisible() ? item.getCount() : "");
        return convertView;
    }
}

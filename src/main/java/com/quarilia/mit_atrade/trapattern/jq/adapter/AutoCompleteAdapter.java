package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion list with a case-insensitive prefix filter. visibleItems stays null until the first
 * filter result is published, so getCount and getItem depend on filtering having run first.
 */
public final class AutoCompleteAdapter extends BaseAdapter implements
        Filterable {

    // Lock held while copying the complete list of items
    private final Object lock = new Object();

    private AutoCompleteFilter filter;

    // Contains the complete list of object instances used for the auto
    // complete function of this adapter
    ArrayList<String> items;

    // Contains the subset of object instances collected after filtering
    List<String> visibleItems;

    // Maximum number of items retrieved by this adapter after filtering
    private int limit = 10;

    Context context;

    String hintText;

    public AutoCompleteAdapter(Context context, ArrayList<String> items,
            String hintText) {
        this.context = context;
        // The caller's list is kept rather than copied, so changes to it are seen by the next
        // filtering pass.
        this.items = items;
        this.hintText = hintText;
        limit = 10;
    }

    @Override
    public final Filter getFilter() {
        // A single filter instance is created on first request and then reused.
        if (filter == null) {
            filter = new AutoCompleteFilter();
        }

        return filter;
    }

    @Override
    public final int getCount() {
        return visibleItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions in the current filtered list, so they change whenever the filter
        // result changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        AutoCompleteViewHolder autoCompleteViewHolder = null;

        if (convertView == null) {
            // Inflate the item layout
            autoCompleteViewHolder = new AutoCompleteViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.autocomplete, null);
            autoCompleteViewHolder.textView = (TextView) convertView
                    .findViewById(R.id.simple_item_0);
            autoCompleteViewHolder.removeIcon = (ImageView) convertView
                    .findViewById(R.id.simple_item_1);
            convertView.setTag(autoCompleteViewHolder);
        } else {
            autoCompleteViewHolder = (AutoCompleteViewHolder) convertView
                    .getTag();
        }

        // Set the value
        autoCompleteViewHolder.textView.setText(visibleItems.get(position));

        // Set the on click behavior
        autoCompleteViewHolder.removeIcon
                .setOnClickListener(new RemoveItemClickListener(
                        this, position));

        return convertView;
    }

    final class AutoCompleteViewHolder {
        TextView textView;
        ImageView removeIcon;
    }

    /**
     * <p>
     * An array filter constrains the content of the array adapter with a
     * prefix. Each item that does not start with the supplied prefix is removed
     * from the list.
     * </p>
     */
    private final class AutoCompleteFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Create the filter results
            FilterResults results = new FilterResults();

            // Search based on limit amount
            if (prefix != null && prefix.length() != 0) {
                // Match the value against String data in Object Array
                String value = prefix.toString().toLowerCase();

                // Match beginning of string
                int count = items.size();
                // Filtering runs on a worker thread. This branch reads items without taking the
                // lock, unlike the no-prefix copy below.
                ArrayList<String> collection = new ArrayList<String>(count);
                String item;
                // Stops as soon as limit matches have been collected. With limit 10 the loop
                // breaks right after the tenth match is added. A limit of 0 or less means no cap.
                for (int i = 0; i < count; i++) {
                    item = items.get(i);
                    // Both sides are lowercased, so the prefix "ab" matches "ABC".
                    if (item.toLowerCase().startsWith(value)) {
                        collection.add(item);
                    }

                    // If we have more than the limit we don't continue
                    if (limit > 0 && collection.size() > limit - 1) {
                        break;
                    }
                }

                // Collect the subset we have found for this prefix
                results.values = collection;
                results.count = collection.size();
            } else {
                // No prefix: return a copy of all items
                synchronized (lock) {
                    Log.i("tag", "mOriginalValues.size="+items.size());
                    // A null or empty prefix returns every item, copied so that later changes to
                    // items don't alter the published result.
                    ArrayList<String> list = new ArrayList<String>(items);
 
                    results.values = list;
                    results.count = list.size();
                }
            }

            return results;
        }

        /**
         * Runs on the UI thread after performFiltering. Both branches produce a list, so
         * visibleItems is never null after this. A zero count invalidates the data set instead of
         * reporting a change.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {
            // Replace the visible items with the filter results
            visibleItems = (List<String>) results.values;

            // Let the system know the dataset has changed. If we are not
            // visible already this has no bearing.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}

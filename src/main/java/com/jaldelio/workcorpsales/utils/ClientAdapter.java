/*
 * Feeds Client rows and a text filter to a list-style view, showing each client as its
 * identificator followed by its name. The filter searches a full snapshot taken at construction
 * and collects matches in the suggestions field. publishResults then refills the adapter's backing
 * list with those matches, and getView reads its rows from that list.
 */
package com.jaldelio.workcorpsales.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.model.modelclasses.Client;

import java.util.ArrayList;

/**
 * Adaptador del cliente.
 */
public class ClientAdapter extends ArrayAdapter<Client> {

    private final String MY_DEBUG_TAG = ClientAdapter.class.getSimpleName();

    public enum AdapterType {SHOW_ONLY_IDENTIFICATOR, SHOW_NAME_LASTNAME}

    /**
     * ArrayAdapter keeps this same list as its backing list, so clear and add in publishResults
     * change it, and getView reads the filtered rows from it.
     */
    private ArrayList<Client> items;
    /**
     * Shallow copy that holds the same Client objects. Filtering always searches it, so clients
     * dropped from items by an earlier filter can match again.
     */
    private ArrayList<Client> itemsAll;
    private ArrayList<Client> suggestions;
    private int viewResourceId;
    private AdapterType type;

    public ClientAdapter(Context context, int viewResourceId, ArrayList<Client> items, AdapterType type) {
        super(context, viewResourceId, items);
        this.items = items;
        this.itemsAll = (ArrayList<Client>) items.clone();
        this.suggestions = new ArrayList<>();
        this.viewResourceId = viewResourceId;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as it is, so when client is null the row keeps its earlier
        // text.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
        }
        Client client = items.get(position);
        if (client != null) {
            TextView nameLabel = (TextView) v.findViewById(R.id.autoCompleteClientAdapterLayout);
            if (nameLabel != null) {
                // For identificator "C7" and name "north shop" the row reads "C7 north shop".
                String label = client.getIdentificator() + " " + client.getName();
                nameLabel.setText(label);
            }
        }
        return v;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Uses the same format as the row label, so a picked suggestion shows the same text as
            // its row.
            Client c = ((Client) resultValue);
            return c.getIdentificator() + " " + c.getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each run fills a list of its own, so a later run cannot change the results that
                // publishResults is still reading.
                suggestions = new ArrayList<>();
                for (Client client : itemsAll) {
                    String nameLastName = client.getName();
                    nameLastName = nameLastName.toLowerCase();
                    // Only the typed text and the name are lower-cased. Typing "AB" matches name
                    // "Abc" but not identificator "AB1", and an empty constraint matches every
                    // client.
                    String cons = constraint.toString().toLowerCase();
                    if (client.getIdentificator().contains(cons) || nameLastName.contains(cons)) {
                        suggestions.add(client);
                    }

                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Client> filteredList = (ArrayList<Client>) results.values;
            // When nothing matches, the previous rows stay shown. A null constraint also ends
            // here, with count 0.
            if (results != null && results.count > 0) {
                clear();
                for (Client c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}

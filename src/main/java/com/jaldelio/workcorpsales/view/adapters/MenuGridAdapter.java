package com.jaldelio.workcorpsales.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.view.activities.MainActivity;

import java.util.List;

import javax.inject.Inject;

/**
 * Adapter for the gridview fragment in the main activity
 *
 */
public class MenuGridAdapter extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    private List<MenuApplicationItem> elements;

    @Inject
    public InvoiceController mInvoiceController;

    /**
     * Adapter constructor
     *
     * @param context          context
     * @param layoutResourceId layout resource
     * @param gridData         data
     */
    public MenuGridAdapter(Context context, int layoutResourceId, List<MenuApplicationItem> gridData) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.elements = gridData;
    }

    /**
     * Returns the size of the elements
     */
    @Override
    public int getCount() {
        return elements.size();
    }

    /**
     * Returns the item based on its index position
     *
     * @param i Integer
     */
    @Override
    public Object getItem(int i) {
        return elements.get(i);
    }

    /**
     * Returns the element index
     *
     * @param i Integer with the index
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are recycled; a reused view already carries its holder in its tag, so lookups only
        // happen on first inflation.
        if (row == null) {
            row = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.menuItemText);
            holder.image = (ImageView) row.findViewById(R.id.menuItemImage);
            holder.image.setTag(holder);
            holder.imageTitle.setTag(holder);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        MenuApplicationItem item = (MenuApplicationItem) getItem(position);
        holder.image.setImageResource(item.resourceId);
        holder.imageTitle.setText(item.title);

        // The listener is reset on every bind because a recycled row may now show a different
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Actions are chosen by grid position, so the order of the list given to the
                // constructor must match these cases; positions without a case do nothing on
                // click.
                switch (position) {
                    //Configuración
                    case 0: {
                        ((MainActivity) context).showClientSettings();
                        break;
                    }
                    //Vender
                    case 1: {
                        // Si hay items por sincronizar y estoy conectado,
                        // realizo la sincronizacion antes de vender.
                        if ((((MainActivity) context).have_values_to_synchronize() > 0) && (HotUtils.isConnected())) {
                            ((MainActivity) context).doSynchronization(null);
                        }
                        ((MainActivity) context).setFragment(0);
                        break;
                    }
                    //Impresora
                    case 2: {
                        ((MainActivity) context).showPrinterSettings();
                        break;
                    }
                    //Ventas Realizadas
                    case 3: {
                        ((MainActivity) context).showSalesList();
                        break;
                    }
                    //Sincronizacion
                    case 4: {
                        ((MainActivity) context).doSynchronization(null);
                        break;
                    }
                }
            }
        });
        return row;
    }

    /**
     * Converts Dp to Px
     */
    public static float pxFromDp(final Context context, final float dp) {
        // Multiplies by screen density, for example 16dp at density 2.0 gives 32px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts Px to Dp
     */
    public static float dpFromPx(final Context context, final float px) {
        // Inverse of pxFromDp, for example 48px at density 3.0 gives 16dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Holder pattern
     * <p/>
     * To avoid inflate a representation with the same data
     */
    public class ViewHolder {
        public TextView imageTitle;
        public ImageView image;

    }

    /**
     * Menu entry with its title and image resource
     *
     */
    public static class MenuApplicationItem {
        public String title;
        public int resourceId;

        public MenuApplicationItem(String title, int resourceId) {
            super();
            this.title = title;
            this.resourceId = resourceId;
        }
    }
}

/*
 * Shows the lines of a sale detail in a grid, one row per catalog item with its name, brand,
 * quantity, price and subtotal. Each row's quantity and price buttons open a dialog. The dialog
 * checks the entry with isPositiveNumber, writes it into the item's detail and reports the change
 * through the OnResultListener given at construction. The delete button removes the item through
 * JaldelioSalesApp and reports the change the same way. The adapter shares the caller's item list,
 * and updateAdapter swaps in a new list and asks the grid to redraw.
 */
package com.jaldelio.workcorpsales.view.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapter to manage the adding process to the gridview of the detail
 *
 */
public class DetailGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomGridCatalog.ViewItem> items;
    private String priceSymbol;
    private SharedPreferences preferences;
    private String path;
    /**
     * Fired with (0, null) after every delete, quantity change or price change, so the owner can
     * react to the edited detail.
     */
    private ResultListener.OnResultListener onChangeDetail;

    /**
     * Adapter constructor
     *
     * @param path           path
     * @param c              context
     * @param items          items
     * @param onChangeDetail onchange listener
     */
    public DetailGridAdapter(String path, Context c, List<CustomGridCatalog.ViewItem> items, ResultListener.OnResultListener onChangeDetail) {
        mContext = c;
        this.items = items;
        this.path = path;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The money symbol is read once, from the default shared preferences under the key named
        // by a string resource, with a default resource string as fallback. Later preference
        // changes are not seen by this adapter.
        priceSymbol = preferences.getString(mContext.getResources().getString(R.string.sharedpreferences_money_symbols),
                mContext.getString(R.string.sharedpreferences_money_symbols_default));
        this.onChangeDetail = onChangeDetail;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Method to update the adapter
     *
     * @param items elements
     */
    public void updateAdapter(List<CustomGridCatalog.ViewItem> items) {
        // Keeps the given list by reference rather than copying it. notifyDataSetChanged then
        // makes the grid call getCount and getView again.
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Checks that the text is a number greater than zero
     */
    static boolean isPositiveNumber(String text) {
        try {
            // BigDecimal accepts forms such as "2.50" or "1E2". "2.50" compares above zero and
            // gives true, while "0" and "-3" give false. Text that does not parse, such as "abc",
            // throws NumberFormatException and gives false.
            return new BigDecimal(text).compareTo(BigDecimal.ZERO) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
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
        ViewHolderDetail holderDetail;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row and holder are built on every call and convertView is not reused, so each
        // holder always matches the item at this position.
        row = inflater.inflate(R.layout.act_detail_includer_container_items, parent, false);
        holderDetail = new ViewHolderDetail();
        holderDetail.item = items.get(position);
        holderDetail.quantityButton = (Button) row.findViewById(R.id.txtQuantity);
        holderDetail.nameTextView = (TextView) row.findViewById(R.id.txtName);
        holderDetail.deleteButton = (Button) row.findViewById(R.id.btnDeleteItem);
        holderDetail.priceButton = (Button) row.findViewById(R.id.txtPrice);
        holderDetail.brandTextView = (TextView) row.findViewById(R.id.txtBrand);
        holderDetail.totalItemTextView = (TextView) row.findViewById(R.id.txtTotal);
        // Each child gets the holder as its tag, so code holding only one of these views can get
        // back to its row's item.
        holderDetail.quantityButton.setTag(holderDetail);
        holderDetail.nameTextView.setTag(holderDetail);
        holderDetail.deleteButton.setTag(holderDetail);
        holderDetail.priceButton.setTag(holderDetail);
        holderDetail.brandTextView.setTag(holderDetail);
        holderDetail.totalItemTextView.setTag(holderDetail);

        final ViewHolderDetail holderDetailItem = holderDetail;

        // This is the same object as holderDetail.item. The listeners below capture it and change
        // its detail in place, so the list this adapter holds sees the edits.
        final CustomGridCatalog.ViewItem item = (CustomGridCatalog.ViewItem) getItem(position);
        holderDetail.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The item is removed through the application class. This listener does not touch
                // the adapter's own list or call notifyDataSetChanged.
                JaldelioSalesApp.deleteItem(item);
                Toast.makeText(mContext, mContext.getResources().getText(R.string.deleted), Toast.LENGTH_SHORT).show();
                //Ejecuto el cambio del detalle de la venta
                onChangeDetail.OnEvent(0, null);
            }
        });

        holderDetail.quantityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Creo el control para digitar la cantidad
                final EditText quantityInput = new EditText(mContext);

                // Decimal input is allowed only for items flagged as real data. The others get a
                // digits-only keyboard.
                if (item.item.isRealData())
                    quantityInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                else
                    quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The hint shows the current quantity and the item name, so the user sees the
                // value being replaced.
                quantityInput.setHint(mContext.getResources().getString(R.string.actually) + ": " + item.detail.getQuantity() + " " + item.item.getName());

                // Creo la alerta
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(mContext.getResources().getString(R.string.quantity));
                alert.setView(quantityInput);

                alert.setPositiveButton(mContext.getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String quantityText = quantityInput.getText().toString();
                        // Only a value above zero is stored. For "1.5" the quantity becomes 1.5,
                        // while empty, "0" or unparsable text leaves the detail unchanged and
                        // shows the required-field toast.
                        if (!quantityText.isEmpty() && isPositiveNumber(quantityText)) {
                            item.detail.setQuantity(new BigDecimal(quantityText));
                            // Only the button text changes here, and it shows the text as typed.
                            // The subtotal view is set only in getView, so it shows the new value
                            // when the row is drawn again.
                            holderDetailItem.quantityButton.setText(quantityText);
                            //Ejecuto el cambio del detalle de la venta
                            onChangeDetail.OnEvent(0, null);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getText(R.string.required_field), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alert.setNegativeButton(mContext.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert.show();
                HotUtils.focusView(quantityInput);
            }
        });

        holderDetail.priceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Creo el control para digitar el precio
                final EditText priceInput = new EditText(mContext);

                if (item.item.isRealData())
                    priceInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                else
                    priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The hint carries the current price followed by the money symbol read in the
                // constructor.
                priceInput.setHint(mContext.getResources().getString(R.string.actually) + ": " + item.detail.getPrice() + " " + priceSymbol);

                // Creo la alerta
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(mContext.getResources().getString(R.string.price));
                alert.setView(priceInput);

                alert.setPositiveButton(mContext.getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String priceText = priceInput.getText().toString();
                        // Same rule as for quantity: a price such as "12.90" is stored and shown
                        // as typed, while zero, negative or unparsable text is rejected with a
                        // toast.
                        if (!priceText.isEmpty() && isPositiveNumber(priceText)) {
                            item.detail.setPrice(new BigDecimal(priceText));
                            holderDetailItem.priceButton.setText(priceText);
                            //Ejecuto el cambio del detalle de la venta
                            onChangeDetail.OnEvent(0, null);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getText(R.string.required_field), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alert.setNegativeButton(mContext.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                alert.show();
                HotUtils.focusView(priceInput);
            }
        });
        //Se permite ingresar números decimales
        holderDetail.item.item.setRealData(true);
        //Seteo el tipo de input masks
        if (holderDetail.item.item.isRealData()) {
            // The flag was just set to true, so this branch makes the quantity button accept
            // decimal numbers.
            holderDetail.quantityButton.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            holderDetail.quantityButton.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        row.setTag(holderDetail);
        holderDetail.nameTextView.setText(holderDetail.item.item.getName());
        holderDetail.brandTextView.setText(holderDetail.item.item.getBrand().getName());
        // Quantity and price text come from the item's detail each time the row is drawn, so they
        // reflect any value stored by the dialogs.
        holderDetail.quantityButton.setText(HotUtils.formatNumber(holderDetail.item.detail.getQuantity()));
        holderDetail.priceButton.setText(HotUtils.formatNumberMoney(holderDetail.item.detail.getPrice()));
        // The subtotal is quantity times price, computed exactly in BigDecimal before money
        // formatting. For example, quantity 3 and price 2.50 give 7.50.
        holderDetail.totalItemTextView.setText(mContext.getString(R.string.subtotal) + " " +
                HotUtils.formatNumberMoney(holderDetail.item.detail.getQuantity().multiply(holderDetail.item.detail.getPrice())));

        return row;
    }

    /**
     * Holds one row's views and the catalog item they show. getView creates a new one per row and
     * sets it as the tag of the row and of each child.
     */
    public static class ViewHolderDetail {
        public TextView nameTextView;
        public Button quantityButton;
        public TextView brandTextView;
        public TextView totalItemTextView;
        public Button priceButton;
        public Button deleteButton;
        public CustomGridCatalog.ViewItem item;
    }
}

/*
 * Builds the catalog grid. Each cell shows an item's name, code, price with the configured money
 * symbol, brand, shortened description, stock and image, plus a quantity field and a toggle
 * button. Adding checks the typed quantity against stock, fills the wrapped SaleItem and stores
 * the ViewItem in the sale held by JaldelioSalesApp; removing deletes it there, and both notify
 * onModifiedListener. Because getView builds every cell anew, it restores the added state and
 * quantity from that sale, then callToUpdateColor and callToUpdateState repaint the cell to match.
 */
package com.jaldelio.workcorpsales.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.model.modelclasses.Inventory;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.SaleItem;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * Custom adapter para generar la grilla de items
 */
public class CustomGridCatalog extends BaseAdapter {
	private Context mContext;
	private List<ViewItem> items;
	private String priceSymbol;
	private SharedPreferences preferences;
	private ResultListener.OnResultListener onModifiedListener;
	/**
	 * Folder prefix for item images, joined to the image name by plain concatenation. It must
	 * therefore end with a separator, for example a path ending in '/' followed by 'a.png'.
	 */
	private String path;

	public CustomGridCatalog(String path, Context c, List<ViewItem> items, ResultListener.OnResultListener onResultListener) {
		mContext = c;
		this.items = items;
		this.path = path;
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Read once here, so a later change to the money symbol preference shows only in a new
		// adapter.
		priceSymbol = preferences.getString(mContext.getResources().getString(R.string.sharedpreferences_money_symbols), mContext.getString(R.string.sharedpreferences_money_symbols_default));
		this.onModifiedListener = onResultListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View grid = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.act_main_fragment_catalog_items, null);
		final ViewHolder holder = new ViewHolder();
		holder.item = items.get(position);
		holder.container = grid.findViewById(R.id.linearInformationLayout);
		holder.imageImageView = grid.findViewById(R.id.grid_image);
		holder.checkBox = grid.findViewById(R.id.checkBoxGrid);
		holder.quantityTextView = grid.findViewById(R.id.editTextGrid);
		holder.itemCodeTextView = grid.findViewById(R.id.txtItemCode);
		holder.addButton = grid.findViewById(R.id.btnAddItem);
		holder.priceTextView = grid.findViewById(R.id.txtPrice);
		holder.brandTextView = grid.findViewById(R.id.txtBrand);
		holder.descriptionTextView = grid.findViewById(R.id.txtDescription);
		holder.stockTextView = grid.findViewById(R.id.txtStock);
		holder.mContext = mContext;
		// Items flagged as real data accept decimal quantities such as 1.5; all others take whole
		// numbers only.
		if (holder.item.item.isRealData()) {
			holder.quantityTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else {
			holder.quantityTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		holder.checkBox.setText(holder.item.item.getName());
		if (holder.item.item.getItemCode() != null) {
			holder.itemCodeTextView.setText(holder.item.item.getItemCode());
		}
		holder.priceTextView.setText(priceSymbol + ": " + HotUtils.formatCurrencyLocal(holder.item.item.getPrice()));
		if (holder.item.item.getDescription() != null) {
			// Descriptions longer than 32 characters are cut to their first 32 plus '...', so a
			// 40-character text shows as 35 characters. The full text is in the dialog that opens
			// when it is tapped.
			holder.descriptionTextView.setText(holder.item.item.getDescription().length() > 32 ? holder.item.item.getDescription().substring(0, 32) + "..." : holder.item.item.getDescription());
		}
		holder.brandTextView.setText(holder.item.item.getBrand().getName());

		holder.descriptionTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.setTitle(holder.item.item.getName());
				alertDialog.setMessage(holder.item.item.getDescription());
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mContext.getResources().getText(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				alertDialog.show();
			}
		});

		holder.quantityTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done toggles the row like the add button does. A row not yet added is added, and
				// the handler returns whether that succeeded. An added row is removed from the
				// sale and repainted.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (!holder.item.added) {
						return addSaleItem(holder);
					} else {
						JaldelioSalesApp.deleteItem(holder.item);
						onModifiedListener.OnEvent(0, null);
						callToUpdateColor(holder, grid);
						callToUpdateState(holder, grid);
						HotUtils.hideKeyboard((Activity) mContext);
					}
				}
				return false;
			}
		});

		// Items without inventory show a stock of 0, which matches the stock that addSaleItem
		// checks against.
		if (holder.item.item.getInventory() != null) {
			holder.stockTextView.setText(String.valueOf(holder.item.item.getInventory().getStock()));
		} else {
			holder.stockTextView.setText("0");
		}

		if (holder.item.item.getImage() != null) {
			Log.e("MOSTRAR", path + holder.item.item.getImage().getName());
			File image = new File(path + holder.item.item.getImage().getName());
			// A missing file is only logged; Picasso then shows the error drawable.
			if (image.exists() == false)
				Log.e("Image no existe", "Existe");
			try {
				Picasso.with(mContext)
						.load(new File(path + holder.item.item.getImage().getName()))
						.placeholder(R.drawable.ic_action_toggle_star)
						.error(R.drawable.ic_close_black_24dp).into(holder.imageImageView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			// Only an item without an image of its own shows the default drawable.
			Picasso.with(mContext)
					.load(R.drawable.dicon)
					.placeholder(R.drawable.ic_action_toggle_star)
					.error(R.drawable.ic_close_black_24dp).fit().into(holder.imageImageView);
		}

		// Tapping the image focuses the quantity field and asks for the soft keyboard, the same as
		// refreshFromUI(true).
		holder.imageImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				holder.quantityTextView.requestFocus();
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(holder.quantityTextView, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		// Toggles the row, then repaints it from the updated added flag whether or not the add
		// succeeded.
		holder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!holder.item.added) {
					addSaleItem(holder);
				} else {
					JaldelioSalesApp.deleteItem(holder.item);
					onModifiedListener.OnEvent(0, null);
				}
				callToUpdateColor(holder, grid);
				callToUpdateState(holder, grid);
			}
		});

		// The sale held by JaldelioSalesApp is the source of truth: a matching entry restores
		// quantity and added state into this freshly built row.
		if (JaldelioSalesApp.containsItem(holder.item)) {
			ViewItem stored = JaldelioSalesApp.obtain(holder.item);
			holder.item.detail.setQuantity(stored.detail.getQuantity());
			holder.item.added = stored.added;
			holder.refreshFromValues();
		} else {
			holder.item.added = false;
		}
		callToUpdateColor(holder, grid);
		callToUpdateState(holder, grid);
		return grid;
	}

	/**
	 * The button label mirrors the added flag: '-' removes the item and '+' adds it.
	 */
	public void callToUpdateState(ViewHolder holder, View v) {
		if (holder.item.added) {
			holder.addButton.setText("-");
		} else {
			holder.addButton.setText("+");
		}
	}

	/**
	 * Only an added item gets the border_total background on its image; the container is white in
	 * both states.
	 */
	public void callToUpdateColor(ViewHolder holder, View v) {
		if (holder.item.added) {
			holder.container.setBackgroundColor(Color.WHITE);
			holder.imageImageView.setBackgroundResource(R.drawable.border_total);
		} else {
			holder.imageImageView.setBackgroundColor(Color.WHITE);
			holder.container.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Checks the typed quantity and copies quantity, price and cost price into the row's SaleItem.
	 * It then stores the row in the sale and notifies the listener, returning true only on
	 * success. The Toast shows the amount added, for example the item name followed by '   +2'.
	 */
	private boolean addSaleItem(ViewHolder holder) {
		String quan = holder.quantityTextView.getText().toString();
		// The text must be a number above zero; anything else, such as a lone decimal point, is
		// refused as a required field.
		if (!quan.isEmpty() && DetailGridAdapter.isPositiveNumber(quan)) {
			// An item without inventory counts as stock 0, so any positive quantity for it is
			// refused as insufficient stock.
			double countStock = (holder.item.item.getInventory() == null) ? 0 : holder.item.item.getInventory().getStock();

			// Stock is compared as a double: with stock 3, entering 2.5 or 3 passes and 4 is
			// refused.
			if (countStock >= Double.parseDouble(quan)) {
				holder.item.detail.setQuantity(new BigDecimal(quan));
				holder.item.detail.setPrice(holder.item.item.getPrice());
				holder.item.detail.setCostPrice(holder.item.item.getInventory() != null ? holder.item.item.getInventory().getCostPrice() : 0.0);

				Toast.makeText(mContext, holder.item.item.getName() + "   +" + quan, Toast.LENGTH_SHORT).show();
				holder.refreshFromUI(false);
				JaldelioSalesApp.setOrAddItem(holder.item);
				onModifiedListener.OnEvent(0, null);
				HotUtils.hideKeyboard((Activity) mContext);
				return true;
			} else {
				Toast.makeText(mContext, mContext.getResources().getText(R.string.insufficient_stock), Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			Toast.makeText(mContext, mContext.getResources().getText(R.string.required_field), Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public class ViewHolder {
		public Button addButton;
		public Context mContext;
		public TextView stockTextView;
		public TextView descriptionTextView;
		public TextView brandTextView;
		public TextView priceTextView;
		public TextView itemCodeTextView;
		public ImageView imageImageView;
		public TextView checkBox;
		public TextView quantityTextView;
		public View container;
		public ViewItem item;

		/**
		 * Writes the stored SaleItem quantity back into the field. It is used when a rebuilt row
		 * is restored from the sale.
		 */
		public void refreshFromValues() {
			quantityTextView.setText(item.detail.getQuantity().toString());
		}

		/**
		 * Only with true does it focus the quantity field and ask for the soft keyboard; with
		 * false it changes nothing.
		 */
		public void refreshFromUI(boolean withKeyboardOpen) {
			if (withKeyboardOpen) {
				quantityTextView.requestFocus();
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(quantityTextView, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	/**
	 * Wraps a catalog Item together with the SaleItem that would be added for it and whether it is
	 * currently in the sale.
	 */
	public static class ViewItem {
		public Item item;
		public SaleItem detail;
		public boolean added;

		public ViewItem(Item item) {
			this.item = item;
			// The detail starts with the item's price set; the quantity is filled in only when the
			// item is added.
			this.detail = new SaleItem(null, item, BigDecimal.ZERO, BigDecimal.ZERO);
			this.detail.setPrice(item.getPrice());
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof ViewItem) {
				// Equality uses only the item id, so two wrappers built separately for the same
				// item, as happens when getView rebuilds a row, match each other.
				return ((ViewItem) obj).item.getIdItem() == this.item.getIdItem();
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Computed as id times category id minus id, so item 5 in category 3 gives 5*3-5 = 10.
			// The item's category must be non-null.
			return (int) (item.getIdItem() * item.getCategory().getIdCategory() - item.getIdItem());
		}
	}
}

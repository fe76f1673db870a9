/*
 * Shows the item catalog as a searchable grid and moves on to DetailActivity once
 * JaldelioSalesApp.itemsSelected is not empty. When the forced-billing preference is on, onCreate
 * checks that billing is available. If it is not, it lists the reasons, switches MainActivity to
 * fragment 1 and clears canUse, so no view is built. The view starts with the most sold items and
 * searches by name through an autocomplete box and a query/clear button. A total label is kept in
 * step with JaldelioSalesApp's total through the grid adapter's modified callback. Results from
 * DetailActivity either clear the session or redraw the grid.
 */
package com.jaldelio.workcorpsales.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ItemController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.model.modelclasses.Item;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;
import com.jaldelio.workcorpsales.view.activities.DetailActivity;
import com.jaldelio.workcorpsales.view.activities.MainActivity;
import com.jaldelio.workcorpsales.view.adapters.CustomGridCatalog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CatalogoItemsFragment extends Fragment {

    /**
     * Serves both as the request code when starting DetailActivity and as the result code after
     * which the session is cleared; RESULT_NO_NEWS is the other result code handled.
     */
    public static int RESULT_OK = 1;
    public static int RESULT_NO_NEWS = 2;

    GridView grid;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * Replaced by a new adapter on each poblateGrid call; onActivityResult redraws whichever
     * adapter is current.
     */
    CustomGridCatalog catalogGrid;
    Button buttonNext;
    TextView textViewTotalCatalog;
    Button query;
    SharedPreferences preferences;
    /**
     * Set false in onCreate when billing is unavailable; onCreateView then returns null, so the
     * view setup in onViewCreated does not run and the widget fields stay unset.
     */
    boolean canUse = true;
    /**
     * Rebuilt by poblateGrid whenever a non-null list is given; a null list leaves the previous
     * rows, or null if none were built yet.
     */
    List<CustomGridCatalog.ViewItem> listItems;
    private OnFragmentInteractionListener mListener;
    @Inject
    ParameterController mParameterController;
    @Inject
    InvoiceController mInvoiceController;
    @Inject
    ItemController itemController;

    /**
     * True while the query button is in query state, so the next switchQueryButton call searches;
     * false while the button shows clear.
     */
    private boolean queryClear = true;

    /**
     * Handed to each CustomGridCatalog so that changes made in the grid refresh the total label.
     */
    private ResultListener.OnResultListener onModifiedListener = new ResultListener.OnResultListener() {
        @Override
        public void OnEvent(int codeResult, Object anotherData) {
            updateTotal();
        }
    };

    public CatalogoItemsFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        (((MainActivity) getActivity())).updateUnsyncElements();
        //si viniste de detail activity
        if (requestCode == CatalogoItemsFragment.RESULT_OK) {
            // A missing result intent counts as no change.
            boolean dataWasChanged = data != null && data.getBooleanExtra("dataChanged", false);
            if (resultCode == CatalogoItemsFragment.RESULT_OK) {
                HotUtils.showToast(getActivity(), getString(R.string.success));
                // After RESULT_OK the session is cleared, the grid is redrawn with its current
                // adapter, the total is recomputed and the fragment is left through a back press.
                JaldelioSalesApp.clearSession();
                catalogGrid.notifyDataSetChanged();
                grid.setAdapter(catalogGrid);
                updateTotal();
                getActivity().onBackPressed();
            }
            // RESULT_NO_NEWS shows the same success toast either way, but redraws the grid and the
            // total only when DetailActivity set dataChanged to true.
            if (resultCode == CatalogoItemsFragment.RESULT_NO_NEWS) {
                if (dataWasChanged) {
                    catalogGrid.notifyDataSetChanged();
                    grid.setAdapter(catalogGrid);
                    HotUtils.showToast(getActivity(), getString(R.string.success));
                    updateTotal();
                } else {
                    HotUtils.showToast(getActivity(), getString(R.string.success));
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((JaldelioSalesApp) getActivity().getApplication()).getDatabaseComponent().inject(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        {
            // The default is a string resource parsed as a boolean, so the check runs only when
            // the stored value, or that default if none is stored, is true.
            if (preferences.getBoolean(getString(R.string.sharedpreferences_forced_to_billing_key), Boolean.valueOf(getString(R.string.sharedpreferences_forced_to_billing_default_value)))) {
                int billing_state = mInvoiceController.isAvailableToBilling(getActivity());
                Log.d("CatalogoItemsFragment", "STATE:"+billing_state);
                // For any state other than BILLING_DOSAGE_OK, each controller check that matches
                // adds one "* reason" line, so several reasons can be listed together.
                if (billing_state != InvoiceController.BILLING_DOSAGE_OK) {
                    StringBuilder errorMessage = new StringBuilder();
                    if (mInvoiceController.thereIsNotDosage(billing_state)) {
                        errorMessage.append("* ");
                        errorMessage.append(getString(R.string.billing_validation_there_is_not_dosage));
                        errorMessage.append("\n");
                    }
                    if (mInvoiceController.dosageIsExpired(billing_state)) {
                        errorMessage.append("* ");
                        errorMessage.append(getString(R.string.billing_validation_dosage_expired));
                        errorMessage.append("\n");
                    }
                    if (mInvoiceController.thereIsNotSomeParameter(billing_state)) {
                        errorMessage.append("* ");
                        errorMessage.append(getString(R.string.billing_validation_general_data_incomplete));
                        errorMessage.append("\n");
                    }
                    HotUtils.showComplexToast(getActivity(), getString(R.string.dosage_needed), errorMessage.toString());
                    ((MainActivity) getActivity()).setFragment(1);
                    canUse = false;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        {
            if (!canUse) {
                return;
            }
            (((MainActivity) getActivity())).updateUnsyncElements();
            grid = (GridView) view.findViewById(R.id.gridView);
            autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView);
            buttonNext = (Button) view.findViewById(R.id.buttonNext);
            textViewTotalCatalog = (TextView) view.findViewById(R.id.textViewTotalCatalog);
            query = (Button) view.findViewById(R.id.btnSelectCategories);
            // The grid starts with the most sold items before any search.
            poblateGrid(itemController.mostSold());
            // This first label uses the plain number text; updateTotal, called further down,
            // rewrites it with the money format.
            textViewTotalCatalog.setText(getString(R.string.total) + ": " + JaldelioSalesApp.getTotal().toPlainString() + " " + preferences.getString(getString(R.string.sharedpreferences_money_symbols), getString(R.string.sharedpreferences_money_symbols_default)));
            buttonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DetailActivity is started only when items are selected; its result returns
                    // to onActivityResult with request code RESULT_OK.
                    if (JaldelioSalesApp.itemsSelected.isEmpty())
                        HotUtils.showToast(getActivity(), getString(R.string.items_empty));
                    else {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        startActivityForResult(intent, RESULT_OK);
                    }
                }
            });

            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Suggestions are fetched only when the text has more than two characters,
                    // e.g. "cam" queries but "ca" does not.
                    if (s == null || s.toString().length() <= 2)
                        return;
                    int index = 0;
                    List<Item> listaConsulta = itemController.queryByName(s.toString(), 20L);
                    // The names go into an array sized to the result, and a new ArrayAdapter
                    // replaces the previous suggestions on each change.
                    String[] items = new String[listaConsulta.size()];
                    for (Item i : listaConsulta) {
                        items[index] = i.getName();
                        index++;
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(), R.layout.autocomplete_product_layout, items);
                    autoCompleteTextView.setAdapter(adapter);
                }
            });
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a suggestion searches if the button is in query state and clears if
                    // it is in clear state.
                    switchQueryButton(false);
                    Log.e("EVENTO", "UN EVENTO NUEVO 1");
                }
            });
            autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard search action forces a search whatever the button state;
                    // returning false lets the default editor handling still run.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        switchQueryButton(true);
                        HotUtils.hideKeyboard(getActivity());
                        Log.e("EVENTO", "UN EVENTO NUEVO 2");
                    }
                    return false;
                }
            });
            updateTotal();
            query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty box the button does nothing; otherwise it toggles between
                    // searching and clearing.
                    if (autoCompleteTextView.getText().toString().isEmpty()) {
                        return;
                    }
                    switchQueryButton(false);
                    HotUtils.hideKeyboard(getActivity());
                }
            });
            //ayudin
            Parameter wasSeen = mParameterController.queryByName(getString(R.string.parameter_catalog_help_seen));
            // The help showcase on the search box appears only while the parameter is missing or
            // "false"; it is then saved as "true", so it shows once.
            if (wasSeen == null || wasSeen.getValue().equals("false")) {
                HotUtils.showShowcaseOnView(getActivity(), autoCompleteTextView, getString(R.string.findText), getString(R.string.catalog_help_1), null);
                mParameterController.saveParameterOverriding(getString(R.string.parameter_catalog_help_seen), "true", null);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Formats the total with formatNumberMoney and the stored money symbol, or the default symbol,
     * and enables the next button on every call.
     */
    public void updateTotal() {
        textViewTotalCatalog.setText(getString(R.string.total) + ": " + HotUtils.formatNumberMoney(JaldelioSalesApp.getTotal()) + " " + preferences.getString(getString(R.string.sharedpreferences_money_symbols), getString(R.string.sharedpreferences_money_symbols_default)));
        buttonNext.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null while billing is unavailable leaves the fragment without a view.
        if (!canUse) {
            return null;
        }
        View view = inflater.inflate(R.layout.act_main_fragment_catalog, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_catalog);
        (((MainActivity) getActivity())).updateUnsyncElements();
        return view;
    }

    /**
     * In query state, or when forced, it searches by the box text with 100L and shows "clear".
     * Otherwise it shows "query", empties the box and reloads with the now empty text. The final
     * flip sets queryClear false after any search, since a forced search sets it true first, and
     * true after a clear.
     */
    private void switchQueryButton(boolean forceToQuery) {
        if (queryClear || forceToQuery) {
            poblateGrid(itemController.queryByName(autoCompleteTextView.getText().toString(), 100L));
            query.setText(getActivity().getString(R.string.clear));
            if (forceToQuery)
                queryClear = true;
        } else {
            query.setText(getActivity().getString(R.string.query));
            autoCompleteTextView.setText("");
            poblateGrid(itemController.queryByName(autoCompleteTextView.getText().toString(), 100L));
        }
        queryClear = !queryClear;
    }

    /**
     * Each item is reloaded through refreshItem and wrapped in a ViewItem marked not added. A new
     * CustomGridCatalog is then built around the list, so the grid's adapter is replaced rather
     * than updated.
     */
    public void poblateGrid(List<Item> lista) {

        if (lista != null) {
            listItems = new ArrayList<>(lista.size());
            CustomGridCatalog.ViewItem vi;
            for (Item item : lista) {
                Log.e(("Refreshing:" + item.getName()), "");
                itemController.refreshItem(item);
                vi = new CustomGridCatalog.ViewItem(item);
                vi.item = item;
                vi.added = false;
                listItems.add(vi);
            }
        }

        catalogGrid = new CustomGridCatalog(JaldelioSalesApp.absolutePathImageItemsFolder, getActivity(), listItems, onModifiedListener);
        grid.setAdapter(catalogGrid);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; otherwise attaching
        // throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach stops onButtonPressed from calling into an activity the
        // fragment has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

}

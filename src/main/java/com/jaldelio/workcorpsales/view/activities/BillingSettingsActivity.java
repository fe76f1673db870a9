/*
 * Reads and edits billing settings kept in two stores: the billing-active switch is a database
 * parameter handled through ParameterController, while the forced-billing and sale-note switches
 * and the money name and symbol live in the default shared preferences. The activity loads every
 * control in onCreate and writes all of them back only when its save button is pressed, so edits
 * left unsaved are dropped. The company-data fragment pairs parameter names with text fields by
 * array index. The dosage fragment builds a Dosage from its fields, passes it to
 * DosageController.assignDosage and redraws its list from listDosages.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.controller.controllers.DosageController;
import com.jaldelio.workcorpsales.controller.controllers.InvoiceController;
import com.jaldelio.workcorpsales.controller.controllers.ParameterController;
import com.jaldelio.workcorpsales.model.modelclasses.Dosage;
import com.jaldelio.workcorpsales.model.modelclasses.Parameter;
import com.jaldelio.workcorpsales.utils.HotUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Billing settings: the switches and money texts the app reads, the company data printed on the
 * receipts and the billing authorizations (dosages). Each nested fragment injects itself.
 */
public class BillingSettingsActivity extends AppCompatActivity {

    @Inject
    InvoiceController mInvoiceController;
    /**
     * Filled by the database component in onCreate, which must happen before the billing parameter
     * is read below.
     */
    @Inject
    ParameterController mParameterController;

    /**
     * Kept as fields so the save listener can read their state after onCreate has returned.
     */
    CheckBox checkBillingActive, checkForcedToBilling, checkAllowSaleNotes;
    EditText edtMoneyLiteral, edtMoneySymbols;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);
        setContentView(R.layout.act_billing_settings);
        // These are the default preferences HotUtils.moneySymbol reads under the same key, so the
        // symbol saved here is the one it returns.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        checkBillingActive = findViewById(R.id.checkBillingActive);
        checkForcedToBilling = findViewById(R.id.checkForcedToBilling);
        checkAllowSaleNotes = findViewById(R.id.checkAllowSaleNotes);
        edtMoneyLiteral = findViewById(R.id.edtMoneyLiteral);
        edtMoneySymbols = findViewById(R.id.edtMoneySymbols);

        // Billing is on when the parameter's value is "0".
        Parameter billingActive = mParameterController.queryByName(getString(R.string.parameter_billing_active));
        // A missing parameter leaves the box unchecked, and so does any stored value other than
        // "0", such as "1".
        checkBillingActive.setChecked(billingActive != null && "0".equals(billingActive.getValue()));
        // The defaults are string resources, and Boolean.valueOf gives true only for the text
        // "true" in any case, false for anything else.
        checkForcedToBilling.setChecked(preferences.getBoolean(getString(R.string.sharedpreferences_forced_to_billing_key), Boolean.valueOf(getString(R.string.sharedpreferences_forced_to_billing_default_value))));
        checkAllowSaleNotes.setChecked(preferences.getBoolean(getString(R.string.sharedpreferences_allow_sale_notes_key), Boolean.valueOf(getString(R.string.sharedpreferences_allow_sale_notes_default_value))));
        // The money name and symbol fall back to their resource defaults while nothing has been
        // stored yet.
        edtMoneyLiteral.setText(preferences.getString(getString(R.string.sharedpreferences_money_literal), getString(R.string.sharedpreferences_money_literal_default)));
        edtMoneySymbols.setText(preferences.getString(getString(R.string.sharedpreferences_money_symbols), getString(R.string.sharedpreferences_money_symbols_default)));

        findViewById(R.id.btnSaveBillingSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the inverse of the reading above: checked is written as "0" and unchecked
                // as "1", under the same parameter name read at start.
                mParameterController.saveParameterOverriding(getString(R.string.parameter_billing_active), checkBillingActive.isChecked() ? "0" : "1", null);
                // apply updates the preferences in memory at once and writes them to disk in the
                // background, so the toast may show before the disk write ends.
                preferences.edit()
                        .putBoolean(getString(R.string.sharedpreferences_forced_to_billing_key), checkForcedToBilling.isChecked())
                        .putBoolean(getString(R.string.sharedpreferences_allow_sale_notes_key), checkAllowSaleNotes.isChecked())
                        .putString(getString(R.string.sharedpreferences_money_literal), edtMoneyLiteral.getText().toString())
                        .putString(getString(R.string.sharedpreferences_money_symbols), edtMoneySymbols.getText().toString())
                        .apply();
                HotUtils.showToast(BillingSettingsActivity.this, getString(R.string.saved));
            }
        });
    }

    /**
     * The company data that the receipts print, each field stored as the parameter named by the
     * string at the same position.
     */
    public static class GeneralInvoiceDataFragment extends Fragment {
        /**
         * NAMES and FIELDS are parallel arrays, so entry i of one goes with entry i of the other
         * and both must keep the same length and order; for example, index 4 pairs the company NIT
         * parameter with edtCompanyNit.
         */
        private static final int[] NAMES = {R.string.parameter_fragment_general_company_name,
                R.string.parameter_fragment_general_branch_office,
                R.string.parameter_fragment_general_branch_office_address,
                R.string.parameter_fragment_general_branch_office_city,
                R.string.parameter_fragment_general_company_nit,
                R.string.parameter_fragment_general_phones,
                R.string.parameter_fragment_general_unipersonal};
        private static final int[] FIELDS = {R.id.edtCompanyName, R.id.edtBranchOffice,
                R.id.edtBranchOfficeAddress, R.id.edtBranchOfficeCity, R.id.edtCompanyNit,
                R.id.edtPhones, R.id.edtUnipersonal};

        @Inject
        ParameterController parameterController;

        /**
         * Injection runs here because onCreateView, which queries parameters, is called after
         * onCreate.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((JaldelioSalesApp) getActivity().getApplication()).getDatabaseComponent().inject(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.fragment_general_invoice_data, container, false);
            // A field whose parameter is not stored keeps the text from its layout.
            for (int i = 0; i < NAMES.length; i++) {
                Parameter parameter = parameterController.queryByName(getString(NAMES[i]));
                if (parameter != null) {
                    ((EditText) view.findViewById(FIELDS[i])).setText(parameter.getValue());
                }
            }
            view.findViewById(R.id.btnSaveGeneralInvoiceData).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every field is written on each press, trimmed, even when it is empty.
                    for (int i = 0; i < NAMES.length; i++) {
                        parameterController.saveParameterOverriding(getString(NAMES[i]),
                                ((EditText) view.findViewById(FIELDS[i])).getText().toString().trim(), null);
                    }
                    HotUtils.showToast(getActivity(), getString(R.string.saved));
                }
            });
            return view;
        }
    }

    /**
     * The billing authorizations: adds one from the typed fields and lists them all.
     */
    public static class DosageInvoiceDataFragment extends Fragment {

        @Inject
        DosageController dosageController;

        /**
         * Holds one TextView row per dosage, rebuilt by updateList.
         */
        LinearLayout listDosages;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((JaldelioSalesApp) getActivity().getApplication()).getDatabaseComponent().inject(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.fragment_dosage_invoice_data, container, false);
            listDosages = view.findViewById(R.id.listDosages);
            // Filled before any add, so the dosages already stored show as soon as the screen
            // opens.
            updateList();
            view.findViewById(R.id.btnAddDosage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parsing the date or the invoice number throws before assignDosage is
                    // reached, so input that fails to parse is never handed to the controller.
                    try {
                        // The limit day is typed as dd/MM/yyyy and stored at its midnight.
                        Dosage dosage = new Dosage(text(view, R.id.edtAuthorizationNumber), text(view, R.id.edtEconomicActivity),
                                new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(text(view, R.id.edtEmisionDateLimit)),
                                text(view, R.id.edtLegendLaw453), text(view, R.id.edtDosageKey));
                        // An empty field or a non-numeric text makes parseLong throw
                        // NumberFormatException, which is caught below.
                        dosage.setCurrentInvoiceNumber(Long.parseLong(text(view, R.id.edtCurrentInvoiceNumber)));
                        // assignDosage answers whether it took the dosage, and the toast reports
                        // which case happened.
                        HotUtils.showToast(getActivity(), getString(dosageController.assignDosage(dosage) ? R.string.saved : R.string.dosage_not_saved));
                        // Rebuilt after every add attempt, so the list shows what listDosages
                        // returns now.
                        updateList();
                    } catch (ParseException | NumberFormatException e) {
                        // ParseException comes from the limit date and NumberFormatException from
                        // the invoice number; the typed fields are kept so the user can correct
                        // them.
                        HotUtils.showToast(getActivity(), getString(R.string.dosage_invalid_data));
                    }
                }
            });
            return view;
        }

        private static String text(View view, int id) {
            // Trimming keeps stray spaces out of keys and numbers, so " 12 " parses as 12.
            return ((EditText) view.findViewById(id)).getText().toString().trim();
        }

        private void updateList() {
            // Cleared first so that repeated calls do not stack duplicate rows.
            listDosages.removeAllViews();
            for (Dosage dosage : dosageController.listDosages()) {
                TextView row = new TextView(getActivity());
                // Each row shows the authorization number, then the limit date as dd/MM/yyyy, then
                // the active label only when the state equals DOSAGE_STATE_ACTIVE.
                row.setText(dosage.getAuthorizationNumber() + " - " + HotUtils.formatOnlyDate(dosage.getEmisionDateLimit())
                        + (dosage.getState() == DosageController.DOSAGE_STATE_ACTIVE ? " - " + getString(R.string.dosage_active) : ""));
                listDosages.addView(row);
            }
        }
    }
}

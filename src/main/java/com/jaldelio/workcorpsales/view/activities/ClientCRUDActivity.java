/*
 * Lets the user browse, search and pick clients, and create or edit one, on a two-page ViewPager
 * built by CustomPagerAdapter. Page 0 holds a search box, an autocomplete and a client grid, and
 * page 1 holds the client form. Injection must run in onCreate before the adapter is set, because
 * building the pages queries ClientController. Page 0 creates the shared ClientReferences and page
 * 1 binds its form widgets, so the grid callbacks and both buttons act on one form. Picking a
 * client in the grid sets the selected flag, which decides the result code on every exit.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.utils.ClientAdapter;
import com.jaldelio.workcorpsales.utils.DBOpenHelper;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.observerpattern.ObserverListener;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;
import com.jaldelio.workcorpsales.view.adapters.SimpleClientGridAdapter;
import com.jaldelio.workcorpsales.view.adapters.viewclasses.ViewClient;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Activity to list, query, create and edit clients, using a two-page pager: the client list
 * and the client data form.
 */
public class ClientCRUDActivity extends AppCompatActivity {

    /**
     * Result codes set on every way out of the activity. Inside this class the name RESULT_OK
     * means this value 1 and hides the constant inherited from Activity.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_NO_SELECTED = 2;

    /**
     * Set to true only when a client is picked in the grid, and never reset in this class, so
     * after one pick every later exit reports RESULT_OK.
     */
    private boolean selected = false;

    @Inject
    public DBOpenHelper openHelper;
    /**
     * Replaced by a new adapter on every poblateGrid call.
     */
    SimpleClientGridAdapter clientGrid;

    @Inject
    public ClientController mClientController;
    private ViewPager mViewPager;

    /**
     * Assigned while page 0 is built. The query button listener reads it only when clicked, which
     * is after that assignment.
     */
    private AutoCompleteTextView autoCompleteClientByIdentificator;

    GridView gridView;

    /**
     * Created when page 0 is built and filled with the form widgets when page 1 is built. Until
     * then its widget fields are null.
     */
    ClientCRUDActivity.ClientReferences clientReferences;


    /**
     * Reloads the grid whenever page 0 becomes the current page, so a client saved on the form
     * shows up when the user returns to the list.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            if (i == 0) {
                refreshGrid();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    public void onBackPressed() {
        // On the list page the back key leaves the activity and reports whether a client was
        // picked. On the form page it only steps back to the list, which triggers refreshGrid
        // through the page listener.
        if (mViewPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            Intent returnIntent = new Intent();
            if(selected)
                setResult(RESULT_OK,returnIntent);
            else
                setResult(RESULT_NO_SELECTED,returnIntent);
            // setResult runs before this call, so the finishing activity carries the code chosen
            // above.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_clientcrud);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);

        // The injection just above must already have run, because building the pages calls
        // mClientController.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(new ClientCRUDActivity.CustomPagerAdapter(this));
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single registration, since onCreate has already added the
        // listener before the first onResume.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so page changes are not handled while the activity is paused.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        Intent returnIntent = new Intent();
        // Repeats the result of the back and up paths, so leaving the activity any other way also
        // reports the selection state.
        if(selected)
            setResult(RESULT_OK,returnIntent);
        else
            setResult(RESULT_NO_SELECTED,returnIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_client, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The toolbar's up arrow finishes the activity with the same result as back on the list
        // page, even when the form page is showing.
        if (id == android.R.id.home) {
            Intent returnIntent = new Intent();
            if(selected)
                setResult(RESULT_OK,returnIntent);
            else
                setResult(RESULT_NO_SELECTED,returnIntent);
            finish();
            return true;
        }

        if (id == R.id.action_settings) {
            // The settings item never opens anything. It only shows a toast that refuses access.
            HotUtils.showToast(ClientCRUDActivity.this, "No tiene privilegios");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


/*-----------------------------------------------------------------------------------------*/
    //Metodos de clase

    public void poblateGrid(List<ViewClient> lista, ClientCRUDActivity.ClientReferences clientReferences) {
        // A null list is shown as an empty grid. Each call builds a new SimpleClientGridAdapter
        // and sets it on gridView, so gridView must already be assigned; case 0 of instantiateItem
        // assigns it before its first call.
        if (lista == null)
            lista = new ArrayList<>();

        clientGrid = new SimpleClientGridAdapter(this, lista, clientReferences,
                new ObserverListener(new ObserverListener.OnOkListener() {
                    @Override
                    public void OnEvent(int okCode, Object anotherData) {
                        // Only the flag and a toast happen here. The toast reads the identificator
                        // from JaldelioSalesApp.clienteSeleccionado, which must be non-null when
                        // this callback runs.
                        selected = true;
                        HotUtils.showToast(ClientCRUDActivity.this, ClientCRUDActivity.this.getString(R.string.selected) + " " + JaldelioSalesApp.clienteSeleccionado.getIdentificator());
                    }
                },null,null),
                new ResultListener(new ResultListener.OnResultListener() {

                    @Override
                    public void OnEvent(int codeResult, Object anotherData) {
                        //callback - pasando de lista a editar
                        if (mViewPager != null)
                        mViewPager.setCurrentItem(1);
                        // Locks the identificator while a client chosen from the grid is being
                        // edited, and the clear button is the only place that unlocks it. This
                        // uses the clientReferences parameter, whose widgets page 1 must have
                        // bound.
                        clientReferences.editTextIdentificator.setEnabled(false);
                    }
                }));

        // Set the adapter
        gridView.setAdapter(clientGrid);
    }

    /**
     * Reloads using the same listAll arguments as the first fill of page 0. It wraps each Client
     * in a ViewClient and rebuilds the grid adapter.
     */
    public void refreshGrid() {
        List<ViewClient> lista = new ArrayList<>();
        List<Client> listaClientes = mClientController.listAll(true, 25l);

        ViewClient v;
        for (Client c : listaClientes) {
            v = new ViewClient();
            v.client = c;
            lista.add(v);
        }

        poblateGrid(lista, clientReferences);
        clientGrid.notifyDataSetChanged();

    }

    /**
     * Holds the form widgets of page 1, plus the logic that validates them and copies data between
     * them and a Client. The outer activity creates it on page 0 and binds the widgets on page 1.
     */
    public static class ClientReferences {

        /*-----------------------------------------------------------------------------------------*/
        //Miembros

        static final int AVAILABLE_NONE = 0;
        /**
         * Codes returned by isAvailableToSaveOrUpdate. The save button proceeds only on
         * AVAILABLE_ALL.
         */
        static final int AVAILABLE_NAME = 1;
        static final int AVAILABLE_IDENTIFICATION = 2;
        static final int AVAILABLE_ALL = 3;
        static final int AVAILABLE_NO_EDITABLE = 4;

        /**
         * Codes returned by assignDataFromForm. RES_ERROR means the discount text did not parse.
         */
        static final int RES_OK = 1;
        static final int RES_ERROR = 2;


        //editText Identificator
        EditText editTextIdentificator;
        //editText Name
        EditText editTextName;
        //editText Telephone numbers
        EditText editTextTelephone;
        //editText Cellphone numbers
        EditText editTextCellphone;
        //editText Address
        EditText editTextAddress;
        //editText Email
        EditText editTextEmail;
        //editText Bank name
        EditText editTextBank_name;
        //editText Account number
        EditText editTextAccount_number;
        //editText Discount
        EditText editTextDiscount;


        //Buttons
        //Button Save
        Button buttonSave;
        //Button Clear
        Button buttonClear;


        /*-----------------------------------------------------------------------------------------*/
        //Metodos de clase

        /**
         * Verifica que el identificador y el nombre hayan sido llenados
         *
         * @return AVAILABLE_ALL si ambos fueron llenados, AVAILABLE_IDENTIFICATION o AVAILABLE_NAME
         * si solo uno fue llenado, AVAILABLE_NONE si ninguno, AVAILABLE_NO_EDITABLE si el
         * identificador es uno de los reservados
         */
        private byte isAvailableToSaveOrUpdate() {

            // Emptiness is tested on the trimmed text, so an identifier or a name made only of
            // spaces counts as empty.
            String identif = editTextIdentificator.getText().toString();
            boolean iden = !HotUtils.isNullOrEmpty(identif.trim());
            boolean name = !HotUtils.isNullOrEmpty(editTextName.getText().toString().trim());

            //valida la palabra prohibida
            if (iden) {
                // The reserved identificators are matched after trimming and are checked before
                // the name. So " 1 " with an empty name returns AVAILABLE_NO_EDITABLE rather than
                // AVAILABLE_IDENTIFICATION.
                identif = identif.trim();
                if (identif.equals("0") || identif.equals("1") || identif.equals("2"))
                    return AVAILABLE_NO_EDITABLE;
            }


            // For example, identificator "A12" with a blank name gives AVAILABLE_IDENTIFICATION,
            // and with both fields filled it gives AVAILABLE_ALL.
            if (iden && name)
                return AVAILABLE_ALL;
            else if (iden && !name)
                return AVAILABLE_IDENTIFICATION;
            else if (!iden && name)
                return AVAILABLE_NAME;

            return AVAILABLE_NONE;
        }

        /**
         * Limpia todos los campos del formulario de cliente
         */
        private void clear() {
            // Used by the clear button and by poblateData.
            editTextIdentificator.setText("");
            editTextName.setText("");
            editTextTelephone.setText("");
            editTextCellphone.setText("");
            editTextAddress.setText("");
            editTextEmail.setText("");
            editTextBank_name.setText("");
            editTextAccount_number.setText("");
            editTextDiscount.setText("");
        }

        /**
         * Inserta en la vista el valor del cliente seleccionado
         *
         * @param cliente
         */
        public void poblateData(Client cliente) {
            // Clearing first matters for the discount, which is written only when non-null.
            // Otherwise a client with no discount would show the previous client's value.
            clear();
            editTextIdentificator.setText(cliente.getIdentificator());
            editTextName.setText(cliente.getName());
            editTextTelephone.setText(cliente.getTelephoneNumbers());
            editTextCellphone.setText(cliente.getCellphoneNumbers());
            editTextAddress.setText(cliente.getAddress());
            editTextEmail.setText(cliente.getEmail());
            editTextBank_name.setText(cliente.getBankName());
            editTextAccount_number.setText(cliente.getAccountNumber());
            if (cliente.getDiscount() != null) {
                // toPlainString avoids exponent notation, so a discount of 1E+1 shows as 10, which
                // assignDataFromForm can parse back.
                editTextDiscount.setText(cliente.getDiscount().toPlainString());
            }

        }

        /**
         * Inserta el contenido capturado en el registro en el objeto cliente
         *
         * @param cliente
         */
        private int assignDataFromForm(Client cliente) {
            // Text fields are copied as typed, without the trimming used during validation.
            cliente.setIdentificator(editTextIdentificator.getText().toString());
            cliente.setName(editTextName.getText().toString());
            cliente.setTelephoneNumbers(editTextTelephone.getText().toString());
            cliente.setCellphoneNumbers(editTextCellphone.getText().toString());
            cliente.setAddress(editTextAddress.getText().toString());
            cliente.setEmail(editTextEmail.getText().toString());
            cliente.setBankName(editTextBank_name.getText().toString());
            cliente.setAccountNumber(editTextAccount_number.getText().toString());
            // An empty discount leaves the client's discount untouched. A text such as "12,5"
            // makes the BigDecimal constructor throw, which is caught and returned as RES_ERROR
            // after the other fields have already been copied.
            if (editTextDiscount.getText() != null && !editTextDiscount.getText().toString().isEmpty()) {
                try {
                    BigDecimal descuento = new BigDecimal(editTextDiscount.getText().toString());
                    cliente.setDiscount(descuento);
                    return RES_OK;
                } catch (Exception e) {
                    e.printStackTrace();
                    return RES_ERROR;
                }
            }
            return RES_OK;
        }
    }
/*-----------------------------------------------------------------------------------------*/

    private enum CustomPagerEnum {

        /**
         * The ordinal of each constant is its page position, so the list is page 0 and the form is
         * page 1. getCount and getPageTitle read this enum too.
         */
        LIST_CLIENTS(R.string.title_clients, R.layout.act_clientcrud_create),
        DETAIL_CLIENT(R.string.client_data, R.layout.act_clientcrud_edit);

        private int mLayoutResId;
        /**
         * Read directly by getPageTitle, since there is no getter for it.
         */
        private int titleResId;

        CustomPagerEnum(int titleResId, int layoutResId) {
            this.titleResId = titleResId;
            mLayoutResId = layoutResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }

    }

    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Only positions 0 and 1 exist; any later position yields no page.
            if (position > 1) {
                return null;
            }
            CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
            // The page is attached to the pager before its widgets are looked up, because the
            // lookups below go through the activity's findViewById, which only finds views in the
            // activity's hierarchy.
            collection.addView(layout);

            switch (position) {
                case 0: {
                    // This is the one ClientReferences instance that the grid callbacks, the clear
                    // button and the save button all share. Page 1 fills in its widgets, so this
                    // page must be built first.
                    clientReferences = new ClientCRUDActivity.ClientReferences();

                    // The query button is looked up through the activity like the other widgets.
                    // Its listener reads autoCompleteClientByIdentificator, which is assigned just
                    // below, only when the button is clicked.
                    ClientCRUDActivity.this.findViewById(R.id.button_query).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Hacer query

                            if (autoCompleteClientByIdentificator.getText() != null && !autoCompleteClientByIdentificator.getText().toString().isEmpty()) {

                                // With text in the box, the query uses queryByAll with 10. With an
                                // empty box, the grid falls back to listAll with 20. Either way
                                // the grid adapter is rebuilt.
                                List<Client> listaConsulta = mClientController.queryByAll(autoCompleteClientByIdentificator.getText().toString(), 10l);

                                List<ViewClient> viewClients = new ArrayList<>();

                                for (Client c : listaConsulta) {

                                    ViewClient vc = new ViewClient();
                                    vc.client = c;
                                    viewClients.add(vc);
                                }
                                poblateGrid(viewClients, clientReferences);
                            } else {
                                //llenar lista
                                List<ViewClient> lista = new ArrayList<>();
                                List<Client> listaClientes = mClientController.listAll(true, 20l);

                                ViewClient v;
                                for (Client c : listaClientes) {
                                    v = new ViewClient();
                                    v.client = c;
                                    lista.add(v);
                                }
                                poblateGrid(lista, clientReferences);

                            }
                        }
                    });

                    autoCompleteClientByIdentificator = (AutoCompleteTextView) ClientCRUDActivity.this.findViewById(R.id.autoCompleteClientIdentificator);

                    autoCompleteClientByIdentificator.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Suggestions are fetched only from three characters on, so "ab"
                            // queries nothing while "abc" runs queryByAll with 10. Each fetch
                            // replaces the autocomplete's adapter.
                            if (editable != null && editable.toString().length() > 2) {
                                List<Client> listaConsulta = mClientController.queryByAll(editable.toString(), 10l);
                                // Copied into an ArrayList for ClientAdapter's constructor.
                                ArrayList<Client> arrayList = new ArrayList<Client>(listaConsulta.size());

                                arrayList.addAll(listaConsulta);
                                ClientAdapter adapter = new ClientAdapter(ClientCRUDActivity.this, R.layout.autocomplete_client_layout, arrayList, ClientAdapter.AdapterType.SHOW_ONLY_IDENTIFICATOR);
                                autoCompleteClientByIdentificator.setAdapter(adapter);

                            }
                        }
                    });

                    autoCompleteClientByIdentificator.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            //Selecciono al cliente

                            String id = autoCompleteClientByIdentificator.getText().toString().split(" ")[0];
                            // The identificator is the text before the first space of the picked
                            // suggestion, so "123 ABC" gives "123". The grid is then rebuilt with
                            // that single client, and the box is reset to just the identificator.
                            Client selectedClient = mClientController.queryByIdentificator(id);
                            List<ViewClient> lista = new ArrayList<>();

                            ViewClient vc = new ViewClient();
                            vc.client = selectedClient;
                            lista.add(vc);

                            poblateGrid(lista, clientReferences);
                            autoCompleteClientByIdentificator.setText(id);
                        }
                    });

                    // Must be assigned before the poblateGrid call below, which sets its adapter.
                    gridView = (GridView) findViewById(R.id.gridView);

                    List<ViewClient> lista = new ArrayList<>();
                    // Initial fill of the grid; refreshGrid repeats these same steps.
                    List<Client> listaClientes = mClientController.listAll(true, 25L);

                    ViewClient v;
                    for (Client c : listaClientes) {
                        v = new ViewClient();
                        v.client = c;
                        lista.add(v);
                    }

                    poblateGrid(lista, clientReferences);

                }
                break;

                case 1: {
                    // These widgets belong to the page just attached. They go into the
                    // ClientReferences created by page 0.
                    clientReferences.editTextIdentificator = (EditText) findViewById(R.id.edittext_identificator);
                    clientReferences.editTextName = (EditText) findViewById(R.id.edittext_name);
                    clientReferences.editTextTelephone = (EditText) findViewById(R.id.edittext_telephone);
                    clientReferences.editTextCellphone = (EditText) findViewById(R.id.edittext_cellphone);
                    clientReferences.editTextAddress = (EditText) findViewById(R.id.edittext_address);
                    clientReferences.editTextEmail = (EditText) findViewById(R.id.edittext_email);
                    clientReferences.editTextBank_name = (EditText) findViewById(R.id.edittext_bank_name);
                    clientReferences.editTextAccount_number = (EditText) findViewById(R.id.edittext_account_number);
                    clientReferences.editTextDiscount = (EditText) findViewById(R.id.edittext_discount);

                    //Buttons
                    clientReferences.buttonSave = (Button) findViewById(R.id.button_save);

                    clientReferences.buttonClear = (Button) findViewById(R.id.button_clear);
                    clientReferences.buttonClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing also re-enables the identificator that picking a client
                            // from the grid disabled, so a new client can be entered.
                            clientReferences.clear();
                            clientReferences.editTextIdentificator.setEnabled(true);
                        }
                    });

                    // Save validates the form, copies it into a fresh Client, and then creates or
                    // updates that Client through ClientController.
                    clientReferences.buttonSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean resultado = false;

                            // Each case marks the missing fields with an error. Only AVAILABLE_ALL
                            // lets the save continue past the check below.
                            int validation = clientReferences.isAvailableToSaveOrUpdate();
                            switch (validation) {
                                case ClientCRUDActivity.ClientReferences.AVAILABLE_NO_EDITABLE:
                                    clientReferences.editTextIdentificator.setError(getString(R.string.validation_edit_client_not_editable));
                                    break;
                                case ClientReferences.AVAILABLE_NONE: {
                                    HotUtils.showToast(mContext, getString(R.string.client_save_update_message_validation));
                                    clientReferences.editTextIdentificator.setError(getString(R.string.validation_identificator_message_error));
                                    clientReferences.editTextName.setError(getString(R.string.validation_name_message_error));
                                }
                                break;

                                case ClientReferences.AVAILABLE_IDENTIFICATION: {
                                    clientReferences.editTextName.setError(getString(R.string.validation_name_message_error));
                                }
                                break;

                                case ClientReferences.AVAILABLE_NAME: {
                                    clientReferences.editTextIdentificator.setError(getString(R.string.validation_identificator_message_error));
                                }
                                break;

                                default:
                                case ClientReferences.AVAILABLE_ALL:
                                    break;
                            }

                            if (validation != ClientReferences.AVAILABLE_ALL)
                                return;

                            final Client cliente = new Client();
                            // A discount that does not parse stops the save with a toast, and
                            // nothing is written.
                            if (clientReferences.assignDataFromForm(cliente) == ClientReferences.RES_ERROR) {
                                HotUtils.showToast(mContext, "Error: " + getString(R.string.verify_data));
                                return;
                            }

                            // Whether a client with this identificator already exists decides
                            // between create and update.
                            Client oldClient = mClientController.queryByCi(cliente.getIdentificator());
                            final boolean modeEdit = oldClient != null;
                            if (!modeEdit) {
                                // The form has no billing or type fields: a new client takes its
                                // identificator and name as NIT and invoice name, and the first client type.
                                cliente.setNit(cliente.getIdentificator());
                                cliente.setNameInvoiced(cliente.getName());
                                try {
                                    // On SQLException only the stack trace is printed. The client
                                    // is still created, without a client type set here.
                                    cliente.setClientType(openHelper.getClientTypeDao().queryBuilder().queryForFirst());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // Field errors are cleared and the toast shown only on success; a
                                // false result gives no message.
                                resultado = mClientController.createClientAsLocal(cliente);
                                if (resultado) {
                                    HotUtils.showToast(mContext, getString(R.string.saved));
                                    clientReferences.editTextIdentificator.setError(null);
                                    clientReferences.editTextName.setError(null);
                                }

                            } else {

                                // The existing client is overwritten only if the user confirms
                                // this dialog. Cancelling just shows a toast.
                                HotUtils.showDialogOkCancelButton(mContext,
                                        getString(R.string.ok),
                                        getString(R.string.cancel),
                                        getString(R.string.replace),
                                        getString(R.string.replace_client),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                //Se va a edicion
                                               cliente.setIdClient(oldClient.getIdClient());
                                                // The form has no billing or type fields; the stored ones are kept.
                                                cliente.setNit(oldClient.getNit());
                                                cliente.setNameInvoiced(oldClient.getNameInvoiced());
                                                cliente.setClientType(oldClient.getClientType());
                                                cliente.setClientTypeId(oldClient.getClientTypeId());
                                                // The sync date is carried over only when it is set,
                                                // and the sync state only when it is not negative.
                                                // Otherwise the new Client keeps its own values.
                                                if(oldClient.getSynchronizedDate()!=null)
                                                    cliente.setSynchronizedDate(oldClient.getSynchronizedDate());
                                                if(oldClient.getSynchronizedState()>=0)
                                                    cliente.setSynchronizedState(oldClient.getSynchronizedState());
                                                // Same handling as the create path: on success
                                                // errors are cleared and a toast is shown, and a
                                                // failure shows nothing.
                                                boolean resultado = mClientController.updateClientAsLocal(cliente);
                                                if (resultado) {
                                                    clientReferences.editTextIdentificator.setError(null);
                                                    clientReferences.editTextName.setError(null);
                                                    HotUtils.showToast(mContext, getString(R.string.saved));
                                                }
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                HotUtils.showToast(mContext, getString(R.string.cancelled));
                                            }
                                        });

                            }
                        }
                    });
                }
                default:
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Undoes the addView done in instantiateItem, since the layout itself is the page key.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Two pages, one per CustomPagerEnum constant.
            return CustomPagerEnum.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout as the key, so a page's view and its key
            // are the same object.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes the enum directly, so it must be 0 or 1.
            CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
            return mContext.getString(customPagerEnum.titleResId);
        }

    }
}

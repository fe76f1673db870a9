/*
 * Shows a form that either creates a client with its first contact or, when a Client arrives as
 * the "client" intent extra, edits that stored client. onCreate injects the controllers, fills the
 * type spinner from ClientTypeController, loads the edited client by its identificator and wires
 * the save button. On save, validationClient returns a single result code and the matching field
 * shows an error. On RES_OK the form is copied into a Client that ClientController creates or
 * updates, and the client is reloaded by CI to get its id. For a new client a linked Contact is
 * then stored through ContactController, and finishRegister hands the id back to the caller.
 * isEdit and saveClient are the state shared between onCreate, validation and saving.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.utils.HotUtils;

import java.util.List;

import javax.inject.Inject;

public class NewClientActivity extends AppCompatActivity {

    /**
     * Result of validationClient when every check passes; the save step runs only for this value,
     * which differs from each error code below.
     */
    static final int RES_OK = 1;

    /**
     * Extra key under which finishRegister returns the stored client's id to the calling activity.
     */
    static final String NewClientRegisteredId = "NewClientRegisteredId";
    /**
     * In edit mode holds the client loaded by CI in onCreate, whose fields assignDataEditClient
     * overwrites; in either mode it is replaced by the client built on save.
     */
    private Client saveClient = null;
    static final int NewClientRequestCode = 1000;

    //Validation result codes
    static final int AVAILABLE_NAME = 2;
    static final int AVAILABLE_NAME_CONTACT = 3;
    static final int AVAILABLE_CI = 4;
    static final int AVAILABLE_CI_REPEATED = 5;
    static final int AVAILABLE_TELEPHONE = 6;
    static final int AVAILABLE_DIRECCION = 7;

    @Inject
    public ClientTypeController clientTypeController;

    @Inject
    public ClientController clientController;

    @Inject
    public ContactController contactController;

    public EditText editTextName;
    public LinearLayout linearLayoutNameContact;
    public EditText editTextNameContact;
    public EditText editTextCi;
    public EditText editTextTelephone1;
    public EditText editTextTelephone2;
    public EditText editTextEmail;
    public EditText editTextAddress;
    public EditText editTextNit;
    public EditText editTextNameInvoiced;
    public Button btnSaveClient;
    public Spinner spinnerClientType;

    /**
     * Set in onCreate only when a client extra is present; it drops the contact-name and CI checks
     * in validationClient and skips creating a Contact on save.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_client);
        setTitle("NUEVO CLIENTE");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarNewClient);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // getSupportActionBar is checked because it can return null; the up arrow it enables is
        // handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        editTextName = (EditText) findViewById(R.id.editTextClientName);
        linearLayoutNameContact = (LinearLayout) findViewById(R.id.linearLayoutNameContact);
        editTextNameContact = (EditText) findViewById(R.id.editTextClientNameContact);
        editTextCi = (EditText) findViewById(R.id.editTextClientCi);
        editTextTelephone1 = (EditText) findViewById(R.id.editTextClientTelephone1);
        editTextTelephone2 = (EditText) findViewById(R.id.editTextClientTelephone2);
        editTextEmail = (EditText) findViewById(R.id.editTextClientEmail);
        editTextAddress = (EditText) findViewById(R.id.editTextClientAddress);
        editTextNit = (EditText) findViewById(R.id.editTextClientNit);
        editTextNameInvoiced = (EditText) findViewById(R.id.editTextClientNameInvoiced);
        btnSaveClient = (Button) findViewById(R.id.btnSaveClient);

        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);

        spinnerClientType = (Spinner) findViewById(R.id.spinnerClientType);
        // The controllers are only set by the inject call above, so this query has to stay after
        // it. Names are copied in list order, so a spinner position is also an index into
        // listQueryClientType.
        final List<ClientType> listQueryClientType = this.clientTypeController.listAll(true, 20L);
        int position = 0;
        String[] arrayClientType = new String[listQueryClientType.size()];
        for (ClientType  newClientType : listQueryClientType) {
            arrayClientType[position] = newClientType.getName();
            position += 1;
        }
        ArrayAdapter<String> clientTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrayClientType);
        clientTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerClientType.setAdapter(clientTypeAdapter);

        // An existing client passed in the intent switches the screen to edit mode
        Client editClient = (Client) getIntent().getSerializableExtra("client");
        if(editClient != null) {
            isEdit = true;
            String ci = editClient.getIdentificator();
            // The form is filled from the stored record found by the identificator, not from the
            // extra itself; only the CI text is taken from the extra.
            saveClient = this.clientController.queryByCi(ci);
            editTextName.setText(saveClient.getName());
            // The contact name is hidden in edit mode because saving an edit creates no Contact.
            linearLayoutNameContact.setVisibility(View.GONE);
            editTextNameContact.setVisibility(View.GONE);
            editTextCi.setText(editClient.getIdentificator());
            // The CI cannot be changed while editing, since saving matches the stored record by
            // it; black text replaces the disabled text colour.
            editTextCi.setEnabled(false);
            editTextCi.setTextColor(Color.BLACK);
            editTextTelephone1.setText(saveClient.getTelephoneNumbers());
            editTextTelephone2.setText(saveClient.getCellphoneNumbers());
            editTextEmail.setText(saveClient.getEmail());
            editTextAddress.setText(saveClient.getAddress());
            editTextNit.setText(saveClient.getNit());
            editTextNameInvoiced.setText(saveClient.getNameInvoiced());
            // The spinner starts on the client's own type, which the save step stores again.
            for (int i = 0; i < listQueryClientType.size(); i++) {
                if (listQueryClientType.get(i).getIdClientType() == saveClient.getClientType().getIdClientType())
                    spinnerClientType.setSelection(i);
            }
        }

        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change to the client name overwrites the contact name with the same text,
                // so a contact name typed first is lost if the name is edited afterwards;
                // clearDataClient also fires this.
                editTextNameContact.setText(editTextName.getText().toString());
            }
        });

        btnSaveClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failed check comes back, so one field gets an error per click;
                // for example an empty name together with an empty CI returns AVAILABLE_NAME and
                // only the name field is marked.
                int validation = validationClient();
                switch (validation) {
                    case AVAILABLE_NAME:
                        editTextName.setError(getString(R.string.validationClientName));
                        break;
                    case AVAILABLE_NAME_CONTACT:
                        editTextNameContact.setError(getString(R.string.validationClientNameContact));
                        break;
                    case AVAILABLE_CI:
                        editTextCi.setError(getString(R.string.validationClientCi));
                        break;
                    case AVAILABLE_CI_REPEATED:
                        editTextCi.setError(getString(R.string.validationClientCiRepeated));
                        break;
                    case AVAILABLE_TELEPHONE:
                        editTextTelephone1.setError(getString(R.string.validationClientTelephone));
                        break;
                    case AVAILABLE_DIRECCION:
                        editTextAddress.setError(getString(R.string.validationClientAddress));
                        break;
                }

                if(validation == RES_OK) {
                    // The spinner position indexes the list it was filled from.
                    ClientType saveClientType = listQueryClientType.get(spinnerClientType.getSelectedItemPosition());

                    if(isEdit) {
                        saveClient = assignDataEditClient(saveClient);
                    } else {
                        saveClient = assignDataClient();
                    }
                    // The chosen type replaces the stored one in edit mode too, set both as object
                    // and as id.
                    saveClient.setClientType(saveClientType);
                    saveClient.setClientTypeId(saveClientType.getIdClientType());
                    boolean responseClient;

                    // The choice between create and update rests on whether the exact identificator
                    // is already stored, not on isEdit, so a new client whose CI exists would be
                    // updated rather than duplicated.
                    final Client registeredClient = clientController.queryByCi(saveClient.getIdentificator());
                    if (registeredClient == null) {
                        responseClient = clientController.createClientAsLocal(saveClient);
                    } else {
                        responseClient = clientController.updateClientAsLocal(saveClient);
                    }

                    if(responseClient) {
                        // The client is reloaded by the CI text to get the id assigned on storage,
                        // which the contact link and the returned result both need.
                        Client clientRegistered = clientController.queryByCi(editTextCi.getText().toString());

                        if(isEdit) {
                            finishRegister(clientRegistered);
                        } else {
                            // A new client gets one Contact carrying the contact name and the
                            // client's CI; if storing it fails the screen stays open with no
                            // message.
                            Contact saveContact = assignDataContact();
                            saveContact.setClient(clientRegistered);
                            saveContact.setClientId(clientRegistered.getIdClient());
                            boolean responseContact = contactController.createContactAsLocal(saveContact);

                            if(responseContact) {
                                finishRegister(clientRegistered);
                            }
                        }
                    } else {
                        Log.d("NewClient", "Ocurrio un problema al guardar el registro.");
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow closes the screen without setting a result, so the caller receives
        // a cancelled result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Checks run in a fixed order and the first failure decides the code: name, then for new
     * clients only contact name, empty CI and CI already stored. Text is trimmed before checking,
     * so a field holding only spaces counts as empty.
     */
    public int validationClient() {
        String name = editTextName.getText().toString();
        String nameContact = editTextNameContact.getText().toString();
        String ci = editTextCi.getText().toString();
        String telephone = editTextTelephone1.getText().toString();
        String address = editTextAddress.getText().toString();
        boolean emptyName = HotUtils.isNullOrEmpty(name.trim());
        boolean emptyNameContact = HotUtils.isNullOrEmpty(nameContact.trim());
        boolean emptyCi = HotUtils.isNullOrEmpty(ci.trim());
        String ci_repeat = "";
        // ci_repeat holds the stored identificator only when a client with the trimmed CI exists,
        // so availableCiRepeated is true while the CI is still free.
        if(this.clientController.queryByCi(ci.trim())!=null) {
                ci_repeat = this.clientController.queryByCi(ci.trim()).getIdentificator();
        }
        boolean availableCiRepeated = HotUtils.isNullOrEmpty(ci_repeat);
        boolean emptyTelephone = HotUtils.isNullOrEmpty(telephone.trim());
        boolean emptyAddress = HotUtils.isNullOrEmpty(address.trim());

        if(emptyName) {
            return AVAILABLE_NAME;
        }

        // Contact name and CI are only checked when creating a new client
        if(!isEdit) {
            if(emptyNameContact) {
                return AVAILABLE_NAME_CONTACT;
            }
        }

        if(!isEdit) {
            if (emptyCi) {
                return AVAILABLE_CI;
            }
        }

        // Skipped when editing because the edited client's own CI is already stored and would
        // match itself.
        if(!isEdit) {
            if (!availableCiRepeated) {
                return AVAILABLE_CI_REPEATED;
            }
        }

        return RES_OK;
    }

    /**
     * Builds a fresh Client from the raw, untrimmed field text; its type is set afterwards by the
     * save step.
     */
    public Client assignDataClient() {
        Client newClient = new Client();

        newClient.setName(editTextName.getText().toString());
        newClient.setIdentificator(editTextCi.getText().toString());
        newClient.setTelephoneNumbers(editTextTelephone1.getText().toString());
        newClient.setCellphoneNumbers(editTextTelephone2.getText().toString());
        newClient.setEmail(editTextEmail.getText().toString());
        newClient.setAddress(editTextAddress.getText().toString());
        newClient.setNit(editTextNit.getText().toString());
        newClient.setNameInvoiced(editTextNameInvoiced.getText().toString());

        return newClient;
    }

    /**
     * Writes the form onto the loaded client and keeps its identificator, since the CI field is
     * locked in edit mode and the stored record is matched by it.
     */
    public Client assignDataEditClient(Client editClient) {

        editClient.setName(editTextName.getText().toString());
        editClient.setTelephoneNumbers(editTextTelephone1.getText().toString());
        editClient.setCellphoneNumbers(editTextTelephone2.getText().toString());
        editClient.setEmail(editTextEmail.getText().toString());
        editClient.setAddress(editTextAddress.getText().toString());
        editClient.setNit(editTextNit.getText().toString());
        editClient.setNameInvoiced(editTextNameInvoiced.getText().toString());

        return editClient;
    }

    /**
     * The contact takes the contact name and the client's CI; its client link and client id are
     * set by the caller once the client has an id.
     */
    public Contact assignDataContact() {
        Contact newContact = new Contact();

        newContact.setName(editTextNameContact.getText().toString());
        newContact.setIdentificator(editTextCi.getText().toString());

        return newContact;
    }

    public void clearDataClient() {
        editTextName.setText("");
        editTextNameContact.setText("");
        editTextCi.setText("");
        editTextTelephone1.setText("");
        editTextTelephone2.setText("");
        editTextEmail.setText("");
        editTextAddress.setText("");
        editTextNit.setText("");
        editTextNameInvoiced.setText("");
    }

    /**
     * Shows a confirmation toast, empties the form, returns the client's id under
     * NewClientRegisteredId with RESULT_OK and closes the activity; clientRegistered is
     * dereferenced, so it must not be null.
     */
    public void finishRegister(Client clientRegistered) {
        HotUtils.showComplexToast(NewClientActivity.this, getString(R.string.saved), "El registro fue guardado correctamente");
        clearDataClient();
        Intent intent = new Intent();
        intent.putExtra(NewClientRegisteredId, clientRegistered.getIdClient());
        setResult(RESULT_OK, intent);
        finish();
    }
}

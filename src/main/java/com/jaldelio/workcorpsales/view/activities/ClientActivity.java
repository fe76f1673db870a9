/*
 * Shows a list of clients with a search box, a search-or-clear button, a new-client button and
 * edit and view actions on each row. The controllers come from the application's database
 * component, which injects them in onCreate before any query runs. listClient holds the rows of
 * the adapter on screen, and every time the code builds a new ClientAdapter it also replaces
 * listClient and registers the row callbacks, which look clients up by position in listClient.
 * isClean records whether the button currently searches or clears, and onStart reloads the default
 * list whenever the screen comes into view.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.controller.controllers.ClientController;
import com.jaldelio.workcorpsales.controller.controllers.ClientTypeController;
import com.jaldelio.workcorpsales.controller.controllers.ContactController;
import com.jaldelio.workcorpsales.model.modelclasses.Client;
import com.jaldelio.workcorpsales.model.modelclasses.ClientType;
import com.jaldelio.workcorpsales.model.modelclasses.Contact;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.view.adapters.ClientAdapter;
import com.jaldelio.workcorpsales.view.adapters.IEventOnItemClientClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ClientActivity extends AppCompatActivity {

    //Widget
    public RecyclerView recyclerClient;

    //controllers
    @Inject
    public ClientController clientController;
    @Inject
    public ClientTypeController clientTypeController;
    @Inject
    public ContactController contactController;

    //lists
    public List<Client> listClient;
    public AutoCompleteTextView autoCompleteClient;
    public Button buttonSearchClient, buttonNewClient;
    /**
     * False while the search button searches and shows findText. True after a search or a
     * suggestion pick, when the same button restores the full list and shows clear.
     */
    private boolean isClean=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        ((JaldelioSalesApp) getApplication()).getDatabaseComponent().inject(this);


        recyclerClient = findViewById(R.id.recyclerListClient);

        autoCompleteClient = findViewById(R.id.autoCompleteClient);
        buttonSearchClient = findViewById(R.id.btnSearchClient);
        buttonNewClient = findViewById(R.id.btnNewClient);


        autoCompleteClient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of two characters or fewer makes no query and keeps the old suggestions.
                // For example, "ab" returns here, while "abc" queries the controller with 20 as
                // the second argument.
                if (s==null || s.toString().length()<=2){
                    return;
                }else {
                    int i=0;
                    List<Client> listQueryClient = clientController.queryByNameAndCi(s.toString(),20);
                    // Builds one suggestion per result as name, " - ", identificator. A client
                    // named Ana with identificator 1234 shows as "Ana - 1234", which the item
                    // click splits again.
                    String listAux[] = new String[listQueryClient.size()];
                    for (Client newClient : listQueryClient ) {
                        listAux[i]=newClient.getName()+" - "+newClient.getIdentificator();
                        i++;
                    }
                    ArrayAdapter<String> adapterAutocomplete = new ArrayAdapter<>(getApplicationContext(),
                            R.layout.autocomplete_client_layout, listAux);
                    // A new adapter replaces the suggestions on each text change that passes the
                    // length check.
                    autoCompleteClient.setAdapter(adapterAutocomplete);
                }
            }
        });

        autoCompleteClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The identificator follows the last " - ", since a name may hold the separator too;
                // it is used as the query term.
                String queryText = autoCompleteClient.getText().toString();
                // For "Ana - 1234", the last " - " starts at index 3, so the query term is the
                // substring from index 6, "1234", passed with 100 as the second argument.
                List<Client> listQueryClientAux = clientController.queryByNameAndCi(queryText.substring(queryText.lastIndexOf(" - ") + 3),100);
                // listClient must change together with the adapter, because the row callbacks read
                // clients by position from listClient.
                listClient = listQueryClientAux;
                ClientAdapter newAdapter = new ClientAdapter(listQueryClientAux);
                eventClickClientByAdapter(newAdapter);
                recyclerClient.setAdapter(newAdapter);
                HotUtils.hideKeyboard(ClientActivity.this);
                buttonSearchClient.setText(R.string.clear);
                // From here on, the search button acts as a clear button.
                isClean=true;
            }
        });

        buttonSearchClient.setOnClickListener(v -> {
            // An empty box ignores the click in both modes. If the user deletes the text while in
            // clear mode, the button keeps showing clear until something is typed.
            if(autoCompleteClient.getText().toString().isEmpty()) return;
            List<Client> listAuxClient;
            if (!isClean){
                String queryClient = autoCompleteClient.getText().toString();
                listAuxClient = new ArrayList<>();
                // Typed text that holds the separator is cut after its last " - ", the same as a
                // picked suggestion. Any other text is sent whole as the search term.
                if (queryClient.contains(" - ")){
                    listAuxClient = clientController.queryByNameAndCi(queryClient.substring(queryClient.lastIndexOf(" - ") + 3),100);
                }else{
                    listAuxClient = clientController.queryByNameAndCi(queryClient, 100);
                }
                listClient = listAuxClient;
                ClientAdapter clientAdapter = new ClientAdapter(listAuxClient);
                eventClickClientByAdapter(clientAdapter);
                recyclerClient.setAdapter(clientAdapter);
                buttonSearchClient.setText(R.string.clear);
                HotUtils.hideKeyboard(this);
                isClean=true;
            }
            else {
                // Clear mode reloads the unfiltered list with 25 as the second argument and
                // empties the box. That empty text stops at the early return in afterTextChanged,
                // so no suggestion query follows.
                listAuxClient = clientController.listAll(true,25);
                listClient = listAuxClient;
                ClientAdapter clientAdapter = new ClientAdapter(listAuxClient);
                eventClickClientByAdapter(clientAdapter);
                recyclerClient.setAdapter(clientAdapter);
                autoCompleteClient.setText("");
                buttonSearchClient.setText(R.string.findText);
                HotUtils.hideKeyboard(this);
                isClean=false;
            }
            HotUtils.hideKeyboard(this);
        });

        // Opens the client form with no extra, unlike the edit action, which passes the row's
        // client under the key "client".
        buttonNewClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClientActivity.this, NewClientActivity.class);
                startActivity(intent);
            }
        });

        // Rows are laid out top to bottom. setHasFixedSize tells the RecyclerView that changes to
        // the adapter's content do not change its own size.
        recyclerClient.setHasFixedSize(true);
        recyclerClient.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Loads a first list so that listClient is not null when onStart, which runs right after
        // onCreate, calls clear on it and reloads 30 clients.
        listClient = clientController.listAll(true, 30);

    }

    @Override
    protected void onStart() {
        // Runs on first display and each time the screen comes back, for instance after
        // NewClientActivity closes, so added or edited clients appear. It shows an empty adapter
        // over the cleared list, then swaps in a fresh list of 30. The search text and isClean are
        // left as they were.
        super.onStart();
        recyclerClient.removeAllViewsInLayout();
        // clear empties the list object itself, which the previous adapter also holds.
        listClient.clear();
        ClientAdapter emptyClientAdapter = new ClientAdapter(listClient);
        eventClickClientByAdapter(emptyClientAdapter);
        recyclerClient.setAdapter(emptyClientAdapter);
        listClient = clientController.listAll(true, 30);
        ClientAdapter clientAdapter=new ClientAdapter(listClient);
        eventClickClientByAdapter(clientAdapter);
        recyclerClient.setAdapter(clientAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, closes this screen.
        if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Attaches the edit and view actions to one adapter. Both actions take the tapped position and
     * read listClient, so the list given to the adapter must be the list stored in listClient.
     */
    private void eventClickClientByAdapter(ClientAdapter clientAdapter){
        clientAdapter.setOnItemClientClickListener(new IEventOnItemClientClickListener() {
            @Override
            public void onButtonClickEditClient(int position) {
                Client newClient = listClient.get(position);
                Intent intentEditClient = new Intent(ClientActivity.this, NewClientActivity.class);
                // The Client travels inside the Intent, so it must be a type putExtra accepts,
                // such as Serializable or Parcelable.
                intentEditClient.putExtra("client", newClient);
                startActivity(intentEditClient);
            }

            @Override
            public void onButtonClickViewClient(int position) {
                Client newClient = listClient.get(position);
                // Looks the client up again by its exact identificator to get stored data instead of
                // the row object; a lookup that finds nothing, or an unfound type, is not handled here.
                Client auxClient = clientController.queryByCi(newClient.getIdentificator());
                // The client type id here, and the client id below, are turned into strings
                // because these controller queries take ids as text.
                ClientType auxClientType = clientTypeController.queryByIdClientType(String.valueOf(auxClient.getClientType().getIdClientType()));
                Contact auxContact = contactController.queryByClientId(String.valueOf(auxClient.getIdClient()));
                String name, nameContact, ci, telephone1, telephone2, email, address, nameClientType, nit, nameInvoiced;
                // Each empty field, a missing contact and a null phone, email or address are shown as
                // "SIN REGISTRO".
                if (auxClient.getName().length() != 0){
                    name=auxClient.getName();
                }else {
                    name="SIN REGISTRO";
                }
                // Only the contact is checked for null. The client name, identificator, type name,
                // NIT and invoice name are only checked for length, so they must be non-null,
                // while the phones, email and address may also be null.
                if (auxContact != null && auxContact.getName().length() != 0){
                    nameContact=auxContact.getName();
                }else {
                    nameContact="SIN REGISTRO";
                }
                if (auxClient.getIdentificator().length() != 0){
                    ci=auxClient.getIdentificator();
                }else {
                    ci="SIN REGISTRO";
                }
                if (!HotUtils.isNullOrEmpty(auxClient.getTelephoneNumbers())){
                    telephone1=auxClient.getTelephoneNumbers();
                }else {
                    telephone1="SIN REGISTRO";
                }
                if (!HotUtils.isNullOrEmpty(auxClient.getCellphoneNumbers())){
                    telephone2=auxClient.getCellphoneNumbers();
                }else {
                    telephone2="SIN REGISTRO";
                }
                if (!HotUtils.isNullOrEmpty(auxClient.getEmail())){
                    email=auxClient.getEmail();
                }else {
                    email="SIN REGISTRO";
                }
                if (!HotUtils.isNullOrEmpty(auxClient.getAddress())){
                    address=auxClient.getAddress();
                }else {
                    address="SIN REGISTRO";
                }
                if (auxClientType.getName().length() != 0){
                    nameClientType=auxClientType.getName();
                }else {
                    nameClientType="SIN REGISTRO";
                }
                if (auxClient.getNit().length() != 0){
                    nit=auxClient.getNit();
                }else {
                    nit="SIN REGISTRO";
                }
                if (auxClient.getNameInvoiced().length() != 0){
                    nameInvoiced=auxClient.getNameInvoiced();
                }else {
                    nameInvoiced="SIN REGISTRO";
                }
                // Builds the dialog text as one labelled line per field, with a blank line before
                // the billing section. A client with no email gets the line "EMAIL: SIN REGISTRO".
                String viewClient="NOMBRE CLIENTE: "+name+"\n";
                viewClient+="NOMBRE CONTACTO: "+nameContact+"\n";
                viewClient+="CI: "+ci+"\n";
                viewClient+="TELÉFONO 1: "+telephone1+"\n";
                viewClient+="TELÉFONO 2: "+telephone2+"\n";
                viewClient+="EMAIL: "+email+"\n";
                viewClient+="DIRECCIÓN: "+address+"\n";
                viewClient+="TIPO CLIENTE: "+nameClientType+"\n\n";
                viewClient+="DATOS DE FACTURACION\n";
                viewClient+="NIT: "+nit+"\n";
                viewClient+="NOMBRE DE FACTURA: "+nameInvoiced;
                // Both button handlers are empty, so the dialog only displays the client's data.
                HotUtils.showDialogOkCancelButton(ClientActivity.this, getString(R.string.ok), getString(R.string.cancel),
                        "VER DATOS DEL CLIENTE", viewClient, (dialog, which) -> {}
                        , (dialog, which) -> {});
            }
        });
    }

}

/*
 * Feeds a grid with client rows taken from a list of ViewClient wrappers, using each client's id
 * as the row id. Each row shows the identificator, the name and the phone numbers. Tapping a row
 * opens a single-choice dialog with select and edit options. Select stores the client in
 * JaldelioSalesApp.clienteSeleccionado and fires the ObserverListener's okListener; edit hands the
 * client to the ClientReferences through poblateData and then fires the edit ResultListener. Row
 * views are recycled through a ViewHolderDetail kept in each view's tag.
 */
package com.jaldelio.workcorpsales.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.JaldelioSalesApp;
import com.jaldelio.workcorpsales.utils.HotUtils;
import com.jaldelio.workcorpsales.utils.observerpattern.ObserverListener;
import com.jaldelio.workcorpsales.utils.observerpattern.ResultListener;
import com.jaldelio.workcorpsales.view.activities.ClientCRUDActivity;
import com.jaldelio.workcorpsales.view.adapters.viewclasses.ViewClient;

import java.util.List;

public class SimpleClientGridAdapter extends BaseAdapter {
    /**
     * Receives the tapped client through poblateData when the user chooses edit.
     */
    ClientCRUDActivity.ClientReferences references;
    private Context mContext;
    private List<ViewClient> items;
    /**
     * Its okListener is fired with code 0 and no data after a client is selected, and only when it
     * is not null.
     */
    private ObserverListener listener;
    /**
     * Its listener is fired with code 0 and no data once the client's data has been passed to
     * references.
     */
    private ResultListener onEditListener;

    public SimpleClientGridAdapter(Context c, List<ViewClient> items, ClientCRUDActivity.ClientReferences clientReferences, ObserverListener listener, ResultListener onEditListener) {
        super();
        mContext = c;
        this.items = items;
        references = clientReferences;
        this.listener = listener;
        this.onEditListener = onEditListener;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row id is the client's id rather than the position, so the same client keeps the same id
     * across searches.
     */
    public long getItemId(int position) {
        return items.get(position).client.getIdClient();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A given convertView is reused. Otherwise a view is inflated with no parent, and its
        // three TextViews are looked up once and cached in a ViewHolderDetail stored as the view's
        // tag. The click listener and the texts are set on every call, because a recycled view may
        // have shown another client.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolderDetail holder;
        final ViewClient thisClient = (ViewClient) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_clientcrud_create_items, null);
            holder = new ViewHolderDetail();
            holder.item = thisClient;
            holder.identificator = (TextView) convertView.findViewById(R.id.textview_identificator);
            holder.name = (TextView) convertView.findViewById(R.id.textview_name);
            holder.phones = (TextView) convertView.findViewById(R.id.textview_phones);
            // Each TextView also carries the holder as its tag, so code holding only one of them
            // can still reach the row's holder.
            holder.identificator.setTag(holder);
            holder.name.setTag(holder);
            holder.phones.setTag(holder);
            convertView.setTag(holder);
        } else
            holder = (ViewHolderDetail) convertView.getTag();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 of the choices is select and index 1 is edit; the dialog reports the
                // picked index in positionSelected, and cancel does nothing.
                HotUtils.showDialogSingleChoice(mContext, thisClient.client.getName(), mContext.getString(R.string.ok), mContext.getString(R.string.cancel), new CharSequence[]{mContext.getString(R.string.select), mContext.getString(R.string.edit)}, null, new HotUtils.DialogSingleChoiceOnClickListener() {
                    @Override
                    public void onOk(HotUtils.DialogSingleChoiceResponse o) {
                        if (o.positionSelected == 0) {
                            JaldelioSalesApp.clienteSeleccionado = thisClient.client;
                            if (listener.okListener != null)
                                listener.okListener.OnEvent(0, null);
                        } else {
                            // A client whose trimmed identificator is "0", "1" or "2" cannot be
                            // edited: a toast is shown, and neither poblateData nor the edit
                            // listener runs.
                            if (thisClient.client.getIdentificator().trim().equals("0") || thisClient.client.getIdentificator().trim().equals("1") || thisClient.client.getIdentificator().trim().equals("2")) {
                                HotUtils.showToast(mContext, mContext.getString(R.string.validation_edit_client_not_editable));
                                return;
                            }
                            // The client's data is loaded into references before the edit listener
                            // fires, so the listener finds it already there.
                            references.poblateData(thisClient.client);
                            onEditListener.listener.OnEvent(0, null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        holder.identificator.setText(thisClient.client.getIdentificator());
        holder.name.setText(thisClient.client.getName());
        // Joins cellphone and telephone numbers with a slash, e.g. "777/222".
        holder.phones.setText(thisClient.client.getCellphoneNumbers() + "/" + thisClient.client.getTelephoneNumbers());
        return convertView;
    }

    /**
     * A per-row cache of the looked-up TextViews; item is the client the view was first inflated
     * for.
     */
    public static class ViewHolderDetail {
        public TextView identificator, name, phones;
        public ViewClient item;
    }
}

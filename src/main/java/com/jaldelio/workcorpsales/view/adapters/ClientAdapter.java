/*
 * Shows clients in a RecyclerView with their identifier and name, and reports taps on each row's
 * edit and view buttons as list positions. The click listener is passed to each ViewHolderClient
 * when the holder is created. setOnItemClientClickListener must therefore be called before rows
 * are built; holders made earlier keep the old, possibly null, listener and ignore clicks. The
 * adapter works on the caller's list directly.
 */
package com.jaldelio.workcorpsales.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelio.workcorpsales.R;
import com.jaldelio.workcorpsales.model.modelclasses.Client;

import java.util.List;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ViewHolderClient> {

	private List<Client> listClient;
	IEventOnItemClientClickListener iEventOnItemClientClickListener;

	public class ViewHolderClient extends RecyclerView.ViewHolder {
		TextView ci, name, nameClientType;
		Button btnEditClient, btnViewClient;

		public ViewHolderClient(@NonNull View itemView, final IEventOnItemClientClickListener listener) {
			super(itemView);
			ci = itemView.findViewById(R.id.txtClientCi);
			name = itemView.findViewById(R.id.txtClientName);
			nameClientType = itemView.findViewById(R.id.txtClientNameClientType);
			btnEditClient = itemView.findViewById(R.id.btnEditClient);
			btnViewClient = itemView.findViewById(R.id.btnViewClient);

			btnEditClient.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						// The position is read at click time. NO_POSITION, which arises while a
						// row is being removed, is skipped so the callback never gets an invalid
						// index.
						int position = getAdapterPosition();

						if (position != RecyclerView.NO_POSITION) {
							listener.onButtonClickEditClient(position);
						}
					}

				}
			});

			btnViewClient.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						int position = getAdapterPosition();

						if (position != RecyclerView.NO_POSITION) {
							listener.onButtonClickViewClient(position);
						}
					}

				}
			});

		}
	}

	public ClientAdapter(List<Client> listClient) {
		this.listClient = listClient;
	}

	@NonNull
	@Override
	public ViewHolderClient onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_list, null, false);
		return new ViewHolderClient(view, iEventOnItemClientClickListener);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolderClient holder, int position) {
		holder.ci.setText(listClient.get(position).getIdentificator());
		holder.name.setText(listClient.get(position).getName());
	}

	@Override
	public int getItemCount() {
		return listClient.size();
	}

	/**
	 * Empties the shared list and reports the removal as one range. With 5 clients this notifies
	 * removal of positions 0 to 4, and getItemCount is 0 afterwards.
	 */
	public void clearData() {
		int size = listClient.size();
		listClient.clear();
		notifyItemRangeRemoved(0, size);
	}

	public void setOnItemClientClickListener(IEventOnItemClientClickListener iEventOnItemClientClickListener) {
		this.iEventOnItemClientClickListener = iEventOnItemClientClickListener;
	}
}

/*
 * Lists Bluetooth devices in a RecyclerView, one row per device showing its name and address, and
 * reports a tapped device back to the hosting context. The context passed in must implement
 * OnBluetoothAdapterListener. Rows are inflated from item_printer and their views are filled by
 * ButterKnife in ViewHolder. Each bind attaches a click listener that forwards the device for that
 * row.
 */
package com.jaldelio.workcorpsales.view.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelio.workcorpsales.R;

import java.util.List;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.ViewHolder> {

	private Context ctx;
	private OnBluetoothAdapterListener onBluetoothAdapterListener;
	/**
	 * The caller's list is kept as is, not copied, so changes to it show up once the caller
	 * notifies the adapter.
	 */
	private List<BluetoothDevice> group;
	private BluetoothDevice selectedPopupElement;

	public BluetoothDeviceAdapter(Context ctx, List<BluetoothDevice> group) {
		this.ctx = ctx;
		this.group = group;
		// The listener is taken from the context itself, so any other context fails here at
		// construction instead of on the first tap.
		if (ctx instanceof OnBluetoothAdapterListener) {
			this.onBluetoothAdapterListener = (OnBluetoothAdapterListener) ctx;
		} else {
			throw new RuntimeException(ctx.toString()
					+ " must implement OnBluetoothAdapterListener");
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_printer, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onViewRecycled(BluetoothDeviceAdapter.ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int pos) {
		final BluetoothDevice element = group.get(pos);
		holder.tx_name.setText(element.getName());
		holder.tx_address.setText(element.getAddress());
		// A new listener is set on every bind and captures the device for this position, so a
		// recycled row reports the device it now shows.
		holder.bluetooth_adapter_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBluetoothAdapterListener.onBluetoothSeleccionado(element);
			}
		});
	}

	@Override
	public int getItemCount() {
		return group.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tx_name)
		TextView tx_name;
		@BindView(R.id.tx_address)
		TextView tx_address;
		@BindView(R.id.bluetooth_adapter_layout)
		LinearLayout bluetooth_adapter_layout;
		View layout;

		ViewHolder(View v) {
			super(v);
			layout = v;
			ButterKnife.bind(this, v);
		}
	}

	public interface OnBluetoothAdapterListener {
		void onBluetoothSeleccionado(BluetoothDevice bluetoothDevice);
	}
}

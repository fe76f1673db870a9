/*
 * Fills the three view fields of a BluetoothDeviceAdapter.ViewHolder from a row view and clears
 * them again on unbind. The constructor looks up each view by id and expected type, so a row
 * layout that lacks one of them fails when it is bound rather than later, when the field is first
 * used.
 */
package com.jaldelio.workcorpsales.view.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelio.workcorpsales.R;

public class BluetoothDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BluetoothDeviceAdapter.ViewHolder target;

  @UiThread
  public BluetoothDeviceAdapter$ViewHolder_ViewBinding(BluetoothDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tx_name = Utils.findRequiredViewAsType(source, R.id.tx_name, "field 'tx_name'", TextView.class);
    target.tx_address = Utils.findRequiredViewAsType(source, R.id.tx_address, "field 'tx_address'", TextView.class);
    target.bluetooth_adapter_layout = Utils.findRequiredViewAsType(source, R.id.bluetooth_adapter_layout, "field 'bluetooth_adapter_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothDeviceAdapter.ViewHolder target = this.target;
    // A second unbind is refused, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_name = null;
    target.tx_address = null;
    target.bluetooth_adapter_layout = null;
  }
}

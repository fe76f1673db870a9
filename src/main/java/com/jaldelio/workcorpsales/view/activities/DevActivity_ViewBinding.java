/*
 * Connects DevActivity's fields and click handlers to views found in a layout, and undoes that
 * wiring on unbind. The constructor looks up four views for fields and five buttons for click
 * methods; a required view that is missing or of the wrong type fails construction. Each button
 * view is kept so unbind can detach its listener. unbind clears the activity's fields and may run
 * only once.
 */
package com.jaldelio.workcorpsales.view.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.jaldelio.workcorpsales.R;

public class DevActivity_ViewBinding implements Unbinder {
    private DevActivity target;

    /**
     * Kept only so unbind can remove the listeners it attached; each is nulled afterwards.
     */
    private View getMobileDatabaseView;
    private View pingPongView;
    private View restoreView;
    private View backupView;
    private View sendDataView;

    @UiThread
    public DevActivity_ViewBinding(DevActivity target) {
        // With no explicit source, the activity window's decor view is searched, which covers the
        // whole content set by setContentView.
        this(target, target.getWindow()
          .getDecorView());
    }

    @UiThread
    public DevActivity_ViewBinding(DevActivity target, View source) {
        this.target = target;
        target.layoutDevOptions = Utils.findRequiredViewAsType(source, R.id.layoutDevOptions, "field 'layoutDevOptions'", LinearLayout.class);
        target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockView.class);
        target.hostSpinner = Utils.findRequiredViewAsType(source, R.id.hostSpinner, "field 'hostSpinner'", Spinner.class);

        View view;
        // This button is both assigned to a field and given a click handler, so a single lookup
        // serves both and the field is cast to Button.
        view = Utils.findRequiredView(source, R.id.buttonGetMobileDatabase, "field 'buttonGetMobileDatabase' and method 'getMobileDatabaseByUserName'");
        target.buttonGetMobileDatabase = Utils.castView(view, R.id.buttonGetMobileDatabase, "field 'buttonGetMobileDatabase'", Button.class);
        getMobileDatabaseView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not start two
        // requests or two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getMobileDatabaseByUserName();
            }
        });

        view = Utils.findRequiredView(source, R.id.buttonPingPongWebServices, "method 'pingpongWS'");
        pingPongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pingpongWS();
            }
        });

        view = Utils.findRequiredView(source, R.id.buttonRestore, "method 'restoreDB'");
        restoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.restoreDB();
            }
        });

        view = Utils.findRequiredView(source, R.id.buttonBackup, "method 'backup'");
        backupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backup();
            }
        });

        view = Utils.findRequiredView(source, R.id.buttonSendDataWebServices, "method 'buttonPingWebServices'");
        sendDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonPingWebServices();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevActivity target = this.target;
        // A second unbind fails here instead of dereferencing the nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind call hits the check above.
        this.target = null;

        target.layoutDevOptions = null;
        target.mPatternLockView = null;
        target.hostSpinner = null;
        target.buttonGetMobileDatabase = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        getMobileDatabaseView.setOnClickListener(null);
        getMobileDatabaseView = null;
        pingPongView.setOnClickListener(null);
        pingPongView = null;
        restoreView.setOnClickListener(null);
        restoreView = null;
        backupView.setOnClickListener(null);
        backupView = null;
        sendDataView.setOnClickListener(null);
        sendDataView = null;
    }
}

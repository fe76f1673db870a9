package starprntsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.starmicronics.starioextension.StarIoExt;

/**
 * Stand-in for the StarPRNT SDK sample's TitleActivity, the Star printer setup screen, built in
 * code. Its vertical layout holds, in order: the port name field (e.g. BT:&lt;address&gt;), the model
 * spinner (StarIoExt.Emulation values), the paper width spinner (dots) and the Save button, which
 * stores them through PrinterSettingManager and closes the screen.
 */
public class TitleActivity extends Activity {
    private static final Integer[] PAPER_SIZES = {384, 576, 832};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText portName = new EditText(this);
        portName.setHint("Port name (BT:address)");
        final Spinner model = new Spinner(this);
        model.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, StarIoExt.Emulation.values()));
        final Spinner paperSize = new Spinner(this);
        paperSize.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, PAPER_SIZES));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrinterSettingManager(TitleActivity.this).storePrinterSettings(new PrinterSettings(model.getSelectedItemPosition(),
                        portName.getText().toString(), "", (Integer) paperSize.getSelectedItem(), true));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(portName);
        layout.addView(model);
        layout.addView(paperSize);
        layout.addView(save);
        setContentView(layout);
    }
}

/*
 * An activity shown as a dialog with two buttons. OK opens the system's uninstall request for this
 * app's own package and closes; Cancel just closes.
 */
package ir.obvevio.passenger.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import ir.obvevio.passenger.R;

/**
 * Shown once the newer app (prefs update_package_name) is installed: asks the user to remove this
 * old one.
 */
public class UninstallDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uninstall_dialog);
        // A touch outside does not close it, so the user has to choose a button; Back still closes
        // it.
        setFinishOnTouchOutside(false);
        findViewById(R.id.uninstall_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package: URI names this app itself. finish runs straight away, without
                // waiting for the user's answer in the system screen.
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
                finish();
            }
        });
        findViewById(R.id.uninstall_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

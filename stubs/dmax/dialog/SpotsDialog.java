// Stand-in for d-max's SpotsDialog: an AlertDialog showing the message above a spinning
// ProgressBar.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {
    private SpotsDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // d-max's dialog animates a row of spots, not a ProgressBar.
        setView(new ProgressBar(context));
    }

    public static class Builder {
        private Context context;
        private String message;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, message);
        }
    }
}

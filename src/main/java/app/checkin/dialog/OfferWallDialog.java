/*
 * Plain themed dialog: the constructor passes the caller's theme, and onStop and show only
 * delegate to Dialog.
 */
package app.checkin.dialog;

import android.app.Dialog;
import android.content.Context;

public class OfferWallDialog extends Dialog {
        
        public OfferWallDialog(Context context, int theme) {
            super(context, theme);
        }
        
        @Override
        public void onStop() {
            super.onStop();
        }
        
        @Override
        public void show() {
            super.show();
        }
}

/*
 * Shows a small dialog with a single close-all button that dismisses it. Each time the dialog is
 * created it first sets two LevelPrefs flags, pop off and two on, and only then inflates the
 * layout and binds the button.
 */
package app.checkin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.ui.base.BaseDialog;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.tools.LevelPrefs;

public class CheckinLevelPopDialog extends BaseDialog implements View.OnClickListener {

    public Button closeAllButton;
    public Context context;

    public CheckinLevelPopDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void initViews() {
        closeAllButton = (Button) findViewById(ViewIds.button_close_all);
        closeAllButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.button_close_all) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags are written before the layout is set, so they change on every creation even
        // if the dialog is closed immediately.
        LevelPrefs.setPop(false);
        LevelPrefs.setTwo(true);

        setContentView(LayoutRes.activity_checkin_level_pop);
        initViews();
    }
}

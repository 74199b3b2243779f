/*
 * Shows up to four characters of an access code in four separate text views, while the typing
 * itself happens in a hidden EditText from the inflated layout. Each edit to that field reaches
 * onTextChanged. That method copies the whole field content into text, notifies the optional
 * listener, then redraws the four views from text. Characters past the fourth stay in text but are
 * never displayed.
 */
package zalvidex.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

public class AccessCodeView extends LinearLayout implements TextWatcher {
    public TextView codeView1;
    public TextView codeView2;
    public TextView codeView3;
    public TextView codeView4;

    /**
     * Mirror of the hidden field's content; starting empty means updateCodeViews shows four blank
     * views before any input.
     */
    public String text = "";
    public EditText hiddenInput;
    public OnTextChangeListener textChangeListener = null;

    public AccessCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void clear() {
        text = "";
        hiddenInput.setText(text);
        updateCodeViews();
        // Focus goes back to the hidden field so typing can restart right after clearing.
        hiddenInput.requestFocus();
    }

    public void initViews(Context context) {
        View.inflate(context, LayoutRes.sky_access_code_view, this);

        codeView1 = (TextView) findViewById(ViewIds.tv_code1);
        codeView2 = (TextView) findViewById(ViewIds.tv_code2);
        codeView3 = (TextView) findViewById(ViewIds.tv_code3);
        codeView4 = (TextView) findViewById(ViewIds.tv_code4);
        hiddenInput = (EditText) findViewById(ViewIds.et_hide);
        // Registering this view as the watcher is what links the hidden field to the visible
        // boxes; without it typing changes nothing on screen.
        hiddenInput.addTextChangedListener(this);

    }

    /**
     * Blanks all four views first so characters removed by a deletion do not linger, then fills
     * view i from chars[i]; with text "12" only the first two views show digits, and indexes 4 and
     * up are ignored.
     */
    public final void updateCodeViews() {
        char[] chars = text.toCharArray();
        codeView1.setText("");
        codeView2.setText("");
        codeView3.setText("");
        codeView4.setText("");

        for (int i = 0; i < chars.length; i++) {
            if (i == 0) {
                codeView1.setText(String.valueOf(chars[0]));
            } else if (i == 1) {
                codeView2.setText(String.valueOf(chars[1]));
            } else if (i == 2) {
                codeView3.setText(String.valueOf(chars[2]));
            } else if (i == 3) {
                codeView4.setText(String.valueOf(chars[3]));
            }
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full field content replaces text on each change, so text always matches what the
        // field holds.
        text = s.toString();
        if (textChangeListener != null) {
            // The listener runs before the boxes are redrawn, so during the callback the views
            // still show the previous value while getText() already returns the new one.
            textChangeListener.onTextChange(s, start, before, count);
        }
        updateCodeViews();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Receives the raw TextWatcher arguments unchanged from onTextChanged.
     */
    public static interface OnTextChangeListener {
        void onTextChange(CharSequence s, int start, int before, int count);
    }

}

/*
 * Builds and queues custom alert dialogs that can carry a title, message, note, item list or
 * custom view, and up to three buttons. DialogBuilder inflates one layout and shows or hides its
 * panels according to which parts were set. It then creates the CustomAlertDialog and routes
 * button clicks through a Handler as Messages. All dialogs share the static openDialogs queue.
 * showDialog shows a dialog only when the queue is empty and always appends it, and each dialog's
 * onStop removes itself and shows the new head. Call order matters: set builder fields first, then
 * call showDialog or createDialog.
 */
package app.checkin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * A dialog with a title, a message, a note, an optional list and up to three buttons.
 * Only the first open dialog is shown; the others wait in a queue until it stops.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Shared FIFO queue across every dialog built here. Index 0 is the dialog on screen, and the
     * rest wait their turn. Vector is synchronized per call, but the iterate-then-remove sequences
     * below are not atomic.
     */
    public static Vector<CustomAlertDialog> openDialogs = new Vector<CustomAlertDialog>();
    public DialogBuilder builder;
    public boolean fullWidth = false;

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static Vector getOpenDialogs() {
        return openDialogs;
    }

    /**
     * Matches dialogs by identity of the builder's context, not equals. It only drops them from
     * the queue; none are dismissed.
     */
    static public void removeDialogsOf(Context context) {
        Vector dialogs = new Vector();
        for (CustomAlertDialog d : openDialogs) {
            if (d.getBuilder().getContext() == context) {
                dialogs.add(d);
            }
        }
        openDialogs.removeAll(dialogs);
    }

    /**
     * Creates the dialog and shows it, or queues it behind the dialog already shown
     *
     * @param messageBg the title
     * @return alertDialog
     */
    public static CustomAlertDialog buildDialog(Context activity,
                                                CharSequence messageBg,
                                                CharSequence message,
                                                int messageGravity,
                                                CharSequence note,
                                                int noteGravity,
                                                CharSequence negative,
                                                android.content.DialogInterface.OnClickListener negativeListner,
                                                CharSequence neutral,
                                                android.content.DialogInterface.OnClickListener neutralListener,
                                                CharSequence positive,
                                                android.content.DialogInterface.OnClickListener positiveListener) {
        // A -1 gravity leaves the layout's own gravity in place, because setupMessage and
        // setupNote skip the gravity call for -1.
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(messageBg);
        builder.setMessage(message)
                .setMessageGravity(messageGravity);
        builder.setNote(note)
                .setNoteGravity(noteGravity);
        builder.setNegativeButton(negative, negativeListner);
        builder.setNeutralButton(neutral, neutralListener);
        builder.setPositiveButton(positive, positiveListener);

        // showDialog already attaches the builder; the call below sets the same builder again.
        CustomAlertDialog dialog = builder.showDialog();
        dialog.setBuilder(builder);
        return dialog;
    }

    /**
     * The second argument is passed on so that it ends up as buildDialog's title, and the third as
     * its message body. Only the neutral button is given, so it is styled full width.
     */
    public static CustomAlertDialog createOneButton(
            Context activity,
            CharSequence message,
            CharSequence messageBg,
            CharSequence note,
            CharSequence neutral,
            android.content.DialogInterface.OnClickListener neutralListener) {

        return createThreeButton(activity, message, messageBg, note, null, null,
                neutral, neutralListener, null, null);

    }

    public static CustomAlertDialog createTwoButton(
            Context activity,
            CharSequence message,
            CharSequence messageBg,
            CharSequence note,
            CharSequence negative,
            android.content.DialogInterface.OnClickListener negativeListner,
            CharSequence positive,
            android.content.DialogInterface.OnClickListener positiveListener) {

        // Without a neutral button, the positive and negative buttons sit side by side, giving
        // flag value 3 in setupButtonPanel.
        return createThreeButton(activity, message, messageBg, note, negative, negativeListner,
                null, null, positive, positiveListener);

    }

    public static CustomAlertDialog createThreeButton(
            Context activity,
            CharSequence message,
            CharSequence messageBg,
            CharSequence note,
            CharSequence negative,
            android.content.DialogInterface.OnClickListener negativeListner,
            CharSequence neutral,
            android.content.DialogInterface.OnClickListener neutralListener,
            CharSequence positive,
            android.content.DialogInterface.OnClickListener positiveListener) {

        // Both gravities are passed as -1 so the message and note keep their layout defaults.
        return buildDialog(activity, message, messageBg, -1, note, -1, negative,
                negativeListner, neutral, neutralListener, positive, positiveListener);
    }

    public DialogBuilder getBuilder() {
        return this.builder;
    }

    public void setBuilder(DialogBuilder builder) {
        this.builder = builder;
    }

    public void setFullWidth(boolean fullWidth){
        this.fullWidth = fullWidth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Copies the current window attributes before changing them, so the theme's other settings
        // survive. Only the width is stretched to the parent, while the height still wraps the
        // content.
        if (fullWidth) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = getWindow();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removal runs on every stop, so a dialog that was never shown but is still queued is not
        // removed here. A stopped dialog can leave the queue only through its own onStop or
        // removeDialogsOf.
        if (openDialogs.size() != 0) {
            openDialogs.remove(this);
        }
        if (openDialogs.size() > 0) {
            // show the next queued dialog
            Dialog dialog = openDialogs.get(0);
            // Showing can fail when the next dialog's context is gone. In that case the whole
            // queue is cleared rather than retried.
            try {
                dialog.show();
            } catch (Exception e) {
                // Note: In case of a crash let's just close up shop
                openDialogs.clear();
            }
        }
    }

    /**
     * Holds every option as a public field, with fluent setters for the common ones. createDialog
     * turns them into a view tree and a dialog; set all fields before calling it.
     */
    public static class DialogBuilder {

        /**
         * Runs on the looper of the thread that built the dialog, since the no-argument Handler
         * constructor binds to the current thread's looper.
         */
        public static final class DialogHandler extends Handler {

            /**
             * A weak reference, so a pending click Message does not keep a dismissed dialog alive.
             * Clicks that arrive after collection are dropped.
             */
            public WeakReference<DialogInterface> dialogRef;

            public DialogHandler(DialogInterface dialog) {
                dialogRef = new WeakReference<DialogInterface>(dialog);
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    // BUTTON1, BUTTON2 and BUTTON3 equal -1, -2 and -3, so they never collide with
                    // the dismiss code 1 below.
                    switch (msg.what) {

                        case DialogInterface.BUTTON1:
                        case DialogInterface.BUTTON2:
                        case DialogInterface.BUTTON3:
                            if (dialogRef.get() != null) {
                                ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                            }
                            break;

                        // Code 1 carries the dialog itself in obj and dismisses it.
                        // buttonClickListener sends it after each button message.
                        case 1:
                            ((DialogInterface) msg.obj).dismiss();
                    }
                } catch (Exception e) {
                    // Any exception from a listener or dismiss is logged to Crashlytics and
                    // swallowed, so one bad listener does not crash the looper.
                    FirebaseCrashlytics.getInstance().log("CustomAlertDialog handleMessage " + e);
                }
            }
        }

        public int iconId;
        public CharSequence title;
        public CharSequence message;
        public CharSequence note;
        public int messageGravity;
        public int noteGravity;

        public CharSequence negativeText;
        public CharSequence neutralText;
        public CharSequence positiveText;

        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        public DialogInterface.OnClickListener positiveListener;

        public CustomAlertDialog dialog;
        public Context context;
        public Button negativeButton;
        public Button neutralButton;
        public Button positiveButton;

        public Message negativeMessage;
        public Message neutralMessage;
        public Message positiveMessage;
        public boolean singleChoice;

        public View contentView;
        public DialogInterface.OnCancelListener cancelListener;
        public Handler handler;
        public ListAdapter adapter;
        public ListView listView;
        public CharSequence[] items;
        public DialogInterface.OnClickListener itemListener;
        /**
         * The list row checked on open; default 0, used only when a list is shown.
         */
        public int checkedItem = 0;
        /**
         * Only when true is the title's close button shown and wired in createDialog.
         */
        public boolean showCloseButton = false;
        public float density;
        public View.OnClickListener titleCancelListener;
        public boolean cancelable = true;
        public View customView;
        /**
         * 0 means the default custom_dialog_layout; any other id must contain the same view ids
         * the setup methods look up.
         */
        public int layoutId = 0;
        public boolean fullWidth = false;

        public DialogBuilder(Context context) {
            this.singleChoice = false;
            this.context = context;
            this.density = context.getResources().getDisplayMetrics().density;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public DialogBuilder setNote(CharSequence note) {
            this.note = note;
            return this;
        }

        public DialogBuilder setNoteGravity(int noteGravity) {
            this.noteGravity = noteGravity;
            return this;
        }

        public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Shared by all three buttons; the clicked view is compared by identity to find which
         * stored Message to send.
         */
        public View.OnClickListener buttonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message m = null;
                if (v == positiveButton && positiveMessage != null) {
                    // Message.obtain copies the stored Message, because sendToTarget hands the
                    // copy to the queue and it is recycled. The original then stays usable for
                    // later clicks.
                    m = Message.obtain(positiveMessage);
                } else if (v == negativeButton && negativeMessage != null) {
                    m = Message.obtain(negativeMessage);
                } else if (v == neutralButton && neutralMessage != null) {
                    m = Message.obtain(neutralMessage);
                }
                if (m != null) {
                    m.sendToTarget();
                }
                // Queued after the button message on the same handler, so the listener runs before
                // the dismiss. The dismiss happens even for a button with no listener.
                handler.obtainMessage(1 /*ALERT_DISMISS*/, dialog).sendToTarget();
            }
        };

        /**
         * Each button is shown only when its text is non-empty, and its bit is ORed into the mask:
         * 1 positive, 2 negative, 4 neutral. Positive plus neutral, for example, gives 5. The mask
         * then drives single-button styling and setDividers. The method returns whether any button
         * is visible.
         */
        public final boolean setupButtonPanel() {
            final float scale = (context.getResources().getDisplayMetrics().density);
            //we hide the buttons if there is no text for that button
            // bit flags: 1 = positive, 2 = negative, 4 = neutral
            int whichButtons = 0;
            positiveButton = ((Button) contentView
                    .findViewById(ViewIds.button1));
            positiveButton.setOnClickListener(buttonClickListener);
            // Line count is known only after layout, hence the post. With density 2.0, a two-line
            // label gets 16 px top and bottom padding, and any other count gets 30 px.
            positiveButton.post(new Runnable() {

                @Override
                public void run() {
                    if (positiveButton.getLineCount() == 2) {
                        positiveButton.setPadding(0, (int)(8.0f * scale), 0, (int)(8.0f * scale));
                    } else {
                        positiveButton.setPadding(0, (int)(15.0f * scale), 0, (int)(15.0f * scale));
                    }
                }
            });
            if (TextUtils.isEmpty(positiveText)) {

                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveText);
                positiveButton.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | 1;
            }

            negativeButton = ((Button) contentView
                    .findViewById(ViewIds.button2));
            negativeButton.setOnClickListener(buttonClickListener);
            negativeButton.post(new Runnable() {

                @Override
                public void run() {
                    if (negativeButton.getLineCount() == 2) {
                        negativeButton.setPadding(0, (int)(8.0f * scale), 0, (int)(8.0f * scale));
                    } else {
                        negativeButton.setPadding(0, (int)(15.0f * scale), 0, (int)(15.0f * scale));
                    }
                }
            });
            if (TextUtils.isEmpty(negativeText)) {

                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                negativeButton.setVisibility(View.VISIBLE);

                whichButtons = whichButtons | 2;
            }

            neutralButton = ((Button) contentView
                    .findViewById(ViewIds.button3));
            neutralButton.setOnClickListener(buttonClickListener);
            neutralButton.post(new Runnable() {

                @Override
                public void run() {
                    if (neutralButton.getLineCount() == 2) {
                        neutralButton.setPadding(0, (int)(8.0f * scale), 0, (int)(8.0f * scale));
                    } else {
                        neutralButton.setPadding(0, (int)(15.0f * scale), 0, (int)(15.0f * scale));
                    }
                }
            });
            if (TextUtils.isEmpty(neutralText)) {

                neutralButton.setVisibility(View.GONE);
            } else {
                neutralButton.setText(neutralText);
                neutralButton.setVisibility(View.VISIBLE);
                whichButtons = whichButtons | 4;
            }
            // A lone positive or negative button is centered at half width between spacers. A lone
            // neutral button takes the full width. Any combination keeps the layout's default
            // sizing.
            if (whichButtons == 1) {
                styleSingleButton(positiveButton);
            } else if (whichButtons == 2) {
                styleSingleButton(negativeButton);
            } else if (whichButtons == 4) {
                styleWideButton(neutralButton);
            }
            setDividers(whichButtons);
            return whichButtons != 0;
        }

        /**
         * Weight 0.5 with both spacers visible centers the button and leaves the spacers to fill
         * the remaining width.
         */
        public final void styleSingleButton(Button button) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 0.5f;
            button.setLayoutParams(layoutParams);
            contentView.findViewById(ViewIds.leftSpacer).setVisibility(View.VISIBLE);
            contentView.findViewById(ViewIds.rightSpacer).setVisibility(View.VISIBLE);
        }

        /**
         * Weight 1.0 with the spacers gone lets the button span the whole row.
         */
        public final void styleWideButton(Button button) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1.0F;
            button.setLayoutParams(layoutParams);
            contentView.findViewById(ViewIds.leftSpacer).setVisibility(View.GONE);
            contentView.findViewById(ViewIds.rightSpacer).setVisibility(View.GONE);
        }

        /**
         * Masks 3 and 6 hide the second divider, and 5 hides the first. Masks 0 and 4 hide both,
         * and 7 keeps both. Masks 1 and 2 leave the dividers as the layout defines them.
         */
        public final void setDividers(int whichButtons) {
            View divider1 = contentView.findViewById(ViewIds.button_divider1);
            View divider2 = contentView.findViewById(ViewIds.button_divider2);
            if (whichButtons == 4) {
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            } else if (whichButtons == 3) {
                divider2.setVisibility(View.GONE);
            } else if (whichButtons == 5) {
                divider1.setVisibility(View.GONE);
            } else if (whichButtons == 6) {
                divider2.setVisibility(View.GONE);
            } else if (whichButtons == 0) {
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
        }

        /**
         * Needs handler to exist already, because setButton builds Messages from it. createDialog
         * therefore calls this only after creating the DialogHandler.
         */
        public final void applyButtonHandlers() {
            this.setButton(DialogInterface.BUTTON_POSITIVE, positiveListener, positiveMessage);
            this.setButton(DialogInterface.BUTTON_NEGATIVE, negativeListener, negativeMessage);
            this.setButton(DialogInterface.BUTTON_NEUTRAL, neutralListener, neutralMessage);
        }

        public final boolean setupTitle() {
            boolean hasTitle = true;

            // An empty title removes the whole title panel. createDialog then gives the content a
            // rounded background instead.
            if (TextUtils.isEmpty(title)) {
                hasTitle = false;
                contentView.findViewById(ViewIds.title_panel).setVisibility(View.GONE);
            } else {
                TextView titleView = (TextView) contentView
                        .findViewById(ViewIds.title_message);
                titleView.setText(title);
            }

            return hasTitle;
        }

        public final boolean setupMessage() {
            boolean hasMessage = true;
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = (TextView) contentView
                        .findViewById(ViewIds.message);
                messageView.setText(message);
                // Gravity is applied only when not -1, which is the value the create helpers pass
                // to keep the layout's gravity.
                if (messageGravity != -1) {
                    messageView.setGravity(messageGravity);
                }
            } else {
                contentView.findViewById(ViewIds.contentPanel).setVisibility(View.GONE);
                hasMessage = false;
            }
            return hasMessage;
        }

        public final boolean setupNote() {
            boolean hasNote = true;
            if (!TextUtils.isEmpty(note)) {
                TextView noteView = (TextView) contentView
                        .findViewById(ViewIds.note);
                noteView.setText(note);
                noteView.setVisibility(View.VISIBLE);
                if (noteGravity != -1) {
                    noteView.setGravity(noteGravity);
                }
                // A transparent highlight and LinkMovementMethod make links in the note clickable
                // without a colored flash on tap.
                noteView.setHighlightColor(0);
                noteView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                hasNote = false;
            }
            return hasNote;
        }

        /**
         * An explicit adapter takes priority over items. With neither set, the method returns
         * false and the list panel is hidden.
         */
        public final boolean setupListAdapter() {
            ListAdapter adapter = this.adapter;
            if (adapter == null) {
                if (items == null) {
                    return false;
                }
                int layoutId = singleChoice ? LayoutRes.custom_dialog_singlechoice : LayoutRes.custom_dialog_item;
                adapter = new ArrayAdapter<CharSequence>(context, layoutId, android.R.id.text1, items) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // In single-choice mode, each item must be a String, because it is cast
                        // and rendered as HTML. Other modes show the ArrayAdapter's plain text.
                        if (singleChoice) {
                            CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
                            text.setText(Html.fromHtml((String) items[position]));
                        }
                        return view;
                    }
                };
            }
            setupListView(adapter);
            return true;
        }

        /**
         * The dialog is shown only if nothing is queued; otherwise it waits for the current
         * dialog's onStop. If the context is a finishing Activity, the dialog is returned without
         * being shown or queued.
         */
        public CustomAlertDialog showDialog() {
            CustomAlertDialog dialog = createDialog();
            dialog.setBuilder(this);

            if (CustomAlertDialog.getOpenDialogs().size() == 0) {
                if(context instanceof Activity){
                    if(((Activity)context).isFinishing()){
                        Log.d("CustomAlertDialog show", "activity is finishing, so customAlertDialog do not show!");
                        return dialog;
                    }else{
                        Log.d("CustomAlertDialog", "customdialog onshow context...." + dialog.getBuilder().getContext().toString());
                        dialog.show();
                    }
                }else{
                    dialog.show();
                }
            }
            Log.d("add dialog size....", String.valueOf(CustomAlertDialog.getOpenDialogs().size()));
            // The shown dialog is queued too, at index 0, so its onStop can remove it and advance
            // the queue.
            CustomAlertDialog.getOpenDialogs().add(dialog);

            return dialog;
        }

        /**
         * Inflates the layout and fills contentView, which every setup method searches, so it must
         * be assigned before they run. The setup methods then decide which panels are visible, and
         * the dialog is built. The DialogHandler is created before the button handlers are
         * applied. Returns null only if inflation yields null.
         */
        public CustomAlertDialog createDialog() {
            CustomAlertDialog dialog;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int su = layoutId == 0 ? LayoutRes.custom_dialog_layout : layoutId;
            View as = inflater.inflate(su, null);
            if (as == null) {
                return null;
            }
            contentView = as;
            boolean hasTitle = setupTitle();
            setupMessage();
            setupNote();
            boolean hasList = setupListAdapter();
            boolean hasButtons = setupButtonPanel();
            boolean hasCustom = setupCustomView();

            if (!hasTitle) {
                contentView.findViewById(ViewIds.content).setBackgroundResource(DrawableIds.ellipse_bg_custom_dialog_content_radius);
            }

            // With a list, the custom panel is hidden. Without a list, it is shown, but the next
            // check hides it again unless a custom view was added.
            if (hasList) {
                ((LinearLayout) (contentView.findViewById(ViewIds.listContentPanel))).setVisibility(View.VISIBLE);
                contentView.findViewById(ViewIds.customPanel).setVisibility(View.GONE);
            } else {
                contentView.findViewById(ViewIds.listContentPanel).setVisibility(View.GONE);
                contentView.findViewById(ViewIds.customPanel).setVisibility(View.VISIBLE);
            }
            // A custom view replaces the message. The message panel is emptied and hidden, even if
            // a message was set.
            if (hasCustom) {
                ((LinearLayout) (contentView.findViewById(ViewIds.contentPanel))).removeAllViews();
                contentView.findViewById(ViewIds.contentPanel).setVisibility(View.GONE);
            } else {
                contentView.findViewById(ViewIds.customPanel).setVisibility(View.GONE);
            }


            //dialogs without buttons drop the button panel
            if (!hasButtons) {
                // The button panel is hidden and also detached from contentView. This requires
                // contentView to be a ViewGroup and the panel to be its direct child.
                View nup = contentView.findViewById(ViewIds.buttonPanel);
                nup.setVisibility(View.GONE);
                ((ViewGroup) contentView).removeView(nup);
            }

            dialog = new CustomAlertDialog(context, StyleIds.CustomDialog);

            dialog.setContentView(this.contentView);
            dialog.setFullWidth(fullWidth);
            this.dialog = dialog;
            dialog.setCancelable(cancelable);
            // The handler is bound to the new dialog, and its weak reference lets the dialog be
            // collected after dismissal.
            handler = new DialogHandler(this.dialog);

            applyButtonHandlers();
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);

            }
            //close button
            if (showCloseButton) {
                ImageButton closeButton = (ImageButton) contentView.findViewById(ViewIds.title_message_cancel);
                closeButton.setVisibility(View.VISIBLE);
                // Only a positive resource id replaces the close icon; 0 keeps the layout's image.
                if (iconId > 0) {
                    closeButton.setImageResource(iconId);
                }
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before titleCancelListener runs, so that
                        // listener sees an already-closed dialog.
                        if (DialogBuilder.this.dialog != null) {
                            DialogBuilder.this.dialog.dismiss();

                            if (titleCancelListener != null) {
                                titleCancelListener.onClick(v);
                            }
                        }
                    }
                });

            }

            return dialog;
        }

        /**
         * The layout's placeholder scroll view is swapped for an inflated ListView. The panel gets
         * height 0 and weight 1, so the list fills whatever height the title, message and buttons
         * leave.
         */
        public final void setupListView(ListAdapter adapter) {
            LinearLayout listContentPanel = (LinearLayout) contentView.findViewById(ViewIds.listContentPanel);
            View scrollView = contentView.findViewById(ViewIds.listScrollView);
            listContentPanel.removeView(scrollView);

            listView = (ListView) LayoutInflater.from(context).inflate(LayoutRes.custom_dialog_listview, null);
            listView.setChoiceMode(singleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
            //set background to none in order use your own
            listView.setCacheColorHint(0);

            listContentPanel.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listContentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            listView.setAdapter(adapter);
            // Marks checkedItem, default 0, as checked; the visible check only shows in
            // single-choice mode.
            listView.setItemChecked(checkedItem, true);

            if (itemListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The listener receives the dialog and the clicked position. A plain list
                        // then closes at once, while a single-choice list stays open so the user
                        // can change the choice.
                        itemListener.onClick(dialog, position);
                        if (!singleChoice) {
                            dialog.dismiss();
                        }

                    }
                });
            }

        }

        /**
         * Returns false when no custom view is set. Otherwise the view is added to fill the custom
         * frame, and createDialog hides the message panel.
         */
        public final boolean setupCustomView() {
            if(customView == null){
                return false;
            }

            FrameLayout customPanel = (FrameLayout) contentView.findViewById(ViewIds.custom);
            customPanel.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return true;
        }

        public Context getContext() {
            return this.context;
        }

        /**
         * Sets the button's handler
         */
        public void setButton(int whichButton, DialogInterface.OnClickListener listener, Message msg) {

            // An explicit Message wins. Otherwise a listener is wrapped in a handler Message whose
            // what is the button constant and whose obj is the listener. With neither, the slot
            // stays null, and a click on that button only dismisses the dialog.
            if (msg == null && listener != null) {
                msg = handler.obtainMessage(whichButton, listener);
            }

            // BUTTON1, BUTTON2 and BUTTON3 have the same values as BUTTON_POSITIVE,
            // BUTTON_NEGATIVE and BUTTON_NEUTRAL, so applyButtonHandlers hits these cases. Any
            // other value throws.
            switch (whichButton) {

                case DialogInterface.BUTTON1:
                    this.positiveMessage = msg;
                    break;

                case DialogInterface.BUTTON2:
                    this.negativeMessage = msg;
                    break;

                case DialogInterface.BUTTON3:
                    this.neutralMessage = msg;
                    break;

                default:
                    throw new IllegalArgumentException("Button does not exist");
            }
        }

    }

}

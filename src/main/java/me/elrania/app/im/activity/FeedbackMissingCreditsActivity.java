/*
 * Runs a missing-credits help flow as sub-layouts stacked inside one activity. onCreate attaches
 * the choose layout and binds its listeners. Pressing continue either pushes the invite or China
 * layout onto ViewStackManager.thirteenthStack or starts FeedbackMissingCreditsOfferListActivity.
 * Each show method reassigns the shared currentLayout, backLayout and continueButton fields to the
 * views it just attached, so listeners are bound after that call. Back on a sub-layout pops the
 * stack and rebinds the choose listeners, while the help link opens WebViewHelpActivity for a
 * result.
 */
package me.elrania.app.im.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.main.core.common.R;
import app.ads.stats.AppInfo;
import app.tools.DisplayUtils;
import app.tools.ScreenMetrics;
import app.tools.ViewStackManager;

import me.elrania.app.im.log.DTLog;

public class FeedbackMissingCreditsActivity extends DTActivity {

    private static String TAG = "FeedbackMissingCreditsActivity";

    /**
     * Request code that onActivityResult matches to recognise the result coming back from the help
     * page.
     */
    private static int REQUEST_HELP = 123;

    private LinearLayout currentLayout;

    private LinearLayout backLayout;

    private RadioGroup choiceGroup;
    private RadioButton inviteRadio;
    private RadioButton chinaRadio;
    private RadioButton offerRadio;

    private TextView inviteText;
    private TextView chinaText;
    private TextView offerText;
    private TextView helpText;

    private Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DTLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_missing_credits);
        // show the choose layout
        showChooseLayout();
        // Must follow showChooseLayout, which looks up backLayout, inviteText, continueButton and
        // the other views this method dereferences; they are null before that.
        bindChooseListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DTLog.i(TAG, "onDestory...");
        // thirteenthStack is reached through the class, so it is shared by every instance;
        // emptying it here keeps layouts from this run out of the next launch.
        ViewStackManager.thirteenthStack.clear();
    }

    public void showChooseLayout() {
        int layoutId = R.id.missing_credits_choose;
        int viewId = R.layout.activity_feedback_missing_credits_choose;
        // attachLayout gets the container id and layout resource before findViewById looks the
        // container up, and the container is pushed so a later popLayout can return to it.
        ViewStackManager.attachLayout(this, layoutId, viewId);
        currentLayout = (LinearLayout) findViewById(layoutId);
        ViewStackManager.pushLayout(ViewStackManager.thirteenthStack, currentLayout);

        backLayout = (LinearLayout) findViewById(R.id.missing_credits_choose_back);
        choiceGroup = (RadioGroup) findViewById(R.id.missing_credits_choose_radio_group);
        inviteRadio = (RadioButton) findViewById(R.id.missing_credits_choose_radio0);
        chinaRadio = (RadioButton) findViewById(R.id.missing_credits_choose_radio1);
        offerRadio = (RadioButton) findViewById(R.id.missing_credits_choose_radio2);
        inviteText = (TextView) findViewById(R.id.missing_credits_choose_text0);
        chinaText = (TextView) findViewById(R.id.missing_credits_choose_text1);
        offerText = (TextView) findViewById(R.id.missing_credits_choose_text2);
        continueButton = (Button) findViewById(R.id.missing_credits_choose_continue_btn);
        helpText = (TextView) findViewById(R.id.missing_credits_choose_bottom_help);
        // setFlags replaces every paint flag with the underline, which drops anti-aliasing, so
        // setAntiAlias adds it back.
        helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpText.getPaint().setAntiAlias(true);
    }

    public void showInviteLayout() {
        int layoutId = R.id.missing_credits_invite;
        int viewId = R.layout.activity_feedback_missing_credits_invite;
        ViewStackManager.attachLayout(this, layoutId, viewId);
        currentLayout = (LinearLayout) findViewById(layoutId);
        ViewStackManager.pushLayout(ViewStackManager.thirteenthStack, currentLayout);

        // These overwrite the fields that held the choose layout's back and continue views, so
        // later code using backLayout or continueButton acts on the invite views.
        backLayout = (LinearLayout) findViewById(R.id.missing_credits_invite_back);
        continueButton = (Button) findViewById(R.id.missing_credits_invite_continue_btn);
        bindInviteListeners();
    }

    public void showChinaLayout() {
        int layoutId = R.id.missing_credits_china;
        int viewId = R.layout.activity_feedback_missing_credits_china;
        ViewStackManager.attachLayout(this, layoutId, viewId);
        currentLayout = (LinearLayout) findViewById(layoutId);
        ViewStackManager.pushLayout(ViewStackManager.thirteenthStack, currentLayout);

        backLayout = (LinearLayout) findViewById(R.id.missing_credits_china_back);
        continueButton = (Button) findViewById(R.id.missing_credits_china_continue_btn);
        bindChinaListeners();
    }

    public void refreshChooseLayout() {
        // Returns early when no layout is current, before any show call or when popLayout returned
        // null.
        if (currentLayout == null) {
            return;
        }
        // Listeners are rebound only when the layout popped back to is the choose layout; any
        // other layout keeps its existing bindings.
        if (currentLayout.getId() == R.id.missing_credits_choose) {
            bindChooseListeners();
        }
    }

    public void returnToChooseLayout() {
        // popLayout receives the stack, the current layout and the activity, and its return value
        // becomes the new currentLayout.
        currentLayout = ViewStackManager.popLayout(ViewStackManager.thirteenthStack, currentLayout, this);
        refreshChooseLayout();
    }

    public void bindChooseListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choose layout is the first layer, so back here closes the whole activity
                // instead of popping.
                FeedbackMissingCreditsActivity.this.finish();
            }
        });

        // Tapping a label checks its radio, and the RadioGroup then keeps only that one checked.
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteRadio.setChecked(true);
            }
        });

        chinaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chinaRadio.setChecked(true);
            }
        });

        offerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerRadio.setChecked(true);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup returns -1 when nothing is checked, so continue does nothing until an
                // option is picked.
                int buttonId = choiceGroup.getCheckedRadioButtonId();
                if (buttonId == -1) {
                    return;
                }
                if (buttonId == R.id.missing_credits_choose_radio0) {
                    showInviteLayout();
                } else if (buttonId == R.id.missing_credits_choose_radio1) {
                    // Region decides the outcome: China users get the in-activity China layout,
                    // and everyone else opens the offer list activity. radio2 opens the offer list
                    // activity directly.
                    if (AppInfo.getInstance().isChinaRegion()) {
                        showChinaLayout();
                    } else {
                        Intent intent = new Intent(FeedbackMissingCreditsActivity.this, FeedbackMissingCreditsOfferListActivity.class);
                        startActivity(intent);
                    }
                } else if (buttonId == R.id.missing_credits_choose_radio2) {
                    Intent intent = new Intent(FeedbackMissingCreditsActivity.this, FeedbackMissingCreditsOfferListActivity.class);
                    startActivity(intent);
                }
            }
        });

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help link always opens ScreenMetrics.helpUrl with the help string as its
                // title.
                String url = ScreenMetrics.helpUrl;
                openWebHelp(url, R.string.help);
            }
        });
    }

    public void bindInviteListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the invite layout pops to the choose layout; continue ends the whole
                // flow by finishing the activity.
                returnToChooseLayout();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackMissingCreditsActivity.this.finish();
            }
        });
    }

    /**
     * Same bindings as bindInviteListeners, applied to the back and continue views found by
     * showChinaLayout.
     */
    public void bindChinaListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToChooseLayout();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackMissingCreditsActivity.this.finish();
            }
        });
    }


    /**
     * The title travels as a string resource id under "Title" and the address under "URL"; the
     * page is started for a result with REQUEST_HELP.
     */
    private void openWebHelp(String url, int title) {
        Intent intent = new Intent(this, WebViewHelpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Title", title);
        bundle.putString("URL", url);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_HELP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DTLog.d(TAG, "onActivityResult...start");
        // Only RESULT_OK from the help page is handled, passing the URL under
        // WebViewHelpActivity.openUrlKey to DisplayUtils.openUrlFromResult; other request codes
        // and cancelled results are ignored.
        if (REQUEST_HELP == requestCode) {
            if (resultCode == RESULT_OK) {
                String openUrl = data.getStringExtra(WebViewHelpActivity.openUrlKey);
                DisplayUtils.openUrlFromResult(this, openUrl);
            }
        }
    }
}

/*
 * Provides a manual test screen for backend requests. onCreate inflates a layout of 28 buttons and
 * a response text, bindViews looks them all up, and bindClickListeners routes every button to this
 * activity's onClick. onClick passes the view id to handleButtonClick, which fires the
 * RequestUtils call mapped to that button and hands this activity over as the HttpCallback.
 * Replies come back through onSuccess, which writes the body into responseView, or onError, which
 * shows a toast. Some buttons only change local state (the bonus type and task id toggles), and
 * others have no action at all.
 */
package zalvidex.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.HttpCallback;
import app.util.RequestUtils;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.ads.stats.AppInfo;

import me.elrania.app.im.util.DTSystemContext;

import okhttp3.Call;

public class URLTestActivity extends AppCompatActivity implements View.OnClickListener, HttpCallback {

    public Button testButton1;
    public Button testButton2;
    public Button testButton3;
    public Button testButton4;
    public Button testButton5;
    public Button testButton6;
    public Button testButton7;
    public Button testButton8;
    public Button testButton9;
    public Button testButton10;
    public Button testButton11;
    public Button testButton12;
    public Button testButton13;
    public Button testButton14;
    public Button testButton15;
    public Button testButton16;
    public Button testButton17;
    public Button testButton18;
    public Button testButton19;
    public Button testButton20;
    public Button testButton21;
    public Button testButton22;
    public Button testButton23;
    public Button testButton24;
    public Button testButton25;
    public Button testButton26;
    public Button testButton27;
    public Button testButton28;

    /**
     * Shared output area; each successful response replaces the previous text rather than
     * appending to it.
     */
    public TextView responseView;
    /**
     * Colour toggle for the next successful response; it starts false, so the first reply is drawn
     * black, the second red, and so on.
     */
    public boolean responseRed;
    /**
     * Task id shown by button 24; it starts at 2 and is advanced on each click of that button.
     */
    public int taskId = 2;
    /**
     * Flag read by button 12 to choose the bonus type; because it starts false, the first click
     * sends 35.
     */
    public boolean useType35;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_urltest);
        // bindViews must come before bindClickListeners, because the second dereferences the
        // button fields the first fills in; reversing them throws a NullPointerException.
        bindViews();
        bindClickListeners();
    }

    /**
     * Looks each button up by its btn__N id; each cast assumes the layout declares that id on a
     * Button, and an id missing from the layout leaves its field null.
     */
    public final void bindViews() {
        testButton1 = (Button) findViewById(ViewIds.btn__1);
        testButton2 = (Button) findViewById(ViewIds.btn__2);
        testButton3 = (Button) findViewById(ViewIds.btn__3);
        testButton4 = (Button) findViewById(ViewIds.btn__4);
        testButton5 = (Button) findViewById(ViewIds.btn__5);
        testButton6 = (Button) findViewById(ViewIds.btn__6);
        testButton7 = (Button) findViewById(ViewIds.btn__7);
        testButton8 = (Button) findViewById(ViewIds.btn__8);
        testButton9 = (Button) findViewById(ViewIds.btn__9);
        testButton10 = (Button) findViewById(ViewIds.btn__10);

        testButton11 = (Button) findViewById(ViewIds.btn__11);
        testButton12 = (Button) findViewById(ViewIds.btn__12);
        testButton13 = (Button) findViewById(ViewIds.btn__13);
        testButton14 = (Button) findViewById(ViewIds.btn__14);
        testButton15 = (Button) findViewById(ViewIds.btn__15);
        testButton16 = (Button) findViewById(ViewIds.btn__16);
        testButton17 = (Button) findViewById(ViewIds.btn__17);
        testButton18 = (Button) findViewById(ViewIds.btn__18);
        testButton19 = (Button) findViewById(ViewIds.btn__19);
        testButton20 = (Button) findViewById(ViewIds.btn__20);

        testButton21 = (Button) findViewById(ViewIds.btn__21);
        testButton22 = (Button) findViewById(ViewIds.btn__22);
        testButton23 = (Button) findViewById(ViewIds.btn__23);
        testButton24 = (Button) findViewById(ViewIds.btn__24);
        testButton25 = (Button) findViewById(ViewIds.btn__25);
        testButton26 = (Button) findViewById(ViewIds.btn__26);
        testButton27 = (Button) findViewById(ViewIds.btn__27);
        testButton28 = (Button) findViewById(ViewIds.btn__28);
        responseView = (TextView)findViewById(ViewIds.test_response);
    }

    /**
     * Registers the activity as the single listener for all 28 buttons, so dispatch happens by
     * view id in handleButtonClick.
     */
    public final void bindClickListeners() {
        testButton1.setOnClickListener(this);
        testButton2.setOnClickListener(this);
        testButton3.setOnClickListener(this);
        testButton4.setOnClickListener(this);
        testButton5.setOnClickListener(this);
        testButton6.setOnClickListener(this);
        testButton7.setOnClickListener(this);
        testButton8.setOnClickListener(this);
        testButton9.setOnClickListener(this);
        testButton10.setOnClickListener(this);

        testButton11.setOnClickListener(this);
        testButton12.setOnClickListener(this);
        testButton13.setOnClickListener(this);
        testButton14.setOnClickListener(this);
        testButton15.setOnClickListener(this);
        testButton16.setOnClickListener(this);
        testButton17.setOnClickListener(this);
        testButton18.setOnClickListener(this);
        testButton19.setOnClickListener(this);
        testButton20.setOnClickListener(this);

        testButton21.setOnClickListener(this);
        testButton22.setOnClickListener(this);
        testButton23.setOnClickListener(this);
        testButton24.setOnClickListener(this);
        testButton25.setOnClickListener(this);
        testButton26.setOnClickListener(this);
        testButton27.setOnClickListener(this);
        testButton28.setOnClickListener(this);
    }

    /**
     * Compares the id against each button id in turn. Buttons 7, 8, 10, 11, 15 to 20 and 25 to 27
     * match an empty branch, and an unknown id matches nothing, so both cases do nothing.
     */
    public final void handleButtonClick(int viewId) {
        if (viewId == ViewIds.btn__1) {
            // Each request call receives this activity, so its result arrives in onSuccess or
            // onError below.
            RequestUtils.queryBalance(this);
        } else if(viewId == ViewIds.btn__2) {
            // Sends the current user id from AppInfo and the ISO code from DTSystemContext with
            // the country list request.
            RequestUtils.requestCountryList(AppInfo.getInstance().getUserId(), DTSystemContext.getISOCode(), this);
        } else if(viewId == ViewIds.btn__3) {
            RequestUtils.getBonusConfig(this);
        } else if(viewId == ViewIds.btn__4) {
            RequestUtils.getInviteUrl(this);
        } else if(viewId == ViewIds.btn__5) {
            RequestUtils.getPcAuthKey(this);
        } else if(viewId == ViewIds.btn__6) {
            RequestUtils.addRateUsBonusRequest(this);
        } else if(viewId == ViewIds.btn__7) {

        } else if(viewId == ViewIds.btn__8) {

        } else if(viewId == ViewIds.btn__9) {
            RequestUtils.getConfig(this);
        } else if(viewId == ViewIds.btn__10) {

        } else if(viewId == ViewIds.btn__11) {

        } else if(viewId == ViewIds.btn__12) {
            // Alternates between bonus types 33 and 35 on each click
            if (useType35) {
                Toast.makeText(this, "type=33", Toast.LENGTH_SHORT).show();
                // The flag is flipped after sending, so clicks go 35, 33, 35, 33, each announced
                // by a toast first.
                RequestUtils.addFollowBonus(33, this);
                useType35 = false;
            } else {
                Toast.makeText(this, "type=35", Toast.LENGTH_SHORT).show();
                RequestUtils.addFollowBonus(35, this);
                useType35 = true;
            }
        } else if(viewId == ViewIds.btn__13) {
            // Sends fixed arguments, so every click repeats the same request.
            RequestUtils.addCredit("vid-1", 36, this);
        } else if(viewId == ViewIds.btn__14) {
            // Uses a fixed code, so each click repeats the same redemption request.
            RequestUtils.redeemCode("580FAFDAnwzHzMrH", this);
        } else if(viewId == ViewIds.btn__15) {

        } else if(viewId == ViewIds.btn__16) {

        } else if(viewId == ViewIds.btn__17) {

        } else if(viewId == ViewIds.btn__18) {

        } else if(viewId == ViewIds.btn__19) {

        } else if(viewId == ViewIds.btn__20) {

        } else if(viewId == ViewIds.btn__21) {
            RequestUtils.openTrafficTask(this);
        } else if(viewId == ViewIds.btn__22) {
            RequestUtils.getAdvpnStatus(this);
        } else if(viewId == ViewIds.btn__23) {
            RequestUtils.getBasicInfo(this);
        } else if(viewId == ViewIds.btn__24) {
            // The toast shows the id before the switch advances it: the first click shows taskId=2
            // and sets 13, and the sixth shows 15 and wraps back to 2. A value outside the cycle
            // would match no case and stay unchanged.
            Toast.makeText(this, "taskId=" + taskId, Toast.LENGTH_SHORT).show();
            // Cycles through the task ids 2, 13, 14, 11, 17, 15
            switch (taskId) {
                case 2 : taskId = 13; break;
                case 13 : taskId = 14; break;
                case 14 : taskId = 11; break;
                case 11 : taskId = 17; break;
                case 17 : taskId = 15; break;
                case 15 : taskId = 2; break;
            }

        } else if(viewId == ViewIds.btn__25) {

        } else if(viewId == ViewIds.btn__26) {

        } else if(viewId == ViewIds.btn__27) {

        } else if(viewId == ViewIds.btn__28) {
            RequestUtils.requestSharingTraffic(this);
        }
    }

    @Override
    public void onClick(View v) {
        // getId returns the id the view was inflated with, which is the value handleButtonClick
        // compares.
        handleButtonClick(v.getId());
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        // Reports failures with a short toast showing the exception message; responseView is left
        // unchanged.
        Toast.makeText(this, "ERROR=" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String s, int i) {
        // Flips the colour on every success, which makes consecutive identical replies visibly
        // distinct.
        if (responseRed) {
            responseView.setTextColor(Color.RED);
            responseRed = false;
        } else {
            responseView.setTextColor(Color.BLACK);
            responseRed = true;
        }
        // Prefixes the raw body with a marker line; the body is shown as received, with no
        // parsing.
        responseView.setText("response===\n" + s);
    }
}

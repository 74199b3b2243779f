/*
 * Asks the user to pick one of five rows, each with a radio button and a text, then confirm with
 * OK. onCreate binds the views, sets the row texts according to offerType, then disables OK and
 * wires the listeners. This order matters because the later steps use fields the first step sets.
 * Tapping a row stores selectedIndex and checks only that row's radio button. OK dismisses the
 * dialog, may open a follow-up dialog from OfferDialogs, and records the choice.
 */
package app.checkin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.tools.OfferDialogs;

import me.elrania.app.im.lorvilor.DTLorviLorObject;

public class SponsorPayCompleteDialog extends Dialog implements
        View.OnClickListener {
    public Button btnOk;
    public Activity mActivity;
    public int offerType;
    public DTLorviLorObject mDTLorviLorObject;
    /**
     * -1 means nothing is chosen; 0 to 4 map to rows one to five. Only onClick changes it.
     */
    public int selectedIndex = -1;
    public TextView dialogText;
    public SponsorPayCompleteDialog(Activity context,int offerType,DTLorviLorObject object ,int lastState) {
        super(context, StyleIds.dialog_new);
        mActivity = context;
        this.offerType = offerType;
        this.mDTLorviLorObject = object;
    }
    public LinearLayout llOne,llTwo,llThree,llFour,llFive;
    public RadioButton rbOne,rbTwo,rbThree,rbFour,rbFive;
    public TextView tvOne,tvTwo,tvThree,tvFour,tvFive;
    /**
     * Clears all five radio buttons so that selectItem leaves at most one checked.
     */
    public final void clearRadioButtonStatus() {
        rbOne.setChecked(false);
        rbTwo.setChecked(false);
        rbThree.setChecked(false);
        rbFour.setChecked(false);
        rbFive.setChecked(false);
    }

    
    /**
     * Must run after setContentView; otherwise every field stays null and the later methods throw.
     */
    public final void initDatas() {
        btnOk = (Button)findViewById(ViewIds.btn_ok);
        llOne = (LinearLayout)findViewById(ViewIds.ll_one);
        llTwo = (LinearLayout)findViewById(ViewIds.ll_two);
        llThree = (LinearLayout)findViewById(ViewIds.ll_three);
        llFour = (LinearLayout)findViewById(ViewIds.ll_four);
        llFive = (LinearLayout)findViewById(ViewIds.ll_five);

        rbOne = (RadioButton)findViewById(ViewIds.rb_one);
        rbTwo = (RadioButton)findViewById(ViewIds.rb_two);
        rbThree = (RadioButton)findViewById(ViewIds.rb_three);
        rbFour = (RadioButton)findViewById(ViewIds.rb_four);
        rbFive = (RadioButton)findViewById(ViewIds.rb_five);
        dialogText = (TextView)findViewById(ViewIds.dialog_text);


        tvOne = (TextView)findViewById(ViewIds.tv_one);
        tvTwo = (TextView)findViewById(ViewIds.tv_two);
        tvThree = (TextView)findViewById(ViewIds.tv_three);
        tvFour = (TextView)findViewById(ViewIds.tv_four);
        tvFive = (TextView)findViewById(ViewIds.tv_five);


    }
    
    /**
     * An index outside 0 to 4 leaves every radio button unchecked.
     */
    public final void selectItem(int index) {
        clearRadioButtonStatus();
        
        switch (index) {
        case 0:
            rbOne.setChecked(true);
            break;
        case 1:
            rbTwo.setChecked(true);
            break;
        case 2:
            rbThree.setChecked(true);
            break;
        case 3:
            rbFour.setChecked(true);
            break;
        case 4:
            rbFive.setChecked(true);
            break;
        default:
            break;
        }
        
        // Any index above -1 enables OK, even one with no matching row.
        if (index > -1) {
            btnOk.setEnabled(true);
            // Alpha 255 makes the button fully opaque again, undoing the dim of 100 that
            // setListener applies.
            btnOk.getBackground().setAlpha(255);
        }
    }

    
    public final void setListener() {
        // The radio buttons are made non-clickable, so taps reach the rows and the selection
        // changes only through onClick and selectItem.
        rbOne.setClickable(false);
        rbTwo.setClickable(false);
        rbThree.setClickable(false);
        rbFour.setClickable(false);
        rbFive.setClickable(false);
        // On first creation selectedIndex is -1, so OK starts disabled and dimmed to 100 of 255.
        if (selectedIndex == -1) {
            btnOk.setEnabled(false);
            btnOk.getBackground().setAlpha(100);
        }

        btnOk.setOnClickListener(this);
        llOne.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        llThree.setOnClickListener(this);
        llFour.setOnClickListener(this);
        llFive.setOnClickListener(this);
    }

    public final void initTextStatus() {
        dialogText.setText(StringResources.sponsorpay_balance_no_changed_dialog_text);
        // Offer type 1 uses the offer texts and colors row three with call_quality_feedback_poor.
        // Other types use survey texts for rows one to three and color row three black. Rows four
        // and five share texts in both cases.
        if(offerType==1) {
        	tvOne.setText(StringResources.sponsorpay_balance_no_changed_dialog_text1);
        	tvTwo.setText(StringResources.sponsorpay_balance_no_changed_dialog_text2);
        	tvThree.setText(StringResources.sponsorpay_balance_no_changed_dialog_text3);
        	tvThree.setTextColor(mActivity.getResources().getColor(ColorResources.call_quality_feedback_poor));
        	tvFour.setText(StringResources.sponsorpay_balance_no_changed_dialog_text4);
        	tvFive.setText(StringResources.sponsorpay_balance_no_changed_dialog_text5);
        }else {
        	tvOne.setText(StringResources.sponsorpay_balance_no_changed_survey_dialog_text1);
        	tvTwo.setText(StringResources.sponsorpay_balance_no_changed_survey_dialog_text2);
        	tvThree.setText(StringResources.sponsorpay_balance_no_changed_survey_dialog_text3);
        	tvThree.setTextColor(mActivity.getResources().getColor(ColorResources.black));
        	tvFour.setText(StringResources.sponsorpay_balance_no_changed_dialog_text4);
        	tvFive.setText(StringResources.sponsorpay_balance_no_changed_dialog_text5);
        }
    }
    
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        if (id == ViewIds.iv_close) {
            // The close event passes offerType as its value.
            AnalyticsTracker.getInstance().trackEventImpl("sponsorpay_offers", "sponsorpay_complete_dialog_close",
                "offer_type", offerType);
            dismiss();
        } else if (id == ViewIds.ll_one) {
            selectedIndex = 0;
            selectItem(0);
        } else if (id == ViewIds.ll_two) {
            selectedIndex = 1;
            selectItem(1);
        } else if (id == ViewIds.ll_three) {
            selectedIndex = 2;
            selectItem(2);
        } else if (id == ViewIds.ll_four) {
            selectedIndex = 3;
            selectItem(3);
        } else if (id == ViewIds.ll_five) {
            selectedIndex = 4;
            selectItem(4);
        } else if (id == ViewIds.btn_ok) {
            dismiss();
            // For offer type 1, row 0 opens the completed dialog and rows 1 or 2 open the restart
            // dialog. For other types, row 0 opens the completed dialog and row 1 opens the
            // restart dialog. For example, type 2 with row 2 opens no follow-up dialog and only
            // records the event.
            if(offerType==1) {
        		if (selectedIndex==0) {
        			OfferDialogs.showOfferCompletedDialog(mActivity, offerType);
        		} else if (selectedIndex==1 || selectedIndex==2) {
        			OfferDialogs.showRestartOfferDialog(mActivity, offerType, mDTLorviLorObject);
        		}
        	} else {
        		if (selectedIndex==0) {
        			OfferDialogs.showOfferCompletedDialog(mActivity, offerType);
        		} else if (selectedIndex==1) {
        			OfferDialogs.showRestartOfferDialog(mActivity, offerType, mDTLorviLorObject);
        		}
        	}
            
            // OK is enabled only through selectItem, so an index is normally set here. For
            // example, index 2 logs "sponsorpay_complete_dialog_select_three".
            if (selectedIndex > -1) {
                String eventName = getSelectionName(selectedIndex);

                AnalyticsTracker.getInstance().trackEventImpl("sponsorpay_offers", eventName, null, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must exist before initDatas looks up the views.
        setContentView(LayoutRes.dialog_sponsorpay_offer_completed);

        initDatas();

        initTextStatus();

        // This runs last because it reads btnOk and selectedIndex, which are ready only after
        // initDatas.
        setListener();
    }
    
    /**
     * Maps rows 0 to 4 to event names; any other index returns an empty string.
     */
    public final String getSelectionName(int selectedIndex) {
        String name = "";
        
        switch (selectedIndex) {
        case 0:
            name = "sponsorpay_complete_dialog_select_one";
            break;
        case 1:
            name = "sponsorpay_complete_dialog_select_two";
            break;
        case 2:
            name = "sponsorpay_complete_dialog_select_three";
            break;
        case 3:
            name = "sponsorpay_complete_dialog_select_four";
            break;
        case 4:
            name = "sponsorpay_complete_dialog_select_five";
            break;
        default:
            break;
        }
        
        return name;
    }

}

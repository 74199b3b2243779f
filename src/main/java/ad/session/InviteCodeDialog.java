/*
 * Lets the user type an invite code, sends it to the server and reacts to the reply. onCreate
 * finds the input and wires three controls: close, submit and an underlined help link. Submit
 * checks the trimmed input and the network before calling RequestUtils.bindInviteCode with the
 * code. The reply's result and code fields decide which toast, analytics event and EventBus
 * message follow and whether the dialog closes, and a fresh bind makes showRewardDialog queue a
 * separate InviteTipsDialog. show() sizes the window and then calls
 * SkyPreferences.hideInviteCode().
 */
package ad.session;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import app.analytics.AnalyticsTracker;
import app.listener.HttpCallback;
import app.pref.SkyPreferences;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.util.NetworkUtils2;
import app.util.RequestUtils;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.view.AlphaImageView;
import me.elrania.app.im.view.AlphaTextView;

import okhttp3.Call;

import zalvidex.ui.activity.InviteMonitorActivity;

public class InviteCodeDialog extends Dialog {

    /**
     * Used for toasts, string lookups, launching activities and the window width in show().
     */
    public Context context;

    /**
     * Set in onCreate; these views are null until the dialog is first created, which Dialog.show()
     * triggers.
     */
    public EditText codeInput;

    public AlphaImageView closeButton;

    public AlphaTextView getButton;

    public TextView descText;

    public InviteCodeDialog(Context context) {
        super(context, StyleIds.bit_loadingDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(LayoutRes.sky_invite_input_layout);
        //初始化界面控件
        codeInput = (EditText)findViewById(ViewIds.sky_invite_dialog_code);
        closeButton = (AlphaImageView)findViewById(ViewIds.invite_code_dialog_close);
        getButton = (AlphaTextView)findViewById(ViewIds.invite_code_dialog_get);
        descText = (TextView)findViewById(ViewIds.invite_code_dialog_desc);
        descText.getPaint().setUnderlineText(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The event label joins close- with the country ISO code, so the same click is
                // counted per country.
                AnalyticsTracker.getInstance().trackEventImpl("userup_Click_invitation","input_code_box","close-"+ DTSystemContext.getISOCode(),0L);
            }
        });
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty after trim(), so a code of spaces never
                // reaches the server.
                if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
                    Toast.makeText(context,"sorry! please try again",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!NetworkUtils2.isNetworkAvailable()){
                    Toast.makeText(context,"Network Error!",Toast.LENGTH_SHORT).show();
                    return;
                }
                AnalyticsTracker.getInstance().trackEventImpl("userup_Click_invitation","input_code_box","get-"+DTSystemContext.getISOCode(),0L);
                // The code is trimmed again for the request, so the server receives the same text
                // that passed the empty check.
                RequestUtils.bindInviteCode(new HttpCallback() {
                    @Override
                    public void onSuccess(String response, int id) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // getInteger returns an Integer; a missing result field unboxes null
                            // and throws, which the catch below logs, leaving the dialog open.
                            int resultCode = jsonObject.getInteger("result");
                            // the dialog stays open only for error codes that let the user retry
                            boolean isDismissDialog = true;
                            if(resultCode == 1){
                                // result 1 with isBind 0 is the fresh-bind case that earns the
                                // reward dialog; any other isBind value means the user was already
                                // bound, shown as a toast.
                                if(jsonObject.getInteger("isBind") == 0){
                                    AnalyticsTracker.getInstance().trackEventImpl("userup_invitation_get","get","success",0L);
                                    showRewardDialog(DrawableIds.invite_tips_500,context.getString(StringResources.sky_invite_tips_get_mb));
                                }else{
                                    AnalyticsTracker.getInstance().trackEventImpl("userup_invitation_get","get","failure",0L);
                                    Toast.makeText(context,context.getString(StringResources.sky_invite_tips_already_invite),Toast.LENGTH_SHORT).show();
                                }
                                // Both result-1 branches post the same string on the default
                                // EventBus, and the dialog then closes.
                                EventBus.getDefault().post("inivte already bind");
                            } else{
                                AnalyticsTracker.getInstance().trackEventImpl("userup_invitation_get","get","failure",0L);
                                int errorCode = jsonObject.getInteger("code");
                                // Trace: {"result":0,"code":60104} counts a failure, shows the
                                // already-invited toast, posts the bind message and, since it
                                // leaves isDismissDialog true, closes the dialog; code 60113
                                // instead shows the own-code toast and keeps it open.
                                switch (errorCode) {
                                    case 60006:
                                    case 60007:
                                        Toast.makeText(context, context.getString(StringResources.sky_invite_tips_invalid_code), Toast.LENGTH_SHORT).show();
                                        isDismissDialog = false;
                                        break;
                                    case 60113:
                                        Toast.makeText(context, context.getString(StringResources.sky_invite_tips_self_code), Toast.LENGTH_SHORT).show();
                                        isDismissDialog = false;
                                        break;
                                    case 60104:
                                        Toast.makeText(context, context.getString(StringResources.sky_invite_tips_already_invite), Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post("inivte already bind");
                                        break;
                                    case 60102:
                                        Toast.makeText(context, context.getString(StringResources.sky_invite_tips_country_reason), Toast.LENGTH_SHORT).show();
                                        isDismissDialog = false;
                                        break;
                                    default:
                                        Toast.makeText(context, context.getString(StringResources.sky_invite_tips_default_error), Toast.LENGTH_SHORT).show();
                                        isDismissDialog = false;
                                        break;
                                }
                            }
                            // Reached only when parsing succeeded; an exception anywhere above
                            // skips the dismiss.
                            if(isDismissDialog){
                                dismiss();
                            }
                        }catch (Exception e){
                            DTLog.i("SkyInviteCodeDialog","exception = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,context.getString(StringResources.sky_invite_tips_default_error),Toast.LENGTH_SHORT).show();
                        AnalyticsTracker.getInstance().trackEventImpl("userup_invitation_get","get","failure",0L);
                    }
                },codeInput.getText().toString().trim());

            }
        });
        descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens InviteMonitorActivity with the what_code tag and leaves this dialog open.
                InviteMonitorActivity.launch(context,"what_code");
                AnalyticsTracker.getInstance().trackEventImpl("userup_invitation_get","what_code", DTSystemContext.getISOCode(),0L);
            }
        });
        // Taps outside do not close it; the close button or a closing server reply does.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 弹出获取奖励提示框
     */
    public final void showRewardDialog(final int iconResId,final String message){
        // The reward dialog is queued through DTApplication with a delay argument of 200 rather
        // than shown at once; onSuccess calls this just before this dialog dismisses.
        DTApplication.getInstance().postDelayedTask(new Runnable() {
            @Override
            public void run() {
                // No close listener is set, so the tips dialog's close image stays INVISIBLE; its
                // button dismisses the tips dialog and opens InviteMonitorActivity tagged
                // get_500_success.
                new InviteTipsDialog.Builder(context).setIconResource(iconResId).setTitle(message)
                        .setSubtitle(context.getString(StringResources.invite_tips_congratulation))
                        .setButton(context.getString(StringResources.invite_tips_get_more), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                InviteMonitorActivity.launch((DTActivity) context,"get_500_success");
                            }
                        }).create().show();
            }
        },200);

    }

    @Override
    public void show() {
        if(isShowing()){
            DTLog.i("SkyInviteCodeDialog","isShowing return");
            return;
        }
        try{
            super.show();
            Window window = getWindow();
            if(window == null){
                return;
            }
            WindowManager.LayoutParams params =  window.getAttributes();
            int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            // 90.7% of the width, truncated: 1080 pixels gives (int)979.56 = 979.
            params.width = (int)(deviceWidth  * 0.907);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Runs only after a successful show with a non-null window; an early return or
            // exception above skips it.
            SkyPreferences.hideInviteCode();
        }catch(Exception e){
            DTLog.e("SkyInviteCodeDialog","Exception = " + e.getMessage());
        }
    }
}

/*
 * A dialog that cannot be dismissed without a choice and shows the agreement text. OK dismisses it
 * and stores the agreed flag, and cancel kills the process. parseHyperlink turns each 《…》 segment
 * into a link that opens in the in-app web view, using the constructor URLs in order.
 */
package com.talrira.feature.login;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import cn.talrira.feature.login.agreement.ui.CustomClickUrlSpan;
import com.talrira.business.BusinessContext;
import com.talrira.common.preference.AppPreferenceHelper;

public class AgreementDialog extends AlertDialog {
    public String[] mUrls;
    public TextView mMessage;

    public TextView buttonOk;
    public TextView buttonCancel;

    public AgreementDialog(Context context, String... urls) {
        super(context);
        mUrls = urls;
    }

    public static final String KEY_AGREEMENT_AGREED = "key_agreement_agreed";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_agreement);
        mMessage = findViewById(R.id.login_agreement_dialog_message);
        // Neither an outside touch nor back closes it, so the user must pick a button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        buttonOk = findViewById(R.id.agreement_ok);
        buttonCancel = findViewById(R.id.agreement_cancel);
        buttonOk.setOnClickListener(v -> {
            dismiss();
            // The flag is stored under KEY_AGREEMENT_AGREED for the next check.
            new AppPreferenceHelper().putBoolean(KEY_AGREEMENT_AGREED, true);
        });
        buttonCancel.setOnClickListener(v -> {
            // Declining ends the app outright.
            Process.killProcess(Process.myPid());
            System.exit(0);
        });
        parseHyperlink(mMessage);
    }

    private void parseHyperlink(TextView mTvHyperlink) {
        // Without this movement method, clickable spans receive no touches.
        mTvHyperlink.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = mTvHyperlink.getText();
        // If the text is not Spannable, only the movement method is set and nothing becomes
        // clickable.
        if (text instanceof Spannable) {
            String stringText = text.toString();
            // Links each 《…》 pair, brackets included, to the next unused URL; index moves to the
            // closing bracket so the search continues past it, and pairs beyond the URL count stay
            // plain, so with one URL only the first pair links.
            for (int i = 0, index = 0; -1 != stringText.indexOf("《", index); ) {
                int begin = stringText.indexOf("《", index);
                int end = index = stringText.indexOf("》", begin);
                if (i < mUrls.length) {
                    String url = mUrls[i++];
                    ((Spannable) text).setSpan(new URLSpan(url), begin, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            int end = text.length();
            Spannable sp = (Spannable) mTvHyperlink.getText();
            // Reads back the URLSpans just added so they can be swapped for custom click spans
            // over the same ranges.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan urlSpan : urls) {
                // The click opens the URL in the in-app web view instead of the default URLSpan
                // handling.
                CustomClickUrlSpan clickableUrl = new CustomClickUrlSpan(v -> {
                    BusinessContext.Companion.getWebView().openWebView(getContext(), urlSpan.getURL(), null);
                });
                style.setSpan(clickableUrl, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // White is used as the highlight when a link is pressed.
            mTvHyperlink.setHighlightColor(Color.WHITE);
            mTvHyperlink.setText(style);
        }
    }
}

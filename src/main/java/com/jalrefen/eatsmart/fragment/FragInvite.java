/*
 * Shows the referral screen: two HTML-formatted descriptions and a share-code label that opens the
 * system share sheet with a plain-text invite when tapped. The invite and earn amounts come from
 * the first manager held by the host ActHome, with "5" for both when there is none. The invite
 * amount is also kept in discountCodeValue for the share message. Views are bound once per
 * instance, while the toolbar title is set on every activity creation.
 */
package com.jalrefen.eatsmart.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.activity.ActHome;
import com.jalrefen.eatsmart.helpers.CommonUtils;
import com.jalrefen.eatsmart.model.ManagerDetail;

import java.util.ArrayList;

/**
 * Referral screen
 */
public class FragInvite extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context mContext;
    private TextView txtShareCode, txtDesc1, txtDesc2;
    private boolean mAlreadyLoaded;

  /**
   * Set in initViews and read by onShareCodeClick, so the shared message uses the same amount
   * shown in the description.
   */
  private String discountCodeValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_invite, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();

        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this,getResources().getString(R.string.invite_a_friend));
        }
    }

    private void initViews() {
        txtShareCode = rootView.findViewById(R.id.invite_txt_share_code);
        txtDesc1 = rootView.findViewById(R.id.invite_txt_desc_1);
        txtDesc2 = rootView.findViewById(R.id.invite_txt_desc_2);
        txtShareCode.setOnClickListener(this);

        ArrayList<ManagerDetail> managerDetail = ((ActHome) mContext).getManagerDetail();

        String text;
        if (managerDetail != null && managerDetail.size() > 0) {
            ManagerDetail manager = managerDetail.get(0);
            discountCodeValue=manager.getInviteDiscountAmount();
            // The invite_desc resource takes two format arguments: the discount amount first, the
            // earn amount second.
            text = mContext.getResources().getString(R.string.invite_desc, manager.getInviteDiscountAmount(),
                    manager.getInviteEarnAmount());
        } else {
            text = mContext.getResources().getString(R.string.invite_desc,"5", "5");
            discountCodeValue="5";
        }

        txtDesc1.setText(getSpannedText(text));
        
        txtDesc2.setText(getSpannedText(mContext.getResources().getString(R.string.available_credit_limit_shown)));
    }

    /**
     * FROM_HTML_MODE_COMPACT needs API 24; earlier releases use the single-argument form, which is
     * deprecated from API 24 on.
     */
    private Spanned getSpannedText(String htmlText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_txt_share_code:
                onShareCodeClick();
                break;
        }
    }

    private void onShareCodeClick() {
        Intent sendIntent = new Intent();
        // The app name is wrapped in double quotes inside the message.
        String strAppName = "\"" + mContext.getResources().getString(R.string.app_name) + "\"";

      // The message combines the quoted app name, the user's referral code from CommonUtils, and
      // the discount amount followed by a non-breaking space and the euro sign.
      String shareText = "Ciao! Conosci la App di " + strAppName + "?  Usa questo codice sconto " + CommonUtils.getReferCode(mContext)
              + " per effettuare il primo acquisto ed ottieni " + discountCodeValue
              + "\u00a0\u20ac  di sconto per il tuo primo ordine!\nScarica subito la App!\nhttp://store.example/app/14\n";

        // An ACTION_SEND intent of type text/plain lets the user pick any installed app that
        // accepts shared text.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        sendIntent.setType("text/plain");
      startActivity(sendIntent);
    }
}

/*
 * Shows the about screen. It inflates the layout, hides the bottom navigation, fills in the app
 * version and the current language name, and turns the terms and privacy labels into underlined
 * links. One LegalLinks object built from the context supplies both URLs and the language name.
 * Tapping a link opens its URL through an ACTION_VIEW intent, and tapping the language label
 * navigates to the language screen. Tearing down the view resets the shared counter and disposes
 * the helper if one was set.
 */
package com.galdador.ap.predatorx5.ui.about;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;

import app.device.DeviceInfo;
import app.ui.dialog.HostFragment;
import app.ui.model.RdTestViewModel;
import app.router.client.common.util.LegalLinks;
import app.wifi.NetworkStateHelper;

public class AboutFragment extends HostFragment {

    /**
     * Static: shared by every instance and reset to 0 in onDestroyView.
     */
    public static int instanceCounter;

    public RdTestViewModel viewModel;

    public TextView versionText;
    public TextView privacyLink;
    public TextView termsLink;
    public TextView languageLink;
    public TextView languageText;
    public NetworkStateHelper disposable;

    private void onTermsClick(LegalLinks legal, View v) {
        String url = legal.getTermsUrl();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void onPrivacyClick(LegalLinks legal, View v) {
        String url = legal.getPrivacyUrl();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void onLanguageClick(View v) {
        getMainNavController().navigate(R.id.nav_language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(RdTestViewModel.class);
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        hideBottomNav();
        versionText = root.findViewById(R.id.tv_version);
        termsLink = root.findViewById(R.id.tv_acer_term_h);
        // OR-ing in the underline flag adds the underline while keeping whatever paint flags the
        // view already had.
        termsLink.setPaintFlags(termsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        LegalLinks legal = new LegalLinks(getContext());
        // Both click lambdas capture this one LegalLinks, and each URL is fetched at click time
        // rather than when the view is built.
        termsLink.setOnClickListener(v -> onTermsClick(legal, v));
        privacyLink = root.findViewById(R.id.tv_acer_privacy_h);
        privacyLink.setPaintFlags(privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyLink.setOnClickListener(v -> onPrivacyClick(legal, v));
        String version = DeviceInfo.getVersionString();
        versionText.setText(version);
        languageLink = root.findViewById(R.id.tv_language_h);
        languageText = root.findViewById(R.id.tv_language);
        languageText.setText(legal.getLanguageName());
        languageLink.setOnClickListener(v -> onLanguageClick(v));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instanceCounter = 0;
        if (null != disposable) {
            disposable.dispose();
        }
    }
}

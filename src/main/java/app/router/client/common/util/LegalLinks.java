package app.router.client.common.util;

import android.content.Context;

import com.galdador.ap.predatorx5.R;

import app.prefs.AppPreferences;

/**
 * Addresses of the licence and privacy pages, and the display name of the stored language.
 */
public class LegalLinks {
    public Context context;

    public LegalLinks(Context context) {
        this.context = context;
    }

    public String getTermsUrl() {
        return context.getString(R.string.terms_url);
    }

    public String getPrivacyUrl() {
        return context.getString(R.string.privacy_url);
    }

    /**
     * The stored language code ("pt_br", "de", "zh_tw", ...) shown by the same names as the
     * language list.
     */
    public String getLanguageName() {
        String[] codes = {"pt_br", "cs", "da", "en", "fi", "fr", "de", "it", "nb", "pl", "pt", "ru", "es", "sv", "zh_tw"};
        int[] names = {R.string.brazilian_portuguese, R.string.czech, R.string.danish, R.string.english, R.string.finnish,
                R.string.french, R.string.german, R.string.italian, R.string.norwegian, R.string.polish, R.string.portuguese,
                R.string.russian, R.string.spanish, R.string.swedish, R.string.chinese};
        String language = new AppPreferences(context).getLanguage();
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].contentEquals(language)) {
                return context.getString(names[i]);
            }
        }
        return language;
    }
}

/*
 * Lists the languages the app offers and applies the one the user taps. Each time the view is
 * created it builds a fresh list of fifteen items, each pairing a localized display name from
 * string resources with a code. The list goes to a LanguageAdapter bound to the ListView, with
 * this fragment as the adapter's selection listener. A tap passes the item's code to the hosting
 * MainActivity, with true as the second argument.
 */
package com.galdador.ap.predatorx5.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.MainActivity;
import com.galdador.ap.predatorx5.R;

import app.ui.dialog.HostFragment;
import app.ui.model.LanguageAdapter;
import app.ui.model.LanguageItem;
import app.ui.model.RdTestViewModel;

import java.util.ArrayList;

public class LanguageFragment extends HostFragment
        implements LanguageAdapter.OnItemSelectedListener {

    public RdTestViewModel viewModel;
    public ArrayList<LanguageItem> languages;
    public ListView languageList;
    public LanguageAdapter adapter;

    /**
     * Each call replaces languages with a new list, so an existing adapter keeps the old one until
     * updateAdapter passes it in. Names come from getString, so they follow the current locale
     * while the codes stay fixed; getString needs the fragment attached to a context.
     */
    public final void loadLanguages() {
        languages = new ArrayList<LanguageItem>();
        languages.clear();
        // The codes mix plain language tags with region forms joined by an underscore, such as
        // pt_br and zh_tw, and reach setLanguage unchanged.
        LanguageItem pt_br = new LanguageItem();
        pt_br.name = getString(R.string.brazilian_portuguese);
        pt_br.code = "pt_br";
        languages.add(pt_br);
        LanguageItem cs = new LanguageItem();
        cs.name = getString(R.string.czech);
        cs.code = "cs";
        languages.add(cs);
        LanguageItem da = new LanguageItem();
        da.name = getString(R.string.danish);
        da.code = "da";
        languages.add(da);
        LanguageItem en = new LanguageItem();
        en.name = getString(R.string.english);
        en.code = "en";
        languages.add(en);
        LanguageItem fi = new LanguageItem();
        fi.name = getString(R.string.finnish);
        fi.code = "fi";
        languages.add(fi);
        LanguageItem fr = new LanguageItem();
        fr.name = getString(R.string.french);
        fr.code = "fr";
        languages.add(fr);
        LanguageItem de = new LanguageItem();
        de.name = getString(R.string.german);
        de.code = "de";
        languages.add(de);
        LanguageItem it = new LanguageItem();
        it.name = getString(R.string.italian);
        it.code = "it";
        languages.add(it);
        LanguageItem nb = new LanguageItem();
        nb.name = getString(R.string.norwegian);
        nb.code = "nb";
        languages.add(nb);
        LanguageItem pl = new LanguageItem();
        pl.name = getString(R.string.polish);
        pl.code = "pl";
        languages.add(pl);
        LanguageItem pt = new LanguageItem();
        pt.name = getString(R.string.portuguese);
        pt.code = "pt";
        languages.add(pt);
        LanguageItem ru = new LanguageItem();
        ru.name = getString(R.string.russian);
        ru.code = "ru";
        languages.add(ru);
        LanguageItem es = new LanguageItem();
        es.name = getString(R.string.spanish);
        es.code = "es";
        languages.add(es);
        LanguageItem sv = new LanguageItem();
        sv.name = getString(R.string.swedish);
        sv.code = "sv";
        languages.add(sv);
        LanguageItem zh_tw = new LanguageItem();
        zh_tw.name = getString(R.string.chinese);
        zh_tw.code = "zh_tw";
        languages.add(zh_tw);
    }

    /**
     * Requires languageList and languages to be set first. The first call for a view creates and
     * attaches the adapter; later calls only swap its items and refresh.
     */
    public final void updateAdapter() {
        if (null == adapter) {
            adapter = new LanguageAdapter(getContext(), languages, this);
            languageList.setAdapter(adapter);
        } else {
            adapter.setItems(languages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The cast requires a MainActivity host; any other activity throws ClassCastException here.
     */
    @Override
    public void onItemSelected(int position, LanguageItem item) {
        ((MainActivity) getActivity()).setLanguage(item.code, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(RdTestViewModel.class);
        View root = inflater.inflate(R.layout.fragment_language, container, false);
        languageList = root.findViewById(R.id.lv_lauguage);
        hideBottomNav();
        // languageList is already found and languages must be filled before updateAdapter reads
        // them. Because onDestroyView cleared adapter, a recreated view takes the
        // create-and-attach branch.
        loadLanguages();
        updateAdapter();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view's list gets a new adapter.
        adapter = null;
    }
}

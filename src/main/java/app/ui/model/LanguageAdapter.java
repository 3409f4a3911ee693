/*
 * Lists LanguageItem entries, one language_item_list row each, marking the row whose code matches
 * the language stored in AppPreferences. A tap on a row's text reports the item through
 * OnItemSelectedListener, and the caller decides what to do with it.
 */
package app.ui.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.ap.predatorx5.R;

import app.prefs.AppPreferences;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

    public interface OnItemSelectedListener {
        void onItemSelected(int buttonId, LanguageItem item);
    }

    public ArrayList<LanguageItem> items;
    public Context context;
    public OnItemSelectedListener listener;



    public LanguageAdapter(Context context, ArrayList<LanguageItem> items, OnItemSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying observers; call notifyDataSetChanged afterwards.
     */
    public void setItems(ArrayList<LanguageItem> items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LanguageItem item = (LanguageItem) getItem(position);

        // The saved language is read again for every row, so a change shows after the list
        // redraws.
        AppPreferences pref = new AppPreferences(this.context);

        String lang = pref.getLanguage();

        View view = LayoutInflater.from(context).inflate(R.layout.language_item_list, null);

        TextView itemView = view.findViewById(R.id.tv_language);

        ImageView ivCheck = view.findViewById(R.id.iv_check);

        // An exact string match shows the check mark. INVISIBLE instead of GONE keeps the names
        // aligned.
        if ( item.code.contentEquals(lang) )
            ivCheck.setVisibility(View.VISIBLE);
        else
            ivCheck.setVisibility(View.INVISIBLE);


        itemView.setText(item.name);
        // Only the text view is clickable, not the whole row.
        itemView.setOnClickListener(v -> onItemClick(item, v));

        return view;
    }

    private void onItemClick(LanguageItem item, View v) {
        // The buttonId passed is always 0. Without a listener, taps are ignored.
        if ( listener != null)
            listener.onItemSelected(0, item);
    }
}

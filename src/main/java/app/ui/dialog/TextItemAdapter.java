/*
 * Feeds a list of strings to an AdapterView, one text_item row each, drawing the row at
 * selectedPosition with accent-coloured text. Changing items or the selection does not refresh the
 * list; the caller must call notifyDataSetChanged.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.ap.predatorx5.R;

import java.util.ArrayList;

public class TextItemAdapter extends BaseAdapter {

    public ArrayList<String> items;
    public Context context;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;

    public TextItemAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying observers.
     */
    public void setItems(ArrayList<String> items) {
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
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String txt = (String) getItem(position);
        // Inflates a new row on every call and ignores convertView, so rows are never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.text_item, null);

        TextView itemView = (TextView) view.findViewById(R.id.tv_itemname);
        itemView.setText(txt);

        // Both branches use a black background; only the text colour shows the selection.
        if (selectedPosition == position) {
            itemView.setTextColor(context.getResources().getColor(R.color.colorAccent,null));
            view.setBackgroundColor(context.getResources().getColor(R.color.black,null));
        }
        else {
            view.setBackgroundColor(context.getResources().getColor(R.color.black,null));
            itemView.setTextColor(context.getResources().getColor(R.color.colorTextDarkBG,null));
        }

        return view;
    }

    /**
     * The change shows only after the list redraws.
     */
    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }
}

/*
 * Lets the user pick one string from a list shown in an AlertDialog, with a cancel button that
 * closes the dialog without reporting anything. Picking a row marks it in the adapter, passes the
 * tag, index and text to the ItemSelectListener while the dialog is still showing, and then
 * dismisses it. show() sizes the window and then, after a short delay, scrolls the preselected row
 * towards the middle of the list. The constructor must run first, because it creates the builder,
 * the views and the adapter.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.galdador.ap.predatorx5.R;

import java.util.ArrayList;

public class ListWithCancelDialog {
    public AlertDialog.Builder builder;
    public Context context;
    public AlertDialog dialog = null;
    /**
     * Set through setTag() before show(); the listener gets it back and can use it to decide which
     * field the picked index belongs to.
     */
    public String tag = "";
    public int selectedIndex;
    public TextItemAdapter adapter;
    public ListView listView;
    public Button cancelButton;
    public ItemSelectListener listener = null;
    public interface ItemSelectListener{
        void onItemSelected(String tag, int index, String item);
    }

    public void show() {
        if (builder != null) {
            dialog = builder.show();

            int dialogWidth = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.9);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            listView.requestLayout();
            
            // With no row at this index there is nothing to measure, so the centring scroll is
            // skipped.
            if (selectedIndex >= adapter.getCount()) {
                return;
            }

            // Scroll so that the selected item sits near the middle of the list
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Rect r = new Rect();

                    listView.getGlobalVisibleRect(r);
                    int listViewHeight = listView.getHeight();

                    // The row is built without a recycled view and measured without limits to get
                    // its own height; the delay lets the list finish layout, so getHeight() is no
                    // longer zero.
                    View rowView = adapter.getView(selectedIndex, null, listView);
                    rowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    int h = rowView.getMeasuredHeight();

                    // The row's top is put at half the list height minus one row height. Example:
                    // a 500 px list and a 60 px row give a top of 190 px.
                    listView.smoothScrollToPositionFromTop(selectedIndex, listViewHeight/2-h);

                }
            }, 100);
        }
    }

    public ListWithCancelDialog(Context context, int selectedIndex, ArrayList<String> items, ItemSelectListener listener) {
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        View customLayout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_lv_1btn, null);
        // The context must be set before setItems(), which builds the adapter from it; the adapter
        // in turn must exist before setSelectedPosition() is called on it.
        this.context = context;

        this.builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(customLayout);

        cancelButton = customLayout.findViewById(R.id.dlgNegativeBtn);
        // Cancelling only dismisses the dialog and never calls the listener, so the caller keeps
        // its previous value.
        cancelButton.setOnClickListener(v -> onCancelClick(v));

        listView = customLayout.findViewById(R.id.lv_items);
        setItems(items);
        listView.setSelection(selectedIndex);
        adapter.setSelectedPosition(selectedIndex);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    private void onCancelClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * The listener runs first, while the dialog is still showing, and dismiss() follows; the
     * listener receives the row text read back from the adapter.
     */
    private void onItemClick(AdapterView parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();

        if (listener != null) {
            listener.onItemSelected(tag, position, (String)adapter.getItem(position));
        }

        dismiss();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls swap the data in the existing
     * adapter and refresh it.
     */
    public final void setItems(final ArrayList<String> data) {
        if (adapter == null) {
            adapter = new TextItemAdapter(context, data);
            listView.setAdapter(adapter);
        } else{
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

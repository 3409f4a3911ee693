package com.galdador.ap.predatorx5.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.galdador.ap.predatorx5.R;

public class SpinnerButton extends androidx.appcompat.widget.AppCompatTextView {
    public ColorStateList defaultTextColors;

    public SpinnerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Reads the spinnerButton attributes by index. Index 1 is the text. Index 2 is a text color,
     * applied only when text is given. Index 0 is read but its value is discarded.
     */
    public final void applyAttributes(AttributeSet attrs) {
        defaultTextColors = getTextColors();
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.spinnerButton, 0, 0);
        try {
            String text = a.getString(1);
            if (text != null) {
                setText(text);
                int textColor = a.getInt(2,Color.BLACK);
                setTextColor(textColor);
            }

            a.getBoolean(0, true);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (this.defaultTextColors != null) {
            this.setTextColor(defaultTextColors);
        }
    }

}

/*
 * A text view that reads its text and text color from the spinnerButton styled attributes, and
 * restores the theme's default text colors whenever its text changes.
 */
package com.galdador.ap.predatorx5.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.galdador.ap.predatorx5.R;

public class SpinnerButton extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Captured before any sbTextColor is applied; it is still null during the superclass
     * constructor, so the reset in setText is skipped for any text set there.
     */
    public ColorStateList defaultTextColors;

    public SpinnerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Reads the spinnerButton attributes. sbTextColor is applied only when sbText is given.
     * sbEnabled is read but its value is discarded.
     */
    public final void applyAttributes(AttributeSet attrs) {
        defaultTextColors = getTextColors();
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.spinnerButton, 0, 0);
        try {
            String text = a.getString(R.styleable.spinnerButton_sbText);
            if (text != null) {
                // setText resets the color to the defaults, so the sbTextColor applied next is the
                // color that stays, until the next setText.
                setText(text);
                int textColor = a.getInt(R.styleable.spinnerButton_sbTextColor,Color.BLACK);
                setTextColor(textColor);
            }

            a.getBoolean(R.styleable.spinnerButton_sbEnabled, true);
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            a.recycle();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Every text change discards any color set with setTextColor since the last change.
        if (this.defaultTextColors != null) {
            this.setTextColor(defaultTextColors);
        }
    }

}

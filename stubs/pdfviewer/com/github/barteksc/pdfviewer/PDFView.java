package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the PDF viewer library's view, which no registry serves; it renders no PDF. It
 * offers only the calls the app makes: fromAsset(...) and the configurator chain ending in load(),
 * which opens the asset (so a missing document fails as it would) and shows a plain white page.
 */
public class PDFView extends View {
    public String assetName;
    public boolean loaded;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loaded) {
            canvas.drawColor(Color.WHITE);
        }
    }

    public class Configurator {
        public final String name;

        Configurator(String name) {
            this.name = name;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public void load() {
            try (InputStream in = getContext().getAssets().open(name)) {
                assetName = name;
                loaded = in.read() >= 0;
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open " + name, e);
            }
            invalidate();
        }
    }
}

/*
 * Draws the scanner overlay: white L-shaped marks at the four corners of the framing rectangle, a
 * mask over everything outside it, and then either the result bitmap or a pulsing laser line with
 * optional possible-result-point dots. onDraw reads framingRect, previewSize, the paint and the
 * point lists inherited from ViewfinderView, and draws nothing until both the frame and the
 * preview size exist. While no result bitmap is set, each draw schedules a redraw of the frame
 * area 80 ms later, which keeps the laser cycling.
 */
package com.galdador.ap.predatorx5.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {

    /**
     * Fraction of the frame's width (horizontal arm) or height (vertical arm) that each corner arm
     * spans, so on a 500 px wide frame 0.2 gives horizontal arms 100 px long.
     */
    public float cornerRatio = 0.2f;
    /**
     * Arm thickness in pixels, converted from 4dp by the display density, so a density of 3 gives
     * 12 px; it is computed once, at construction.
     */
    public float cornerThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
    public int frameColor = Color.rgb(255,255,255);
    public int accentColor = Color.rgb(0, 174, 199);
    public boolean showResultPoints = false;

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Refreshes framingRect and previewSize before they are read; either can still be null,
        // and then the method returns without drawing.
        refreshSizes();

        Rect frame = framingRect;
        if (frame==null)
            return;

        com.journeyapps.barcodescanner.Size previewFrame = previewSize;
        if (previewFrame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(frameColor);

        // Top left angle
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * cornerRatio, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + frame.height() * cornerRatio, paint);

        // Top right angle
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.top, frame.right, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + frame.height() * cornerRatio, paint);

        // Bottom left angle
        canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + frame.width() * cornerRatio, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * cornerRatio, frame.left + cornerThickness, frame.bottom, paint);

        // Bottom right angle
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.bottom - cornerThickness, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.bottom - frame.height() * cornerRatio, frame.right, frame.bottom, paint);

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {

            // Draw the laser line through the middle to show decoding is active
            paint.setColor(laserColor);
            // Each draw takes the next entry of the base class's alpha table and wraps the index
            // with modulo, so the laser pulses through the table endlessly.
            paint.setAlpha(ViewfinderView.SCANNER_ALPHA[scannerAlpha]);
            scannerAlpha = (scannerAlpha + 1) % ViewfinderView.SCANNER_ALPHA.length;
            // The laser is a 3 px bar around the middle row: with top 100 and height 400, middle
            // is 300 and the bar covers rows 299 to 302.
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

            if (showResultPoints) {
                float scaleX = frame.width() / (float) previewFrame.width;
                float scaleY = frame.height() / (float) previewFrame.height;

                List<ResultPoint> currentPossible = possibleResultPoints;
                List<ResultPoint> currentLast = lastPossibleResultPoints;
                int frameLeft = frame.left;
                int frameTop = frame.top;
                // Current points are drawn as large dots, then moved to lastPossibleResultPoints
                // while a fresh list takes their place; each point therefore shows once at full
                // size and once as a small faded dot on the next draw, and an empty current list
                // clears the faded set.
                if (currentPossible.isEmpty()) {
                    lastPossibleResultPoints = null;
                } else {
                    possibleResultPoints = new ArrayList<ResultPoint>(5);
                    lastPossibleResultPoints = currentPossible;
                    paint.setAlpha(160);
                    paint.setColor(resultPointColor);
                    for (ResultPoint point : currentPossible) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                frameTop + (int) (point.getY() * scaleY),
                                6.0f, paint);
                    }
                }
                if (currentLast != null) {
                    paint.setAlpha(80);
                    paint.setColor(resultPointColor);
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                frameTop + (int) (point.getY() * scaleY),
                                3.0f, paint);
                    }
                }
            }

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(80L, frame.left - 6,
                    frame.top - 6, frame.right + 6,
                    frame.bottom + 6);
        }
    }
}

/*
 * Draws a horizontal bar at two thirds of the view height with evenly spaced tick marks and labels
 * from a MarkItem list, plus a round bitmap thumb that snaps to a tick on release. Touch events
 * move the thumb freely through moveThumb; on ACTION_UP the x position is rounded to a tick index,
 * stored in progress and reported to the listener. onDraw places the thumb from thumbX only while
 * dragging and otherwise from progress. Both paths share one geometry: tick i sits at thumbRadius
 * plus i times the inset span divided by the mark count minus one.
 */
package cn.elrotia.learn1.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.elrotia.learn1.R;

import java.util.ArrayList;

public class ScaledSeekBar extends View {

    /**
     * Each color setter stores the value and invalidates, so the change appears on the next
     * onDraw.
     */
    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public void setMarkColor(int color) {
        markColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /**
     * One Paint is shared by bar, ticks and text; onDraw sets color, alpha and text size before
     * each use, so anything new drawn with it must set what it needs.
     */
    public Paint paint;
    public Drawable thumbDrawable;
    public ArrayList<MarkItem> marks;
    public int progress=0;

    public int barY;
    public int contentWidth;
    public int contentHeight;
    /**
     * Radius in pixels. The bar is inset by it on both sides, and the thumb bitmap is scaled to
     * twice it in the constructor, so changing it later does not resize the bitmap.
     */
    public int thumbRadius = 40;
    /**
     * Set by ACTION_MOVE and cleared by ACTION_UP; while it is true, onDraw positions the thumb
     * from thumbX instead of progress.
     */
    public boolean dragging = false;
    /**
     * Left edge of the thumb bitmap, already shifted left by thumbRadius in moveThumb.
     */
    public int thumbX;
    public int markColor = Color.parseColor("#4CA6FF");
    public int barColor = Color.parseColor("#4CA6FF");
    public int textColor = Color.WHITE;

    public ScaledSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaledSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = 0;
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sharemall_slider_edit_btn_normal);
        thumbDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, thumbRadius * 2, thumbRadius * 2, true));

    }

    public OnSeekBarChangedListener listener;

    public interface OnSeekBarChangedListener {
        void onProgressChanged(ScaledSeekBar pointLabSeekBar, int progress);
    }

    public void setOnSeekBarChangedListener(OnSeekBarChangedListener listener) {
        this.listener = listener;
    }


    /**
     * Ignores the call until at least two marks are set; an index past the last mark falls back to
     * 0. Example: width 480, radius 40 and 5 marks give (400 / 4) * 2 = 200 for progress 2, and
     * moveThumb(240) then stores thumbX 200.
     */
    public void setProgress(int progress) {
        if (marks == null || marks.size() < 2) {
            return;
        }
        if (progress > marks.size() - 1) {
            progress = 0;
        }
        this.progress = progress;
        int thumbPosition = (getMeasuredWidth() - 2 * thumbRadius) / (marks.size() - 1) * progress;
        log(getMeasuredWidth() + " thumb pos");
        log(thumbPosition + " thumb pos");
        // 只更新 thumb 位置，不触发 listener
        moveThumb(thumbRadius+thumbPosition);
    }

    public void setMarkList(ArrayList<MarkItem> marks) {
        this.marks = marks;
        invalidate();
    }

    public static class MarkItem {
        public String text;
        public int textSize;

    }

    /**
     * Takes the full spec size in EXACTLY and AT_MOST modes; only an UNSPECIFIED dimension falls
     * back to 120 dp wide or 60 dp high plus padding.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        log("onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            contentWidth = getPaddingLeft() + getPaddingRight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        } else {
            contentWidth = widthSpecSize;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            contentHeight = getPaddingTop() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()) + getPaddingBottom();
        } else {
            contentHeight = heightSpecSize;
        }
        setMeasuredDimension(contentWidth, contentHeight);

    }

    // Debug logging is disabled.
    public final void log(String s) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        log("onDraw");
        super.onDraw(canvas);

        // Bar, ticks and thumb all center on this line, leaving the upper part of the view for
        // labels.
        barY = getMeasuredHeight() * 2 / 3;
        paint.setAlpha(255);
        paint.setColor(barColor);
        canvas.drawLine(thumbRadius, getMeasuredHeight() * 2 / 3, getMeasuredWidth() - thumbRadius, getMeasuredHeight() * 2 / 3, paint);


        if (marks != null && marks.size() > 0) {
            int markHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            int markWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            paint.setTextAlign(Paint.Align.LEFT);
            // Clamped to at least 1 so a single mark does not divide by zero; that mark then sits
            // at the left end.
            int lastIndex = Math.max(marks.size() - 1, 1);
            float textMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            for (int i = 0; i < marks.size(); i++) {
                paint.setColor(markColor);
                // Tick i centers on thumbRadius + span * i / lastIndex; with width 480, radius 40
                // and 5 marks, tick 2 centers at 40 + 400 * 2 / 4 = 240.
                canvas.drawRect((float) (thumbRadius - markWidth / 2 + (contentWidth - 2 * thumbRadius) * i / lastIndex), (float) (getMeasuredHeight() * 2 / 3 - markHeight / 2), (float) (thumbRadius + markWidth / 2 + (contentWidth - 2 * thumbRadius) * i / lastIndex), (float) (getMeasuredHeight() * 2 / 3 + markHeight / 2), paint);

                //画字

                paint.setColor(textColor);
                MarkItem markItem = marks.get(i);
                // MarkItem.textSize is given in sp and converted to pixels here.
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, markItem.textSize, getResources().getDisplayMetrics());
                paint.setTextSize(textSize);
                String text = markItem.text;

                float text_width = paint.measureText(text);
                // The label is centered on its tick, with its baseline 10 dp plus thumbRadius
                // above the bar so it clears the top of the thumb.
                canvas.drawText(text, thumbRadius - markWidth / 2 + (contentWidth - 2 * thumbRadius) * i / lastIndex - text_width / 2, barY - textMargin - thumbRadius, paint);
            }

        }


        // Outside a drag, the left edge comes from progress by the same formula as setProgress,
        // which puts the thumb center on the tick.
        if (dragging) {
            thumbDrawable.setBounds(thumbX, barY - thumbRadius, thumbRadius * 2 + thumbX, barY + thumbRadius);
        } else {
            if (progress == 0) {
                thumbDrawable.setBounds(0, barY - thumbRadius, thumbRadius * 2, barY + thumbRadius);
            } else {
                int thumbPos = (this.getMeasuredWidth() - 2 * thumbRadius) / (marks.size() - 1) * progress;
                thumbDrawable.setBounds(thumbPos, barY - thumbRadius, thumbRadius * 2 + thumbPos, barY + thumbRadius);
            }
        }
        thumbDrawable.draw(canvas);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int thumbTrueXPos;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int downx = (int) event.getX();
                int downy = (int) event.getY();
                log("downx" + downx);
                log("downy" + downy);
                //只要在上方就可以
                if (downy < getMeasuredHeight() * 2 / 3 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()) || downy < getMeasuredHeight() * 2 / 3 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())) {
                    Rect rect = thumbDrawable.getBounds();
                    if (downx >= rect.left && downx <= rect.right) {
                        moveThumb(downx);
                    } else {
                        moveThumb(downx);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int movex = (int) event.getX();
                // Moves do not round to ticks; snapping happens only on ACTION_UP.
                dragging = true;
                moveThumb(movex);
                log("move" + movex);
                break;
            case MotionEvent.ACTION_UP:
                int upx = (int) event.getX();
                // With fewer than two marks there is no step width, so release only ends the drag.
                if (marks == null || marks.size() < 2) {
                    dragging = false;
                    break;
                }
                int circleWidth = (contentWidth - 2 * thumbRadius) / (marks.size() - 1);
                int thumbPos;
                if (upx > getMeasuredWidth() - thumbRadius) {
                    // 滑到最右边
                    thumbPos = getMeasuredWidth() - thumbRadius;
                } else if (upx < thumbRadius) {
                    // 滑到最左边
                    thumbPos = thumbRadius;
                } else {
                    // 其他位置
                    thumbPos = upx;
                }
                // Rounds to the nearest tick, with ties going left. Example: span 400 and 5 marks
                // give circleWidth 100; upx 290 gives len 250 and remainder 50, so pos 2; upx 300
                // gives remainder 60, so pos 3 and the thumb center moves to 340.
                int len = thumbPos - thumbRadius;
                int pos = len / circleWidth;
                int left = len % circleWidth;
                if (left > circleWidth / 2) pos++;
                thumbTrueXPos = pos * circleWidth;
                progress = pos;
                moveThumb(thumbTrueXPos + thumbRadius);

                // The listener fires on every release with at least two marks, even when the index
                // did not change.
                if (listener != null) {
                    listener.onProgressChanged(this, pos);
                }
                dragging = false;
                break;
        }
        // Returning true consumes the whole gesture, so the later move and up events reach this
        // view.
        return true;
    }

    /**
     * Takes the desired thumb center x and clamps it to [thumbRadius, width - thumbRadius], then
     * stores the matching left edge; x 10 with radius 40 yields thumbX 0.
     */
    public final void moveThumb(int x) {
        if (x < thumbRadius) {
            thumbX = thumbRadius;
        } else if (x > getMeasuredWidth() - thumbRadius) {
            thumbX = getMeasuredWidth() - thumbRadius;
        } else {
            thumbX = x;
        }
        thumbX -= thumbRadius;
        invalidate();
    }
}

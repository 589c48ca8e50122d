package cn.elrotia.learn1.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar chart: count axes from the top clockwise, layerCount rings, and the polygon of the
 * percents (1.0 reaches the outer ring) with the axis titles around it.
 */
public class RadarView extends View {
    public static final int[] DEFAULT_COLORS = {Color.parseColor("#2196F3"), Color.parseColor("#D0D7DE")};

    public int count = 5;
    public int layerCount = 4;
    public double[] percents = new double[0];
    public int[] colors = DEFAULT_COLORS;
    public CharSequence[] titles = new CharSequence[0];
    public boolean border, showPoint, polygon, shade, radius, text, animation;
    public float progress = 1;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setPercents(double[] percents) {
        this.percents = percents;
        if (animation) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            invalidate();
        }
    }

    /** [0] the values' colour, [1] the rings'; null for the default ones. */
    public void setColors(int[] colors) {
        this.colors = colors == null ? DEFAULT_COLORS : colors;
        invalidate();
    }

    public void setTitles(CharSequence[] titles) {
        this.titles = titles;
        invalidate();
    }

    public void setTitleSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
        invalidate();
    }

    public void setEnabledBorder(boolean enabled) { border = enabled; invalidate(); }

    public void setEnabledShowPoint(boolean enabled) { showPoint = enabled; invalidate(); }

    public void setEnabledPolygon(boolean enabled) { polygon = enabled; invalidate(); }

    public void setEnabledShade(boolean enabled) { shade = enabled; invalidate(); }

    public void setEnabledRadius(boolean enabled) { radius = enabled; invalidate(); }

    public void setEnabledText(boolean enabled) { text = enabled; invalidate(); }

    public void setEnabledAnimation(boolean enabled) { animation = enabled; }

    public final float x(int axis, float r) {
        return getWidth() / 2f + (float) (r * Math.sin(2 * Math.PI * axis / count));
    }

    public final float y(int axis, float r) {
        return getHeight() / 2f - (float) (r * Math.cos(2 * Math.PI * axis / count));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count < 3) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f - textPaint.getTextSize() * 2;
        linePaint.setColor(colors[1]);
        for (int layer = 1; polygon && layer <= layerCount; layer++) {
            canvas.drawPath(polygonPath(maxRadius * layer / layerCount, null), linePaint);
        }
        for (int i = 0; i < count; i++) {
            if (radius) {
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, x(i, maxRadius), y(i, maxRadius), linePaint);
            }
            if (text && i < titles.length) {
                float r = maxRadius + textPaint.getTextSize();
                canvas.drawText(titles[i].toString(), x(i, r), y(i, r) + textPaint.getTextSize() / 3, textPaint);
            }
        }
        Path values = polygonPath(maxRadius * progress, percents);
        areaPaint.setColor(colors[0]);
        if (shade) {
            areaPaint.setStyle(Paint.Style.FILL);
            areaPaint.setAlpha(80);
            canvas.drawPath(values, areaPaint);
        }
        areaPaint.setAlpha(255);
        if (border) {
            areaPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(values, areaPaint);
        }
        for (int i = 0; showPoint && i < count && i < percents.length; i++) {
            areaPaint.setStyle(Paint.Style.FILL);
            float r = (float) (maxRadius * progress * percents[i]);
            canvas.drawCircle(x(i, r), y(i, r), 4 * getResources().getDisplayMetrics().density, areaPaint);
        }
    }

    public final Path polygonPath(float r, double[] scales) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float ri = scales == null ? r : (float) (r * (i < scales.length ? scales[i] : 0));
            if (i == 0) {
                path.moveTo(x(i, ri), y(i, ri));
            } else {
                path.lineTo(x(i, ri), y(i, ri));
            }
        }
        path.close();
        return path;
    }
}

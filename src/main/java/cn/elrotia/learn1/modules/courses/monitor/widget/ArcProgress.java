package cn.elrotia.learn1.modules.courses.monitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 学习监控的圆弧进度: 底弧之上按 progress/max 画出已完成的一段, 中间写百分比.
 */
public class ArcProgress extends View {
    public static final float ARC_ANGLE = 270f;

    public int max = 100;
    public float progress;
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(6 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(0xFF4CA6FF);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = arcPaint.getStrokeWidth();
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float startAngle = 270f - ARC_ANGLE / 2;
        float ratio = max > 0 ? Math.min(1f, progress / max) : 0f;

        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(0xFF4CA6FF);
        canvas.drawArc(bounds, startAngle, ARC_ANGLE * ratio, false, arcPaint);
        canvas.drawText(Math.round(ratio * 100) + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}

// Stand-in for ENViews' ENPlayView: a play/pause button that turns from one sign to the other.
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int duration = 1200;
    /** 0 shows the play triangle, 1 the pause bars. */
    private float fraction;
    private ValueAnimator animator;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No XML attributes are read, so the sign is always a white fill; ENViews' ENPlayView
        // takes its line colours and width from its attributes.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Length of the turn in ms. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Shows the pause sign: the video plays. */
    public void play() {
        animateTo(1f);
    }

    /** Shows the play sign: the video stands. */
    public void pause() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration((long) (duration * Math.abs(target - fraction)));
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = size / 4f;
        paint.setAlpha(Math.round(255 * (1 - fraction)));
        path.reset();
        path.moveTo(cx - half * 0.8f, cy - half);
        path.lineTo(cx + half, cy);
        path.lineTo(cx - half * 0.8f, cy + half);
        path.close();
        canvas.drawPath(path, paint);
        paint.setAlpha(Math.round(255 * fraction));
        float bar = half / 2.5f;
        canvas.drawRect(cx - half * 0.7f, cy - half, cx - half * 0.7f + bar, cy + half, paint);
        canvas.drawRect(cx + half * 0.7f - bar, cy - half, cx + half * 0.7f, cy + half, paint);
    }
}

package com.widget.counter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A text view that counts from the start to the end value of {@link #setRange} over
 * {@link #getDuration()} ms, showing each value with {@link #getPostfixString()} after it, and
 * then calls its end listener once. The value keeps as many decimals as the range strings have.
 * The count starts once the caller's settings in the same pass are done; text set from outside
 * while it runs stops it.
 */
public class AnimatedCounterView extends AppCompatTextView {
    private long duration = 1000;
    private String postfixString = "";
    private BigDecimal from = BigDecimal.ZERO;
    private BigDecimal to = BigDecimal.ZERO;
    private Function0<Unit> onEnd;
    private ValueAnimator animator;
    private Runnable starter;
    private boolean counting;

    public AnimatedCounterView(Context context) {
        super(context);
    }

    public AnimatedCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPostfixString() {
        return postfixString;
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString;
    }

    /** Sets the values to count between and starts the count. */
    public void setRange(String from, String to) {
        this.from = new BigDecimal(from);
        this.to = new BigDecimal(to);
        stop();
        starter = this::start;
        post(starter);
    }

    public void setOnEndLisenter(Function0<Unit> onEnd) {
        this.onEnd = onEnd;
    }

    private void start() {
        starter = null;
        int scale = Math.max(from.scale(), to.scale());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> show(to.subtract(from)
                .multiply(BigDecimal.valueOf(a.getAnimatedFraction()))
                .add(from).setScale(scale, RoundingMode.DOWN)));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                animator = null;
                show(to.setScale(scale, RoundingMode.DOWN));
                if (onEnd != null) {
                    onEnd.invoke();
                }
            }
        });
        show(from.setScale(scale, RoundingMode.DOWN));
        animator.start();
    }

    private void show(BigDecimal value) {
        counting = true;
        setText(value.toPlainString() + postfixString);
        counting = false;
    }

    private void stop() {
        if (starter != null) {
            removeCallbacks(starter);
            starter = null;
        }
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!counting) {
            stop();
        }
        super.setText(text, type);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}

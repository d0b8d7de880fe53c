/*
 * Shows text collapsed to its first characters plus a styled "Show Statistics" label, and toggles
 * to the full text on each tap while animating the view's height. The overridden setText caches
 * both forms, and the click listener flips the trim flag, swaps the cached text and calls
 * slideView.
 */
package com.lormerix.score.helpers;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.lormerix.score.core.R;

public class ExpandableTextView extends AppCompatTextView {
    /**
     * With -1, any non-null text, even empty text, counts as longer, so the collapsed form is only
     * the label.
     */
    private static final int DEFAULT_TRIM_LENGTH = -1;
    private static final String ELLIPSIS = "<h3><span style=\"color: #008577;\"><em><strong>Show Statistics</strong></em></span></h3>";
    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;
    private boolean trim = true;
    private int trimLength;
    public ExpandableTextView(Context context) {
        this(context, null);
    }
    public ExpandableTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        this.trimLength = typedArray.getInt(R.styleable.ExpandableTextView_trimLength, DEFAULT_TRIM_LENGTH);
        typedArray.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trim = !trim;
                // Collapsing animates to 80 and then swaps the text; expanding swaps the text
                // first, then animates to 1000.
                if (trim) {
                    slideView(v ,v.getHeight() ,80);
                    setText();
                }else {
                    setText();
                    slideView(v, v.getHeight(),1000);
                }
            }
        });
    }
    /**
     * Each animation frame writes the layout height and requests layout, so the view ends fixed at
     * newHeight instead of wrapping its content.
     */
    public static void slideView(View view, int currentHeight, int newHeight) {

        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(currentHeight, newHeight)
                .setDuration(800);

        slideAnimator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            view.requestLayout();
        });

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.play(slideAnimator);
        animationSet.start();
    }

    private void setText() {
        super.setText(getDisplayableText(), bufferType);
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();
    }

    private CharSequence getTrimmedText(CharSequence text) {
        CharSequence trimmedText;
        // Reads the originalText field rather than its parameter, so that field must be set first.
        // Keeps trimLength + 1 characters: with 10 and a 30-character text, it keeps characters 0
        // to 10 plus the label; text of 10 or fewer characters is returned unchanged.
        if (originalText != null && originalText.length() > trimLength) {
            trimmedText = new SpannableStringBuilder(originalText, 0, trimLength + 1)
                    .append(Html.fromHtml(ELLIPSIS));
        } else {
            trimmedText = originalText;
        }
        return trimmedText;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    /**
     * Rebuilds the collapsed form from the stored text and redisplays it at once.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }
}

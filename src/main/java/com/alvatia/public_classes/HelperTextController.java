/*
 * Manages the helper and error caption lines under a TextInputLayout. On first use it builds a
 * horizontal caption row with a weighted frame for the caption views. It tracks the visible
 * caption as a state (1 helper, 2 error, anything else no view) and switches between states either
 * instantly or with fade and slide animations. setCaptionState is the common path: it builds
 * animators through addAnimators for each enabled caption, or sets visibility directly, and then
 * makes three layout calls. Durations and interpolators are resolved from the theme once, in the
 * constructor.
 */
package com.alvatia.public_classes;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.calletor.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public final class HelperTextController {

    public final TextInputLayout textInputLayout;

    public LinearLayout captionLayout;

    /**
     * Count of views added through addIndicatorView minus those removed; when it drops to 0 the
     * caption row is hidden.
     */
    public int captionCount;

    /**
     * Holds views added with index 0 or 1, so they share one slot in the caption row and take its
     * leftover width.
     */
    public FrameLayout captionFrame;

    /**
     * The caption state currently shown: 1 maps to helperView, 2 to errorView, and any other value
     * to no view.
     */
    public int currentState;

    /**
     * The state to switch to; refreshState recomputes it only while currentState is 1.
     */
    public int nextState;

    /**
     * The last animator set started by setCaptionState; refreshState cancels it before applying a
     * new state.
     */
    public AnimatorSet currentAnimator;

    public AppCompatTextView errorView;

    public CharSequence errorText;

    public boolean errorEnabled;

    public AppCompatTextView helperView;

    public final Context context;

    public CharSequence helperText;

    public boolean helperEnabled;

    public int helperTextAppearanceId;

    public ColorStateList helperTextColor;

    public int helperTextAppearance;

    public Typeface captionTypeface;

    public final int shortDuration;

    public final int mediumDuration;

    public final int shortDurationOut;

    public final TimeInterpolator emphasizedInterpolator;

    public final TimeInterpolator emphasizedLinearInterpolator;

    public final TimeInterpolator linearInterpolator;

    public CharSequence pendingText;

    public int errorTextAppearance;

    public ColorStateList errorTextColor;

    /**
     * The pixel offset an incoming caption slides from: it starts at minus this value and animates
     * to 0.
     */
    public final float captionTranslationY;

    public HelperTextController(TextInputLayout textInputLayout) {
        Context context = textInputLayout.getContext();
        this.context = context;
        this.textInputLayout = textInputLayout;
        this.captionTranslationY = (float) context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
        // Each duration reads a theme attribute and falls back to the given milliseconds.
        // shortDuration and shortDurationOut read the same attribute and differ only in their
        // fallback (217 for the slide, 167 for fade-out and delays); mediumDuration (167) is the
        // fade-in.
        this.shortDuration = CloseableUtils.resolveDuration(context, R.attr.motionDurationShort4, 217);
        this.mediumDuration = CloseableUtils.resolveDuration(context, R.attr.motionDurationMedium4, 167);
        this.shortDurationOut = CloseableUtils.resolveDuration(context, R.attr.motionDurationShort4, 167);
        // One emphasized-decelerate attribute backs two interpolators with different fallbacks:
        // decelerate for the slide and linear for the fade-in.
        this.emphasizedInterpolator = CloseableUtils.resolveInterpolator(context, R.attr.motionEasingEmphasizedDecelerateInterpolator, Interpolators.DECELERATE);
        LinearInterpolator linearInterpolator = Interpolators.LINEAR;
        this.emphasizedLinearInterpolator = CloseableUtils.resolveInterpolator(context, R.attr.motionEasingEmphasizedDecelerateInterpolator, linearInterpolator);
        this.linearInterpolator = CloseableUtils.resolveInterpolator(context, R.attr.motionEasingLinearInterpolator, linearInterpolator);
    }

    /**
     * On the first call this builds the caption row and its frame. Index 0 or 1 puts the view into
     * the frame; any other index appends it to the row at wrap_content size. Every call makes the
     * row visible and increments captionCount.
     */
    public final void addIndicatorView(AppCompatTextView appCompatTextView, int index) {
        if (this.captionLayout == null && this.captionFrame == null) {
            Context context = this.context;
            this.captionLayout = new LinearLayout(context);
            this.captionLayout.setOrientation(0);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            this.textInputLayout.addView(this.captionLayout, -1, -2);
            this.captionFrame = new FrameLayout(context);
            this.captionLayout.addView(this.captionFrame, new LinearLayout.LayoutParams(0, -2, 1.0f));
            // The padding copies the edit text's own padding, so it is applied here only when an
            // edit text exists; otherwise it waits for a later updateCaptionPadding call.
            if (this.textInputLayout.getEditText() != null) {
                updateCaptionPadding();
            }
        }
        if (index == 0 || index == 1) {
            this.captionFrame.setVisibility(0);
            this.captionFrame.addView(appCompatTextView);
        } else {
            this.captionLayout.addView(appCompatTextView, new LinearLayout.LayoutParams(-2, -2));
        }
        this.captionLayout.setVisibility(0);
        this.captionCount++;
    }

    /**
     * Aligns the caption row with the edit text's start and end padding. With a large font scale,
     * both sides use one fixed horizontal dimension and the top padding switches to its large-font
     * value. Does nothing until both the row and the edit text exist.
     */
    public final void updateCaptionPadding() {
        if (this.captionLayout != null) {
            TextInputLayout textInputLayout = this.textInputLayout;
            if (textInputLayout.getEditText() != null) {
                View editText = textInputLayout.getEditText();
                Context context = this.context;
                boolean largeFont = MathUtils.isLargeFontScale(context);
                View view = this.captionLayout;
                int paddingStart = editText.getPaddingStart();
                int captionPaddingStart = largeFont ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal) : paddingStart;
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top);
                if (largeFont) {
                    dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top);
                }
                int paddingEnd = editText.getPaddingEnd();
                if (largeFont) {
                    paddingEnd = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal);
                }
                view.setPaddingRelative(captionPaddingStart, dimensionPixelSize, paddingEnd, 0);
            }
        }
    }

    public final void cancelCaptionAnimator() {
        AnimatorSet animatorSet = this.currentAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Adds animators only for a caption that is enabled, present, and equal to either the from
     * state or the to state. The incoming caption fades to alpha 1 over mediumDuration; the
     * outgoing one fades to 0 over shortDurationOut. When coming from a visible caption (fromState
     * not 0), the fade-in and a slide from -captionTranslationY to 0 are delayed by
     * shortDurationOut. Example with fallback durations, helper to error: the helper fades out
     * over 0–167 ms, the error fades in over 167–334 ms and slides over 167–384 ms.
     */
    public final void addAnimators(ArrayList animators, boolean enabled, AppCompatTextView appCompatTextView, int captionState, int fromState, int toState) {
        if (appCompatTextView == null || !enabled) {
            return;
        }
        if (captionState == toState || captionState == fromState) {
            boolean showing = toState == captionState;
            View view = appCompatTextView;
            float alpha = showing ? 1.0f : 0.0f;
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{alpha});
            ofFloat.setDuration(showing ? (long) this.mediumDuration : (long) this.shortDurationOut);
            ofFloat.setInterpolator(showing ? this.emphasizedLinearInterpolator : this.linearInterpolator);
            if (toState == captionState && fromState != 0) {
                ofFloat.setStartDelay((long) this.shortDurationOut);
            }
            animators.add(ofFloat);
            if (toState == captionState && fromState != 0) {
                ObjectAnimator translation = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{-this.captionTranslationY, 0.0f});
                translation.setDuration((long) this.shortDuration);
                translation.setInterpolator(this.emphasizedInterpolator);
                translation.setStartDelay((long) this.shortDurationOut);
                animators.add(translation);
            }
        }
    }

    public final TextView getCaptionView(int state) {
        if (state == 1) {
            return this.helperView;
        }
        if (state != 2) {
            return null;
        }
        return this.errorView;
    }

    public final void refreshState() {
        this.pendingText = null;
        cancelCaptionAnimator();
        if (this.currentState == 1) {
            // Applies only from the helper state. The next state is error when error is enabled
            // and error text is non-empty; otherwise it is none.
            this.nextState = (!this.errorEnabled || TextUtils.isEmpty(this.errorText)) ? 0 : 2;
        }
        // The empty string means animation is chosen whenever the helper view is null or shows any
        // text, as long as the layout is laid out and enabled.
        setCaptionState(this.currentState, this.nextState, shouldAnimateCaption(this.helperView, ""));
    }

    /**
     * Mirrors addIndicatorView's placement: index 0 or 1 is removed from the frame, any other
     * index from the row. The row becomes GONE (8) when the count reaches 0. Does nothing if the
     * row was never created.
     */
    public final void removeIndicatorView(AppCompatTextView appCompatTextView, int index) {
        LinearLayout linearLayout = this.captionLayout;
        if (linearLayout == null) {
            return;
        }
        if ((index == 0 || index == 1) && this.captionFrame != null) {
            this.captionFrame.removeView(appCompatTextView);
        } else {
            linearLayout.removeView(appCompatTextView);
        }
        int remaining = this.captionCount - 1;
        this.captionCount = remaining;
        if (remaining == 0) {
            this.captionLayout.setVisibility(8);
        }
    }

    /**
     * Animates only when the layout is laid out and enabled and something changes: the states
     * differ, the view is missing, or its text differs from the given text.
     */
    public final boolean shouldAnimateCaption(AppCompatTextView appCompatTextView, CharSequence charSequence) {
        return this.textInputLayout.isLaidOut() && this.textInputLayout.isEnabled() && (this.nextState != this.currentState || appCompatTextView == null || !TextUtils.equals(appCompatTextView.getText(), charSequence));
    }

    /**
     * Equal states return at once, with no layout calls. The animated branch leaves currentState
     * unchanged here and passes both states and both caption views to a
     * TextSwitchAnimatorListener.
     */
    public final void setCaptionState(int fromState, int toState, boolean animate) {
        if (fromState == toState) {
            return;
        }
        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            this.currentAnimator = animatorSet;
            ArrayList animators = new ArrayList();
            addAnimators(animators, this.errorEnabled, this.errorView, 2, fromState, toState);
            addAnimators(animators, this.helperEnabled, this.helperView, 1, fromState, toState);
            ContextUtils.playTogether(animatorSet, animators);
            TextView fromView = getCaptionView(fromState);
            TextView toView = getCaptionView(toState);
            animatorSet.addListener(new TextSwitchAnimatorListener(this, toState, fromView, fromState, toView));
            animatorSet.start();
        } else if (fromState != toState) {
            if (toState != 0) {
                TextView captionView = getCaptionView(toState);
                if (captionView != null) {
                    captionView.setVisibility(0);
                    captionView.setAlpha(1.0f);
                }
            }
            if (fromState != 0) {
                TextView previousView = getCaptionView(fromState);
                if (previousView != null) {
                    previousView.setVisibility(4);
                    if (fromState == 1) {
                        previousView.setText((CharSequence) null);
                    }
                }
            }
            this.currentState = toState;
        }
        // Both branches end with these three layout calls in this order, and the animate flag is
        // passed on to the second call.
        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.t();
        textInputLayout.w(animate, false);
        textInputLayout.z();
    }
}

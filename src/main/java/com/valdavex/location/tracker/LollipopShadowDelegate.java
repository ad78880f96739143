/*
 * Gives the button its shadow through the platform's elevation and translationZ properties. On API
 * 21 the values are set once for the view's current state; on other versions a StateListAnimator
 * switches them as the view is pressed, focused, enabled or disabled. When the shadow view
 * delegate asks for compat padding, the background ripple is inset by padding sized from the
 * largest shadow, leaving room for it.
 */
package com.valdavex.location.tracker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;

public final class LollipopShadowDelegate extends ShadowDelegate {
    private InsetDrawable insetShadow;

    public LollipopShadowDelegate(UserVisibilityButton button, ShadowViewDelegate shadowViewDelegate) {
        super(button, shadowViewDelegate);
    }

    @Override
    final void applyElevation(float elevation, float translationZ) {
        // On API 21 no animator is installed: elevation and translationZ are set once from the
        // current enabled, focused and pressed flags. Because onStateChanged does nothing, later
        // state changes do not update them here.
        if(Build.VERSION.SDK_INT == 21) {
            if(this.view.isEnabled()) {
                this.view.setElevation(elevation);
                if(!this.view.isFocused() && !this.view.isPressed()) {
                    this.view.setTranslationZ(0.0F);
                } else {
                    this.view.setTranslationZ(translationZ);
                }
            } else {
                this.view.setElevation(0.0F);
                this.view.setTranslationZ(0.0F);
            }
        } else {
            // A StateListAnimator plays the first entry whose state set matches, so the order
            // decides precedence: pressed, then focused, then enabled, then the empty set, which
            // catches any remaining state such as disabled.
            StateListAnimator stateListAnimator = new StateListAnimator();
            AnimatorSet pressedSet = new AnimatorSet();
            // Elevation jumps instantly (duration 0) while translationZ eases over 100 ms with the
            // shared interpolator.
            AnimatorSet.Builder pressedBuilder = pressedSet.play(ObjectAnimator.ofFloat((Object)this.view, "elevation", new float[]{elevation}).setDuration(0L));
            ObjectAnimator pressedTranslation = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, new float[]{translationZ}).setDuration(100L);
            pressedBuilder.with(pressedTranslation);
            pressedSet.setInterpolator(this.interpolator);
            stateListAnimator.addState(PRESSED_ENABLED_STATE_SET, pressedSet);
            AnimatorSet focusedSet = new AnimatorSet();
            AnimatorSet.Builder focusedBuilder = focusedSet.play(ObjectAnimator.ofFloat((Object)this.view, "elevation", new float[]{elevation}).setDuration(0L));
            ObjectAnimator focusedTranslation = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, new float[]{translationZ}).setDuration(100L);
            focusedBuilder.with(focusedTranslation);
            focusedSet.setInterpolator(this.interpolator);
            stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET, focusedSet);
            AnimatorSet enabledSet = new AnimatorSet();
            ArrayList enabledAnimators = new ArrayList();
            enabledAnimators.add(ObjectAnimator.ofFloat((Object)this.view, "elevation", new float[] {elevation}).setDuration(0L));
            // On API 22 to 24 the enabled set first holds translationZ at the value read now for
            // 100 ms, so the drop to 0 starts 100 ms later.
            if(Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 24) {
                enabledAnimators.add(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, new float[] {this.view.getTranslationZ()}).setDuration(100L));
            }

            enabledAnimators.add(ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, new float[] {0.0F}).setDuration(100L));
            // playSequentially runs the list in order, unlike the pressed and focused sets, whose
            // two animators run together.
            enabledSet.playSequentially((Animator[])enabledAnimators.toArray(new ObjectAnimator[0]));
            enabledSet.setInterpolator(this.interpolator);
            stateListAnimator.addState(ENABLED_STATE_SET, enabledSet);
            AnimatorSet disabledSet = new AnimatorSet();
            AnimatorSet.Builder disabledBuilder = disabledSet.play(ObjectAnimator.ofFloat((Object)this.view, "elevation", new float[]{0.0F}).setDuration(0L));
            ObjectAnimator disabledTranslation = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_Z, new float[]{0.0F}).setDuration(0L);
            disabledBuilder.with(disabledTranslation);
            disabledSet.setInterpolator(this.interpolator);
            stateListAnimator.addState(EMPTY_STATE_SET, disabledSet);
            this.view.setStateListAnimator(stateListAnimator);
        }

        // Padding depends on elevation (see computeShadowPadding), so it is recomputed after
        // elevation changes when compat padding is on.
        if(this.shadowViewDelegate.isCompatPaddingEnabled()) {
            this.updatePadding();
        }

    }

    @Override
    final void onStateChanged(int[] state) {
    }

    @Override
    final void onPaddingChanged() {
    }

    @Override
    final void setBackgroundPadding(Rect padding) {
        if(this.shadowViewDelegate.isCompatPaddingEnabled()) {
            // Insetting the ripple leaves the padding area around the background free for the
            // shadow.
            this.insetShadow = new InsetDrawable(this.rippleDrawable, padding.left, padding.top, padding.right, padding.bottom);
            this.shadowViewDelegate.setBackgroundDrawable(this.insetShadow);
        } else {
            this.shadowViewDelegate.setBackgroundDrawable(this.rippleDrawable);
        }

    }

    @Override
    public final float getElevation() {
        return this.view.getElevation();
    }

    @Override
    final void setRippleColor(int color) {
        // A RippleDrawable gets the colour for every state; any other background falls back to the
        // base class handling.
        if(this.rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable)this.rippleDrawable).setColor(ColorStateList.valueOf(color));
        } else {
            super.setRippleColor(color);
        }

    }

    @Override
    final void computeShadowPadding(Rect padding) {
        if(this.shadowViewDelegate.isCompatPaddingEnabled()) {
            float radius = this.shadowViewDelegate.getRadius();
            // Sized for the largest shadow: the resting elevation plus the pressed translationZ.
            float maxShadowSize = this.view.getElevation() + this.pressedTranslationZ;
            // Rounded up to whole pixels, so for example 7.2 becomes 8.
            int horizontalPadding = (int)Math.ceil((double)ShadowDrawable.calculateHorizontalPadding(maxShadowSize, radius, false));
            int verticalPadding = (int)Math.ceil((double)ShadowDrawable.calculateVerticalPadding(maxShadowSize, radius, false));
            padding.set(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            padding.set(0, 0, 0, 0);
        }

    }

    @Override
    final void refreshShadow() {
        this.updatePadding();
    }

    @Override
    final boolean usesCompatPadding() {
        // Returns false regardless of the delegate's compat padding setting.
        return false;
    }
}

/*
 * Keeps a list of animators, each paired with an int array, and tracks the running ValueAnimator
 * in running. One end listener, shared by every animator and attached in addAnimator, clears
 * running when that same animator finishes.
 */
package com.valdavex.location.tracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

final class AnimatorTracker {

     final ArrayList<AnimatorEntry> animators = new ArrayList<>();
     AnimatorEntry current = null;
     ValueAnimator running = null;


     private final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
          public final void onAnimationEnd(Animator animator) {
               // The comparison is by identity, so the end of an older animator does not clear a
               // newer running one.
               if(running == animator) {
                    AnimatorTracker.this.running = null;
               }
          }
     };

     public final void addAnimator(int[] values, ValueAnimator animator) {
          AnimatorEntry entry = new AnimatorEntry(values, animator);
          // The listener is attached on each add, so every stored animator can clear running when
          // it ends.
          animator.addListener(this.endListener);
          this.animators.add(entry);
     }

     // holds the values and the animator of one entry
     static final class AnimatorEntry {
          final int[] values;
          final ValueAnimator animator;

          AnimatorEntry(int[] values, ValueAnimator animator) {
               this.values = values;
               this.animator = animator;
          }
     }
}

/*
 * Plays a short double pulse on a view to draw the eye, fading and shrinking it and then restoring
 * it, twice. The running AnimatorSet is kept in a view tag, so a new call can end the previous
 * pulse before starting.
 */
package com.rk.elvolor.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.rk.elvolor.R;

import java.util.ArrayList;
import java.util.List;

public final class AttentionAnimator {

    public static void startAttentionAnimation(View view) {
        AnimatorSet animator = (AnimatorSet) view.getTag(R.id.key_user_attention_animation_tag);
        if (animator != null) {
            // Ending the old set snaps the view back to full size and alpha, because its last step
            // ends at 1, so two sets never drive the same properties.
            animator.end();
        }
        List<Animator> animators = new ArrayList<>();
        final float min = 0.93F;
        // The four steps play in order, down to 0.93 and back up twice, for 225 + 125 + 125 + 225
        // = 700 ms in all.
        animators.add(createPulseAnimator(view, 1f, min, 225, 0));
        animators.add(createPulseAnimator(view, min, 1f, 125, 0));
        animators.add(createPulseAnimator(view, 1f, min, 125, 0));
        animators.add(createPulseAnimator(view, min, 1f, 225, 0));
        animator = new AnimatorSet();
        animator.playSequentially(animators);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when a later call ends this set, before that call stores its own
                // set in the tag.
                view.setTag(R.id.key_user_attention_animation_tag, null);
            }
        });
        animator.start();
        view.setTag(R.id.key_user_attention_animation_tag, animator);
    }

    private static Animator createPulseAnimator(View view, float from, float to, long duration, long delay) {
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        Animator scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        Animator scaleAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(alphaAnimator, scaleAnimatorX, scaleAnimatorY);
        animator.setDuration(duration);
        if (0 != delay) {
            animator.setStartDelay(delay);
        }

        return animator;
    }
}

/*
 * Slides newly added rows up into place while fading them in, and leaves removals, moves and
 * changes to DefaultItemAnimator. animateAdd only prepares the view and queues its holder in
 * pendingAdds. runPendingAnimations starts the queued adds and tracks them in runningAdds until
 * each one ends. endAnimation, endAnimations and isRunning combine both lists with the superclass
 * state, so RecyclerView can tell when every animation is done.
 */
package com.milevel.camu.mycamuapp.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose added rows fade in while sliding up from a little below their place.
 * Removals, moves and changes are animated as DefaultItemAnimator does.
 */
public class CustomRecyclerAnimation extends DefaultItemAnimator {

    /**
     * Converted to pixels by the screen density; at density 2.0 a row starts 96 px below its
     * place.
     */
    private static final float SLIDE_DISTANCE_DP = 48f;

    /**
     * Holders set up by animateAdd but not yet started; runPendingAnimations empties this list.
     */
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    /**
     * Holders whose add animation has started and not yet ended; each is removed once, in
     * onAnimationEnd.
     */
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancels any animation still running on this view so it can't overwrite the start values
        // set below.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setTranslationY(SLIDE_DISTANCE_DP * view.getResources().getDisplayMetrics().density);
        pendingAdds.add(holder);
        // Returning true makes RecyclerView call runPendingAnimations later.
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // The superclass runs its own removals, moves and changes first; adds here start at once
        // instead of waiting for them.
        super.runPendingAnimations();
        if (pendingAdds.isEmpty()) {
            return;
        }
        // Works on a copy and clears the queue, so the list is empty again before any animation
        // starts.
        List<RecyclerView.ViewHolder> adds = new ArrayList<>(pendingAdds);
        pendingAdds.clear();
        for (final RecyclerView.ViewHolder holder : adds) {
            final View view = holder.itemView;
            runningAdds.add(holder);
            view.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(getAddDuration())
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            dispatchAddStarting(holder);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // A cancelled animation is snapped to its final look;
                            // ViewPropertyAnimator still calls onAnimationEnd afterwards, which
                            // does the bookkeeping.
                            resetView(view);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The view's animator is reused, so the listener is detached to keep
                            // it from firing for later animations on the same view.
                            view.animate().setListener(null);
                            resetView(view);
                            // The remove() check makes sure each holder's add is reported finished
                            // only once.
                            if (runningAdds.remove(holder)) {
                                dispatchAddFinished(holder);
                                dispatchFinishedWhenDone();
                            }
                        }
                    })
                    .start();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Cancelling a running add triggers its onAnimationEnd, which reports it finished. An add
        // that never started has no listener, so it is reported here instead.
        item.itemView.animate().cancel();
        if (pendingAdds.remove(item)) {
            resetView(item.itemView);
            dispatchAddFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // Removes by index from the end, so the indices still to visit don't shift.
        for (int i = pendingAdds.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdds.remove(i);
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        // Iterates over a copy because each cancel runs onAnimationEnd, which removes the holder
        // from runningAdds.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !runningAdds.isEmpty() || super.isRunning();
    }

    /**
     * Tells RecyclerView that all animations are over only when no add and no superclass animation
     * is left.
     */
    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private static void resetView(View view) {
        view.setAlpha(1f);
        view.setTranslationY(0f);
    }
}

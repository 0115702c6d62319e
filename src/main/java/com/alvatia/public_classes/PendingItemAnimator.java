/*
 * RecyclerView item animator that records moves and changes as pending entries after putting the
 * affected views at their starting offsets. It keeps in-flight work as batches, which are lists of
 * entries. endAnimation and endAllAnimations snap views to their final state (translation 0, alpha
 * 1), report each holder finished, and drop its entries. Finished listeners are notified once no
 * list holds anything. prepareAnimation ends any earlier animation of a holder, so callers must
 * read a view's current translation and alpha before calling it.
 */
package com.alvatia.public_classes;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class PendingItemAnimator extends BaseItemAnimator {
    /**
     * One interpolator shared by all instances, created lazily from a default ValueAnimator on the
     * first prepareAnimation.
     */
    public static TimeInterpolator sInterpolator;
    /**
     * Each of the three batch fields holds lists of entries; emptied inner lists are removed by
     * the end methods.
     */
    public ArrayList additionBatches = new ArrayList();
    public ArrayList changeBatches = new ArrayList();
    public ArrayList moveBatches = new ArrayList();
    public ArrayList pendingAdditions = new ArrayList();
    public ArrayList pendingChanges = new ArrayList();
    public ArrayList pendingMoves = new ArrayList();
    public ArrayList pendingRemovals = new ArrayList();
    /**
     * These four lists are only cleared of holders or cancelled in this class; they count toward
     * hasPendingAnimations.
     */
    public ArrayList pendingRemoveBatches = new ArrayList();
    public ArrayList pendingFadeIns = new ArrayList();
    public ArrayList pendingFadeOuts = new ArrayList();
    public ArrayList pendingScaleAnimations = new ArrayList();
    public boolean hasPendingChanges;

    /**
     * Walks backwards and cancels each holder's view animation, but leaves the entries in the
     * list.
     */
    public static void cancelAll(ArrayList viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            ((BaseViewHolder) viewHolders.get(i)).itemView.animate().cancel();
        }
    }

    @Override
    public final boolean animateChange(BaseViewHolder oldHolder, BaseViewHolder newHolder, SearchKey preLayoutInfo, SearchKey postLayoutInfo) {
        // The start position always comes from the pre-layout bounds.
        final int fromLeft = preLayoutInfo.left;
        final int fromTop = preLayoutInfo.top;
        final int toLeft;
        final int toTop;
        // An ignored new holder targets its start position, so only the current translation
        // contributes to the offset.
        if (newHolder.shouldIgnore()) {
            toLeft = preLayoutInfo.left;
            toTop = preLayoutInfo.top;
        } else {
            toLeft = postLayoutInfo.left;
            toTop = postLayoutInfo.top;
        }
        if (oldHolder == newHolder) {
            // The same holder on both sides is animated as a move.
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        // Read before prepareAnimation, because ending earlier animations resets translation and
        // alpha; the values are restored just below so the old view does not jump.
        final float prevTranslationX = oldHolder.itemView.getTranslationX();
        final float prevTranslationY = oldHolder.itemView.getTranslationY();
        final float prevAlpha = oldHolder.itemView.getAlpha();
        prepareAnimation(oldHolder);
        // Example: fromLeft 0, toLeft 100 and a current translation of 20 give deltaX 80; the
        // float is truncated to int.
        final int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
        final int deltaY = (int) (toTop - fromTop - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        // The new holder starts shifted back by the delta and fully transparent, so it can slide
        // and fade into its laid-out place.
        prepareAnimation(newHolder);
        newHolder.itemView.setTranslationX(-deltaX);
        newHolder.itemView.setTranslationY(-deltaY);
        newHolder.itemView.setAlpha(0);
        ChangeInfo changeInfo = new ChangeInfo();
        changeInfo.oldHolder = oldHolder;
        changeInfo.newHolder = newHolder;
        changeInfo.fromX = fromLeft;
        changeInfo.fromY = fromTop;
        changeInfo.toX = toLeft;
        changeInfo.toY = toTop;
        pendingChanges.add(changeInfo);
        // Distinct holders always yield true, meaning a change was queued.
        return true;
    }

    @Override
    public final void endAnimation(BaseViewHolder item) {
        final View view = item.itemView;
        ArrayList<ArrayList<BaseViewHolder>> additions = additionBatches;
        final ArrayList<ArrayList<MoveInfo>> movesList = moveBatches;
        ArrayList<ArrayList<ChangeInfo>> changesList = changeBatches;
        // Cancelling the view's animator stops any running animation of this holder, including
        // those tracked only in the four extra lists cleared below.
        view.animate().cancel();
        final ArrayList<MoveInfo> moves = pendingMoves;
        // Loops run backwards so that remove(i) does not skip the next entry.
        for (int i = moves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = moves.get(i);
            if (moveInfo.holder == item) {
                final View view1 = item.itemView;
                // Snaps the view to its laid-out position before reporting it finished.
                view1.setTranslationY(0);
                view1.setTranslationX(0);
                dispatchAnimationFinished(item);
                moves.remove(i);
            }
        }
        // Clears this holder's side of each pending change; a record is dropped once both sides
        // are cleared.
        endAnimationsFor(pendingChanges, item);
        // remove(Object) drops only the first match, and the alpha reset finishes the fade.
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1f);
            dispatchAnimationFinished(item);
        }
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1);
            dispatchAnimationFinished(item);
        }

        // In-flight change batches are handled the same way, and a batch left empty is removed.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            final ArrayList<ChangeInfo> changes = changesList.get(i);
            endAnimationsFor(changes, item);
            if (changes.isEmpty()) {
                changesList.remove(i);
            }
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            final ArrayList<MoveInfo> moves1 = movesList.get(i);
            for (int j = moves1.size() - 1; j >= 0; j--) {
                final MoveInfo moveInfo = moves1.get(j);
                // A holder appears at most once per move batch here, so the search stops at the
                // first match; an emptied batch is removed at its own index, which keeps the outer
                // loop valid.
                if (moveInfo.holder == item) {
                    final View view1 = item.itemView;
                    view1.setTranslationY(0);
                    view1.setTranslationX(0);
                    dispatchAnimationFinished(item);
                    moves1.remove(j);
                    if (moves1.isEmpty()) {
                        movesList.remove(i);
                    }
                    break;
                }
            }
        }

        for (int i = additions.size() - 1; i >= 0; i--) {
            final ArrayList<BaseViewHolder> additions1 = additions.get(i);
            // Added views finish fully visible, and an emptied addition batch is dropped.
            if (additions1.remove(item)) {
                view.setAlpha(1);
                dispatchAnimationFinished(item);
                if (additions1.isEmpty()) {
                    additions.remove(i);
                }
            }
        }
        // These lists only lose the holder; its animation was already cancelled above.
        pendingFadeOuts.remove(item);
        pendingRemoveBatches.remove(item);
        pendingScaleAnimations.remove(item);
        pendingFadeIns.remove(item);

        // Notifies finished listeners only if nothing is pending anywhere.
        dispatchFinishedWhenDone();
    }

    @Override
    public final void endAllAnimations() {
        final ArrayList<ChangeInfo> changes = pendingChanges;
        final ArrayList<ArrayList<ChangeInfo>> changeBatches = this.changeBatches;
        final ArrayList<ArrayList<BaseViewHolder>> additionBatches = this.additionBatches;
        final ArrayList<ArrayList<MoveInfo>> moveBatches = this.moveBatches;
        final ArrayList<BaseViewHolder> removals = pendingRemovals;
        final ArrayList<BaseViewHolder> additions = pendingAdditions;
        final ArrayList<MoveInfo> moves = pendingMoves;
        // Pending moves are snapped to their end positions and reported finished.
        for (int i = moves.size() - 1; i >= 0; i--) {
            MoveInfo item = moves.get(i);
            final View view = item.holder.itemView;
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchAnimationFinished(item.holder);
            moves.remove(i);
        }
        // Additions and removals both finish with alpha 1.
        for (int i = additions.size() - 1; i >= 0; i--) {
            BaseViewHolder item = additions.get(i);
            item.itemView.setAlpha(1);
            dispatchAnimationFinished(item);
            additions.remove(i);
        }
        for (int i = removals.size() - 1; i >= 0; i--) {
            BaseViewHolder item = removals.get(i);
            item.itemView.setAlpha(1);
            dispatchAnimationFinished(item);
            removals.remove(i);
        }
        // Each change ends both of its sides; endChangeAnimation leaves records in the list, so
        // the list is cleared afterwards.
        for (int i = changes.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = changes.get(i);
            BaseViewHolder oldHolder = changeInfo.oldHolder;
            if (oldHolder != null) {
                endChangeAnimation(changeInfo, oldHolder);
            }
            BaseViewHolder newHolder = changeInfo.newHolder;
            if (newHolder != null) {
                endChangeAnimation(changeInfo, newHolder);
            }
        }
        changes.clear();
        // When nothing is pending, the method stops here, before the batch loops and the listener
        // notification.
        if (!hasPendingAnimations()) {
            return;
        }
        // Batches are snapped and reported the same way as the pending lists.
        for (int i = moveBatches.size() - 1; i >= 0; i--) {
            final ArrayList<MoveInfo> moves1 = moveBatches.get(i);
            for (int j = moves1.size() - 1; j >= 0; j--) {
                MoveInfo item = moves1.get(j);
                final View view = item.holder.itemView;
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchAnimationFinished(item.holder);
                moves1.remove(j);
                if (moves1.isEmpty()) {
                    moveBatches.remove(moves1);
                }
            }
        }
        for (int i = additionBatches.size() - 1; i >= 0; i--) {
            final ArrayList<BaseViewHolder> added = additionBatches.get(i);
            for (int j = added.size() - 1; j >= 0; j--) {
                BaseViewHolder item = added.get(j);
                final View view = item.itemView;
                view.setAlpha(1);
                dispatchAnimationFinished(item);
                added.remove(j);
                if (added.isEmpty()) {
                    additionBatches.remove(added);
                }
            }
        }
        for (int i = changeBatches.size() - 1; i >= 0; i--) {
            final ArrayList<ChangeInfo> changesChunk = changeBatches.get(i);
            for (int j = changesChunk.size() - 1; j >= 0; j--) {
                ChangeInfo changeInfo = changesChunk.get(j);
                BaseViewHolder oldHolder = changeInfo.oldHolder;
                if (oldHolder != null) {
                    endChangeAnimation(changeInfo, oldHolder);
                }
                BaseViewHolder newHolder = changeInfo.newHolder;
                if (newHolder != null) {
                    endChangeAnimation(changeInfo, newHolder);
                }
                if (changesChunk.isEmpty()) {
                    changeBatches.remove(changesChunk);
                }
            }
        }

        // Only stops the view animators; the lists keep their entries.
        cancelAll(pendingFadeOuts);
        cancelAll(pendingFadeIns);
        cancelAll(pendingRemoveBatches);
        cancelAll(pendingScaleAnimations);
        // finishedListeners comes from the base class; each is called once, then the list is
        // emptied.
        ArrayList listeners = finishedListeners;
        for (int i = 0; i < listeners.size(); i++) {
            ((RecyclerView.ItemAnimator.ItemAnimatorFinishedListener) listeners.get(i)).onAnimationsFinished();
        }
        listeners.clear();
    }

    @Override
    public final boolean hasPendingAnimations() {
        // True when any of the eleven list fields holds something.
        return !pendingRemovals.isEmpty() ||
                !pendingChanges.isEmpty() ||
                !pendingMoves.isEmpty() ||
                !pendingAdditions.isEmpty() ||
                !pendingFadeIns.isEmpty() ||
                !pendingFadeOuts.isEmpty() ||
                !pendingRemoveBatches.isEmpty() ||
                !pendingScaleAnimations.isEmpty() ||
                !moveBatches.isEmpty() ||
                !additionBatches.isEmpty() ||
                !changeBatches.isEmpty();
    }

    public final boolean animateMove(final BaseViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // Adds the current translation so the start is where the view is drawn now, read before
        // prepareAnimation resets it. Example: fromX 0, translation 30, toX 100 give fromX 30 and
        // deltaX 70, so the view is set to translationX -70.
        fromX += (int) view.getTranslationX();
        fromY += (int) holder.itemView.getTranslationY();
        prepareAnimation(holder);
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        // With no distance, the holder is reported finished at once and false means nothing was
        // queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchAnimationFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            // Offsets the view back to its start while its layout is already at the end position.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        MoveInfo moveInfo = new MoveInfo();
        moveInfo.holder = holder;
        moveInfo.fromX = fromX;
        moveInfo.fromY = fromY;
        moveInfo.toX = toX;
        moveInfo.toY = toY;
        pendingMoves.add(moveInfo);
        return true;
    }

    /**
     * Listeners are cleared after the call, so each is notified at most once per registration.
     */
    public final void dispatchFinishedWhenDone() {
        if (!hasPendingAnimations()) {
            ArrayList listeners = finishedListeners;
            for (int i = 0; i < listeners.size(); i++) {
                ((RecyclerView.ItemAnimator.ItemAnimatorFinishedListener) listeners.get(i)).onAnimationsFinished();
            }
            listeners.clear();
        }
    }

    public final void endAnimationsFor(ArrayList<ChangeInfo> list, BaseViewHolder viewHolder) {
        // Walks backwards because entries may be removed; a record stays until both its holders
        // are cleared.
        for (int i = list.size() - 1; i >= 0; i--) {
            final ChangeInfo changeInfo = list.get(i);
            if (endChangeAnimation(changeInfo, viewHolder)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    list.remove(changeInfo);
                }
            }
        }
    }

    /**
     * Checks newHolder first, so a record holding the same holder on both sides clears only
     * newHolder per call.
     */
    public final boolean endChangeAnimation(ChangeInfo info, BaseViewHolder item) {
        if (info.newHolder == item) {
            info.newHolder = null;
        } else if (info.oldHolder == item) {
            info.oldHolder = null;
        } else {
            // Returns false, touching no view, when the holder is on neither side.
            return false;
        }
        final View view = item.itemView;
        // Leaves the view fully visible at its laid-out position before reporting it finished.
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        dispatchAnimationFinished(item);
        return true;
    }

    public final void prepareAnimation(BaseViewHolder holder) {
        if (sInterpolator == null) {
            sInterpolator = new ValueAnimator().getInterpolator();
        }
        holder.itemView.animate().setInterpolator(sInterpolator);
        // Ends any earlier animation of this holder so the new one starts clean; this resets
        // translation and alpha, so callers read them first.
        endAnimation(holder);
    }
}

package com.alnonex.myapplication.listeners;

/**
 * Lets a horizontally scrolling view hand edge swipes to its owner, which decides whether the
 * event stops there or keeps propagating.
 */
public interface HorizontallyScrollable {
    /**
     * A scrollable view with horizontal orientation has been swiped left (past right edge)
     *
     * @param x x position relative to the view bounds
     * @param y y position relative to the view bounds
     * @return true if you want to intercept and not propagate the event, false otherwise
     */
    boolean interceptMoveLeft(float x, float y);

    /**
     * A scrollable view with horizontal orientation has been swiped right (past left edge)
     *
     * @param x x position relative to the view bounds
     * @param y y position relative to the view bounds
     * @return true if you want to intercept and not propagate the event, false otherwise
     */
    boolean interceptMoveRight(float x, float y);
}

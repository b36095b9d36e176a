/*
 * Pairs an ActionProcessButton with a list position and a load-more flag in a mutable holder that
 * the default constructor creates and the setters fill.
 */
package com.milevel.camu.mycamuapp.events;

import com.dd.processbutton.iml.ActionProcessButton;

public class AssignmentClickEvent {

    /**
     * Starts false, so an event whose setIsLoadMore is never called reads as not load-more.
     */
    boolean isLoadMore=false;

    ActionProcessButton actionProcessButton;
    /**
     * Stays 0 until setPosition is called.
     */
    int position;

    public ActionProcessButton getActionProcessButton() {
        return actionProcessButton;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setActionProcessButton(ActionProcessButton actionProcessButton) {
        this.actionProcessButton = actionProcessButton;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

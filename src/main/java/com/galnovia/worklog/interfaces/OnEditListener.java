/*
 * Callbacks for editing a time event, adding a break to it, and deleting a break; the empty
 * defaults let implementers override only some.
 */
package com.galnovia.worklog.interfaces;

import com.galnovia.worklog.domain.WorkLogTimeEvent;

public interface OnEditListener {
    default void onEdit(WorkLogTimeEvent workLogTimeEvent) { }

    default void onAddBreakClicked(WorkLogTimeEvent workLogTimeEvent) { }

    default void onBreakDeleted(WorkLogTimeEvent workLogTimeEvent) { }
}

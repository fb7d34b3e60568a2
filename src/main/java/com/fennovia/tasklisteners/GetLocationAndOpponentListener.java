/*
 * Callback that receives locations and opponents together in one untyped Object list.
 */
package com.fennovia.tasklisteners;

import java.util.List;

public interface GetLocationAndOpponentListener {
    void onGetLocationAndOpponentTaskCompleted(List<Object> response);
}

/*
 * Callback that receives the available sports as a list of strings.
 */
package com.fennovia.tasklisteners;

import java.util.ArrayList;

public interface GetSportsListener {
    void onGetSportsTaskCompleted(ArrayList<String> sports);
}

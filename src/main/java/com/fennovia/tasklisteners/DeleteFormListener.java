/*
 * Callback that receives the FormsData of the form whose deletion completed.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.FormsData;

public interface DeleteFormListener {
    void onFormDeletionCompleted(FormsData form);
}

/*
 * Callback that receives the form information as a list of FormsData.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.FormsData;
import java.util.List;

public interface FormListener {
    void onFormInfoReceived(List<FormsData> data);
}

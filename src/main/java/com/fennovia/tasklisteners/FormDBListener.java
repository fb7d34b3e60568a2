/*
 * Callback that receives forms as a list after a database operation.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.FormsData;
import java.util.List;

public interface FormDBListener {
    void onFormDBOperationComplete(List<FormsData> data);
}

/*
 * Callback for a form library operation whose result list holds AnnouncementData.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.AnnouncementData;
import java.util.List;

public interface FormLibListener {
    void onFormLibOperationComplete(List<AnnouncementData> data);
}

/*
 * Callback that receives announcements as a list once a database operation finishes.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.AnnouncementData;
import java.util.List;

public interface AnnouncementDBListener {
    void onAnnouncementDBOperationComplete(List<AnnouncementData> data);
}

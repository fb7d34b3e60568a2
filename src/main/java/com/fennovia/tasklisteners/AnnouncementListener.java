/*
 * Callback that receives the announcements list when its task completes.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.AnnouncementData;
import java.util.List;

public interface AnnouncementListener {
    void onAnnouncementTaskCompleted(List<AnnouncementData> data);
}

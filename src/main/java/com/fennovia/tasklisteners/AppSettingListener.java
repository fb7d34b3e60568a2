/*
 * Callback that receives the application settings as one AppData object.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.AppData;

public interface AppSettingListener {
    void onAppSettingTaskCompleted(AppData appData);
}

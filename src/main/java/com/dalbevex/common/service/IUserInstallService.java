/*
 * Contract for launching something from a context, given an app id.
 */
package com.dalbevex.common.service;

import android.content.Context;

public interface IUserInstallService {
    void launch(Context mContext, String appId);
}

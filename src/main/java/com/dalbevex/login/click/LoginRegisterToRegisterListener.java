/*
 * Single-method callback that receives the clicked View for registration.
 */
package com.dalbevex.login.click;

import android.view.View;

public interface LoginRegisterToRegisterListener {
    void toRegisterListener(View v);
}

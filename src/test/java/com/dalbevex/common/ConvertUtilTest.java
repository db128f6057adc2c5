/*
 * Robolectric tests feed ResultBase objects or raw JSON to ConvertUtil, then check the returned
 * data, the latest toast read through TestSupport and the activity started on the application.
 */
package com.dalbevex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.login.activity.LoginRegisterActivity;
import com.dalbevex.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ConvertUtil's result codes: 0 gives the data, 1 shows the message, 3 and 7 open the login
 * screen, any other code gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertUtilTest {

    /**
     * Every result carries the data "payload", so a null return shows the code decided the
     * outcome, not missing data.
     */
    private static ResultBase<String> result(String code, String message) {
        ResultBase<String> result = new ResultBase<>();
        result.setCode(code);
        result.setMessage(message);
        result.setData("payload");
        return result;
    }

    @Test
    public void codeZeroGivesDataAndCodeOneShowsTheMessage() {
        assertEquals("payload", new ConvertUtil<String>().convert(result("0", "ok")));
        // Code 1 returns null even though data is set, and its own message becomes the toast.
        assertNull(new ConvertUtil<String>().convert(result("1", "余额不足")));
        assertEquals("余额不足", TestSupport.toastText());
    }

    @Test
    public void codesThreeAndSevenAskForLoginAgain() {
        // Sets up ARouter in this test environment before any code path that navigates through it.
        TestSupport.useARouterHere();
        assertNull(new ConvertUtil<String>().convert(result("3", "expired")));
        // For codes 3 and 7 the toast is a fixed text, not the result's message "expired".
        assertEquals("token失效，请重新登录", TestSupport.toastText());
        assertLoginStarted();
        // The first login start was already taken from the queue, so the second check proves code
        // 7 starts its own.
        assertNull(new ConvertUtil<String>().convert(result("7", "expired")));
        assertEquals("token失效，请重新登录", TestSupport.toastText());
        assertLoginStarted();
    }

    private static void assertLoginStarted() {
        // getNextStartedActivity removes the intent it returns, so each check uses up one start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void codeParsedFromJsonAndUnknownCodeGivesNull() {
        // The String overload parses the JSON itself; with only code "0" and data, it returns "x".
        assertEquals("x", new ConvertUtil<String>().convert("{\"code\":\"0\",\"data\":\"x\"}"));
        // 5 is none of 0, 1, 3 or 7, so the result is null.
        assertNull(new ConvertUtil<String>().convert(result("5", "other")));
    }
}

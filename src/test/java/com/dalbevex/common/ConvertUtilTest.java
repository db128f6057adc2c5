package com.dalbevex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ConvertUtil's result codes: 0 gives the data, 1 shows the message, any other code gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertUtilTest {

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
        assertNull(new ConvertUtil<String>().convert(result("1", "余额不足")));
        assertEquals("余额不足", TestSupport.toastText());
    }

    @Test
    public void codesThreeAndSevenAskForLoginAgain() {
        assertNull(new ConvertUtil<String>().convert(result("3", "expired")));
        assertEquals("token失效，请重新登录", TestSupport.toastText());
        assertNull(new ConvertUtil<String>().convert(result("7", "expired")));
        assertEquals("token失效，请重新登录", TestSupport.toastText());
    }

    @Test
    public void codeParsedFromJsonAndUnknownCodeGivesNull() {
        assertEquals("x", new ConvertUtil<String>().convert("{\"code\":\"0\",\"data\":\"x\"}"));
        assertNull(new ConvertUtil<String>().convert(result("5", "other")));
    }
}

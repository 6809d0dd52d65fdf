/*
 * Checks that ByteUtil's static changeQuickRedirect lets a patch take over a method call. With no
 * redirect, or for a method key the redirect does not support, the method runs its own body.
 */
package com.calvalio.cobbler.patch;

import static org.junit.Assert.assertEquals;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.utils.ByteUtil;

import org.junit.After;
import org.junit.Test;

public class PatchProxyTest {

    @After
    public void unpatch() {
        // The redirect is static, so it is cleared after the test to stop it changing ByteUtil for
        // other tests.
        ByteUtil.changeQuickRedirect = null;
    }

    @Test
    public void methodRunsItsOwnBodyUntilARedirectTakesTheCall() {
        byte[] two = {0, 2};
        assertEquals(2, ByteUtil.bytesToShort(two));

        ByteUtil.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(String methodKey, Object[] args) {
                return "2342".equals(methodKey);
            }

            @Override
            public Object accessDispatch(String methodKey, Object[] args) {
                // For the two-byte input this returns 2 × 100 = 200, a value only the redirect can
                // produce.
                return (short) (((byte[]) args[0]).length * 100);
            }
        };
        assertEquals(200, ByteUtil.bytesToShort(two));
        // a method the patch does not take still runs its own body
        assertEquals(2, ByteUtil.bytesToInt(new byte[]{0, 0, 0, 2}));
    }
}

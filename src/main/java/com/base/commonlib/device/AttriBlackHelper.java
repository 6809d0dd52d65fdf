/*
 * Keeps a process-wide list of integer attribute values and answers whether a given value is on
 * it. setBlackList replaces the whole list, and isAttriInBlack checks against whatever was last
 * set, so every value is reported absent until the first set call. Both methods first defer to
 * PatchProxy.proxy when it reports a supported result.
 */
package com.base.commonlib.device;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:黑名单属性值
 */
public class AttriBlackHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by both methods. setBlackList copies entries into it, so later changes to the
     * caller's list have no effect here.
     */
    private static List<Integer> blackList = new ArrayList<>();

    public static void setBlackList(List<Integer> myList) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{myList}, null, changeQuickRedirect,true,587,new Class[]{List.class},Void.TYPE);
        if(patchProxyResult.isSupported){
            //检查修复，method已插桩
            return;
        }
        // Clearing first makes each call a full replacement of the previous contents.
        blackList.clear();
        blackList.addAll(myList);
    }

    public static boolean isAttriInBlack(int value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect,true,588,new Class[]{int.class},boolean.class);
        if(patchProxyResult.isSupported){
            return (Boolean)patchProxyResult.result;
        }
        // The int is boxed and compared with equals, so matching is by value through a linear
        // scan.
        return blackList.contains(value);
    }
}

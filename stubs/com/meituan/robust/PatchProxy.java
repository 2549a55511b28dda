// Stand-in for the hot-patch runtime, which no registry here serves: the check that opens each patchable method.
package com.meituan.robust;

public class PatchProxy {
    /**
     * Returns null when no redirect is installed or it does not take methodId; otherwise the redirect's
     * result, which replaces the rest of the calling method.
     */
    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, String methodId) {
        if (redirect == null || !redirect.supports(methodId, params)) {
            return null;
        }
        PatchProxyResult result = new PatchProxyResult();
        result.result = redirect.dispatch(methodId, params);
        return result;
    }
}

// Stand-in for the hot-patch runtime, which no registry here serves: the result of a redirected method.
package com.meituan.robust;

public class PatchProxyResult {
    public Object result;
}

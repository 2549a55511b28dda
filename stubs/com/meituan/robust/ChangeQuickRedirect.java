// Stand-in for the hot-patch runtime, which no registry here serves: the interface of an installed patch.
package com.meituan.robust;

/**
 * An installed patch, set into a class's static patchRedirect field.
 */
public interface ChangeQuickRedirect {
    /**
     * Whether this patch replaces the method with the given id.
     */
    boolean supports(String methodId, Object[] params);

    /**
     * The result that replaces the method's own.
     */
    Object dispatch(String methodId, Object[] params);
}

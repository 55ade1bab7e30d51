/*
 * Holds the custom permission name string used for push messages.
 */
package com.calvenix.yanxun;

public final class PushPermissions {
    public final static class Permission {
        public static final String JPUSH_MESSAGE = "com.calvenix.yanxun.permission.JPUSH_MESSAGE";
    }
}

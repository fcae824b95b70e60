/*
 * Defines the app's custom JPush message permission name as a nested constant.
 */
package com.obletia.digestionpatient;

/**
 * 自定义权限
 */
public final class Permissions {

    public static final class JPush {

        public static final String MESSAGE_PERMISSION = "com.tongyumedical.digestionpatient.permission.JPUSH_MESSAGE";
    }

}

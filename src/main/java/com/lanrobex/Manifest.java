/*
 * Holds the app's custom push-receive permission name as a string constant.
 */
package com.lanrobex;

/**
 *  Stores Android Permissions constants.
 */
public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.lanrobex.permission.MIPUSH_RECEIVE";
    }
}

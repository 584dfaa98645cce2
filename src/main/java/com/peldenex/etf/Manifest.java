/*
 * Exposes the package's declared permission name as a compile-time string constant.
 */
package com.peldenex.etf;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.peldenex.etf.permission.C2D_MESSAGE";
    }
}

// Stand-in for the QQ sign-in SDK's constants: the login parameter keys.
package com.tencent.connect.common;

public class Constants {
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "qrcode";
}

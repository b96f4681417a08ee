/*
 * Each of the 26 static methods returns CipherUtil.decrypt applied to constant arguments written
 * in its own body. Nothing is cached, so every call runs the decryption again. No exception is
 * caught here, so any failure inside CipherUtil reaches the caller.
 */
package com.beltavex.aa.libs.util;

import com.beltavex.aa.libs.common.crypto.CipherUtil;

public class TokenProvider {
    /**
     * The decrypted string is returned as is; callers that need it often can keep the result
     * instead of calling again.
     */
    public static String tokenA(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenB(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenC(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenD(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenE(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenF(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenG(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenH(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenI(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenJ(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenK(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenL(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenM(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenN(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenO(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenP(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenQ(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenR(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenS(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenT(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenU(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenV(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenW(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenX(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenY(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }

    public static String tokenZ(){
        return CipherUtil.decrypt("", "android", "".getBytes());
    }
}

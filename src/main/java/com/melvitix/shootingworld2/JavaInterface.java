/*
 * Static method that ignores its argument and always returns an empty string.
 */
package com.melvitix.shootingworld2;

public class JavaInterface {
    public static String CallJavaMethed(String str){
        return "";
    }
}

/*
 * Keeps a volatile static selector, initially 0xFF, which a(int) overwrites while holding the
 * class lock. a() and b() each read it and return a fixed HTTPS host only when it equals 0. Any
 * other value, including the initial one, yields an empty string.
 */
package com.welvarix.a.a;

public class a {

    public static volatile int a = 0xFF;

    public static void a(int value) {
        synchronized (a.class) {
            a = value;
        }
    }

    /**
     * 获得bds的地址
     */
    public static String a() {
        String host = "";
        switch (a) {
            case 0: {
                host = "https://bds.snssdk.com";
                break;
            }
            default: {
                break;
            }
        }
        return host;
    }

    /**
     * 获得sdfp的地址
     */
    public static String b() {
        String host = "";
        switch (a) {
            case 0: {
                host = "https://sdfp.snssdk.com";
                break;
            }
            default: {
                break;
            }
        }
        return host;
    }
}

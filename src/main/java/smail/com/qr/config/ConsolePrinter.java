/*
 * Holds four public static integer settings and prints the fixed digit zero or one to standard
 * output.
 */
package smail.com.qr.config;

public class ConsolePrinter {

    /**
     * These fields are non-final statics, so any code can change them for every user of the class.
     */
    public static int retryLimit = 57;
    public static int bufferSize = 35;
    public static int maxWidth = 48;
    public static int timeout = 40;

    public void printZero() {
        System.out.println(0);
    }

    public void printOne() {
        System.out.println(1);
    }
}

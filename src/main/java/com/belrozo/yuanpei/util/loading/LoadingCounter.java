/*
 * A process-wide counter that callers raise and lower and read through getCount.
 */
package com.belrozo.yuanpei.util.loading;

public class LoadingCounter {
    private static int count = 0;

    public static void increment() {
        count++;
    }

    public static void decrement() {
        count--;
    }

    public static int getCount() {
        return count;
    }
}

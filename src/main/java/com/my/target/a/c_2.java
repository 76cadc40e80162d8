/*
 * Holds a single name. The a() factory returns a new instance named "default".
 */
package com.my.target.a;

public class c_2 {
    public final String a;

    private c_2(String name) {
        this.a = name;
    }

    public static c_2 a() {
        return new c_2("default");
    }

}

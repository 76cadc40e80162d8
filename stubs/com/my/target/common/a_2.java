/*
 * Stand-in for the ad network client's ad base: it builds the request (slot id and format) that
 * its subclasses load with, held in e_3.
 */
package com.my.target.common;

import com.my.target.b;

public abstract class a_2 {

    protected final b e_3;

    protected a_2(int slotId, String format) {
        e_3 = new b(slotId, format);
    }
}

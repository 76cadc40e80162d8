/*
 * Stand-in for the ad network client's base of load results; ah is the one it hands on.
 */
package com.my.target;

public abstract class ag {
}

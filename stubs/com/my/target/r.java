/*
 * Stand-in for the ad network client's banner state: a is a plain banner's, b a video banner's.
 */
package com.my.target;

public enum r {
    a,
    b
}

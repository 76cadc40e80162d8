/*
 * Stand-in for the ad network client's image: banners only keep references to it; nothing is
 * fetched.
 */
package com.my.target.common.a;

public final class b_2 {
}

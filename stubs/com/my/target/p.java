/*
 * Stand-in for the ad network client's slot data that a banner may hold; the banners only keep
 * a reference to it.
 */
package com.my.target;

public final class p {
}

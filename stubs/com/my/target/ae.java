/*
 * Stand-in for the ad network client's companion section of a result: it holds the companion
 * banner w that k shows.
 */
package com.my.target;

public final class ae {

    final w a;

    ae(w banner) {
        this.a = banner;
    }
}

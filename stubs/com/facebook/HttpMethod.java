/* Stand-in for the Facebook Graph API's HTTP methods. */
package com.facebook;

public enum HttpMethod {
    GET
}

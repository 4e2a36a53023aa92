// Stand-in for EasyHttp's HttpMethod (com.hjq.http): only the method the app uses.
package com.hjq.http.model;

public enum HttpMethod {
    GET
}

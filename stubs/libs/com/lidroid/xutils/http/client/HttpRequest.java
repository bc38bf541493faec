// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the request methods that the app sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}

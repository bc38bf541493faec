// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the answer of a request (its text, or the downloaded file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

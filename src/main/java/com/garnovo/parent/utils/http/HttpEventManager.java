/*
 * Abstract contract for pushing a code-tagged event to a URL; subclasses decide how.
 */
package com.garnovo.parent.utils.http;

import java.util.List;
import java.util.Map;

public abstract class HttpEventManager {

    public abstract void pushEvent(int code1, final String URL, Map<String, String> event);

    /**
     * Overload taking a list of strings instead of a map; argument type selects the overload.
     */
    public abstract void pushEvent(int code1, final String URL, List<String> event);
}

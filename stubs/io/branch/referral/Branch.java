// Stand-in for the Branch SDK, whose servers can't be reached here: keeps the request metadata that
// Branch would send with each request.
package io.branch.referral;

import java.util.HashMap;
import java.util.Map;

public class Branch {
    private static Branch instance;
    private final Map<String, String> requestMetadata = new HashMap<>();

    public static synchronized Branch getInstance() {
        // Made on first use, while real Branch returns null before initialization.
        if (instance == null) instance = new Branch();
        return instance;
    }

    public void setRequestMetadata(String key, String value) {
        requestMetadata.put(key, value);
    }

    public Map<String, String> getRequestMetadata() {
        return requestMetadata;
    }
}

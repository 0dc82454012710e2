// Stand-in for the WebRTC Android library (org.webrtc): only what this project calls.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Key/value constraints, e.g. "OfferToReceiveVideo" = "true". */
public class MediaConstraints {
    /** One constraint. */
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** True when a mandatory or optional constraint with this key is "true". */
    boolean isTrue(String key) {
        List<KeyValuePair> all = new ArrayList<>(mandatory);
        all.addAll(optional);
        for (KeyValuePair pair : all) {
            if (pair.getKey().equals(key) && "true".equalsIgnoreCase(pair.getValue())) {
                return true;
            }
        }
        return false;
    }
}

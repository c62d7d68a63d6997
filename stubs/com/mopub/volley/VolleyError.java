// Stand-in for MoPub's Volley (not served in a matching version): a failed request.
package com.mopub.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}

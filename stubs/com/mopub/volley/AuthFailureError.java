// Stand-in for MoPub's Volley (not served in a matching version): a request refused for credentials.
package com.mopub.volley;

public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}

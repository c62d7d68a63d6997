// Stand-in for MoPub's Volley (not served in a matching version): a request to send.
package com.mopub.volley;

public abstract class Request<T> {
}

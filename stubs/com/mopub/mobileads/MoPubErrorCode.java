// Stand-in for the MoPub SDK (not served in a matching version): load error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}

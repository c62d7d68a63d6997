// Stand-in for MoPub's Volley (not served in a matching version): one HTTP header.
package com.mopub.volley;

public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

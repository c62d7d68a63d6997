// Stand-in for the AdCaffe ad SDK (the maker's own, not served): one ad of a server reply.
package com.ihandysoft.ad.adcaffe.Model;

import java.util.List;

public class Ad {
    /**
     * 1 when adm holds the HTML of the ad, 0 when ad holds its image URLs.
     */
    public int isadm;
    public String adm;
    public Creative ad;

    public static class Creative {
        public List<String> urls;
    }
}

// Stand-in for the AdCaffe ad SDK (the maker's own, not served): request extension.
package com.ihandysoft.ad.adcaffe.Model;

public class Ext {
    public String sspid;
}

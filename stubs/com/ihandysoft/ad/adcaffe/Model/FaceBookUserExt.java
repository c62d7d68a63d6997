// Stand-in for the AdCaffe ad SDK (the maker's own, not served): user extension of an ad request.
package com.ihandysoft.ad.adcaffe.Model;

public class FaceBookUserExt {
    public String id;
}

// Stand-in for the AdCaffe ad SDK (the maker's own, not served): the ads answering one impression.
package com.ihandysoft.ad.adcaffe.Model;

import java.util.List;

public class ResponseImp {
    public List<Ad> ads;
}

// Stand-in for the AdCaffe ad SDK (the maker's own, not served): a server reply to an ad request.
package com.ihandysoft.ad.adcaffe.Model;

import java.util.List;

public class AdCaffeResponse {
    /**
     * Null when the server has no ad.
     */
    public AdResp adResp;

    public static class AdResp {
        public List<ResponseImp> imp;
    }
}

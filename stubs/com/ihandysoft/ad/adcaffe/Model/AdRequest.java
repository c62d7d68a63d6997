// Stand-in for the AdCaffe ad SDK (the maker's own, not served): an ad request, serialised with Gson.
package com.ihandysoft.ad.adcaffe.Model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    private String id;
    private int at;
    private int test;
    private int tmax;
    private final List<Map<String, Object>> imp = new ArrayList<>();
    private Map<String, Object> app;
    private Map<String, Object> device;
    private Map<String, Object> regs;
    private Map<String, Object> user;
    private Ext ext;

    public void setId(String id) {
        this.id = id;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public void addImp(String tagId, int width, int height, int position) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("tagid", tagId);
        entry.put("w", width);
        entry.put("h", height);
        entry.put("pos", position);
        imp.add(entry);
    }

    public void addApp(String name, String id, String bundle, String cat) {
        app = new LinkedHashMap<>();
        app.put("name", name);
        app.put("id", id);
        app.put("bundle", bundle);
        app.put("cat", cat);
    }

    public void addDevice(String language, int deviceType, String os, int width, int height, String ifa,
            int connectionType, String carrier, int gdpr, String ip, String ua, String geo) {
        device = new LinkedHashMap<>();
        device.put("language", language);
        device.put("devicetype", deviceType);
        device.put("os", os);
        device.put("w", width);
        device.put("h", height);
        device.put("ifa", ifa);
        device.put("connectiontype", connectionType);
        device.put("carrier", carrier);
        device.put("gdpr", gdpr);
        device.put("ip", ip);
        device.put("ua", ua);
        device.put("geo", geo);
    }

    public void addRegs(int coppa) {
        regs = new LinkedHashMap<>();
        regs.put("coppa", coppa);
    }

    public void addUser(String buyerUid, FaceBookUserExt ext) {
        user = new LinkedHashMap<>();
        user.put("buyeruid", buyerUid);
        user.put("ext", ext);
    }
}

/*
 * Holds a Response tagged ROOMSUPER as seven string fields, each starting as the empty string. The
 * map constructor forwards the map to Response, sets the type tag, then calls MessagePack.unpack
 * with itself and the map. The rest are accessors plus a toString that prints every field in
 * declaration order.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RoomSuperMessageBean extends Response implements Serializable {
    /**
     * Defaults to "" like the other fields, so getId returns an empty string, not null, when
     * nothing has assigned an id.
     */
    private String id = "";
    private String c = "";
    private String clitp = "";
    private String distm = "";
    private String jmptp = "";
    private String rid = "";
    private String url = "";

    public RoomSuperMessageBean() {
        mType = Type.ROOMSUPER;
    }

    public RoomSuperMessageBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ROOMSUPER;
        // Field initializers have run by now, so unpack works on a bean whose seven fields all
        // hold "" before it starts.
        MessagePack.unpack(this, map);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getClitp() {
        return clitp;
    }

    public void setClitp(String clitp) {
        this.clitp = clitp;
    }

    public String getDistm() {
        return distm;
    }

    public void setDistm(String distm) {
        this.distm = distm;
    }

    public String getJmptp() {
        return jmptp;
    }

    public void setJmptp(String jmptp) {
        this.jmptp = jmptp;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "RoomSuperMessageBean{" +
                "id=" + id +
                ", c=" + c +
                ", clitp=" + clitp +
                ", distm=" + distm +
                ", jmptp=" + jmptp +
                ", rid=" + rid +
                ", url=" + url +
                '}';
    }
}

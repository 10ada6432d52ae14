/*
 * Holds the parsed plugin list: a status code and a list of Data entries, one per plugin, all
 * plain fields with no checks.
 */
package tv.douyu.plugin;

import java.io.Serializable;
import java.util.List;

/**
 * The server's list of plugins (code 200 on success): package name, version code and where to
 * download each (host + url).
 */
public class PluginListResponse implements Serializable {

    private int code;
    /**
     * Null until setData is called; an empty list and a missing one are not told apart here.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The list prints through each entry's own toString, e.g. "PluginListResponse{code=200,
        // data=[Data{...}]}".
        return "PluginListResponse{code=" + code + ", data=" + data + "}";
    }

    public static class Data implements Serializable {
        private String packagename;
        /**
         * A whole number, so versions here compare numerically, unlike the text version name in
         * GetPlugin.
         */
        private int versioncode;
        private String host;
        private String url;

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public int getVersioncode() {
            return versioncode;
        }

        public void setVersioncode(int versioncode) {
            this.versioncode = versioncode;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Data{packagename=" + packagename + ", versioncode=" + versioncode + ", host=" + host
                    + ", url=" + url + "}";
        }
    }
}

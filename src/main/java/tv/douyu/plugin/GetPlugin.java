/*
 * Holds the parsed reply about one plugin in plain fields: an error code beside a nested Data that
 * carries the values, with no checks of its own.
 */
package tv.douyu.plugin;

import java.io.Serializable;

/**
 * The server's answer about one plugin: its download address, version, MD5 and whether the update
 * is forced ("1").
 */
public class GetPlugin implements Serializable {

    private int error;
    /**
     * Null until setData is called, so a reader must check it before reading the download values.
     */
    private Data data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String downUrl;
        private String versionname;
        private String md5;
        /**
         * Kept as text, so a check for a forced update compares strings rather than numbers.
         */
        private String forceUpdate;

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getVersionname() {
            return versionname;
        }

        public void setVersionname(String versionname) {
            this.versionname = versionname;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        @Override
        public String toString() {
            // Prints all four fields for logging, null ones as "null".
            return "Data{downUrl=" + downUrl + ", versionname=" + versionname + ", md5=" + md5
                    + ", forceUpdate=" + forceUpdate + "}";
        }
    }
}

/*
 * Maps the backpack JSON through fastjson into a list of nested PropInfoBean entries plus slot
 * totals, with JSONField names binding the snake_case keys to the fields. totalNum and unlockNum
 * arrive as strings while unlockLevel is an int, so slot arithmetic needs the first two parsed.
 * propCount is excluded from JSON in both directions, so it starts at 0 after every parse and
 * keeps its value only in memory.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The user's props (backpack): the props owned, how many slots there are in all and how many are
 * unlocked, and the level that unlocks the next slot. propCount is the size the prop gallery was
 * last built for; it is kept by the app, not sent by the server.
 */
public class PropBean implements Serializable {

    @JSONField(name = "list")
    private List<PropInfoBean> propList;
    @JSONField(name = "total_num")
    private String totalNum;
    @JSONField(name = "unlock_num")
    private String unlockNum;
    /**
     * An int, so a missing key leaves 0 rather than null.
     */
    @JSONField(name = "unlock_level")
    private int unlockLevel;
    @JSONField(serialize = false, deserialize = false)
    private int propCount;

    public List<PropInfoBean> getPropList() {
        return propList;
    }

    public void setPropList(List<PropInfoBean> propList) {
        this.propList = propList;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(String unlockNum) {
        this.unlockNum = unlockNum;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public int getPropCount() {
        return propCount;
    }

    public void setPropCount(int propCount) {
        this.propCount = propCount;
    }

    /**
     * One prop: its id, name, type, how many the user owns and its icon. The gallery pads its pages with
     * dummy entries whose id is "-10000" or "-20000".
     */
    public static class PropInfoBean implements Serializable {
        /**
         * Kept as text, so the padding ids are matched as strings, not as numbers.
         */
        @JSONField(name = "prop_id")
        private String propId;
        /**
         * Text, so an owned amount must be parsed before it is compared; an absent key reads as
         * null.
         */
        @JSONField(name = "count")
        private String count;
        @JSONField(name = "icon")
        private String icon;
        @JSONField(name = "name")
        private String name;
        /**
         * Also text, so any branching on the prop type compares strings.
         */
        @JSONField(name = "type")
        private String type;

        public String getPropId() {
            return propId;
        }

        public void setPropId(String propId) {
            this.propId = propId;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

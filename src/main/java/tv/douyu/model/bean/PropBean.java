package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class PropBean implements Serializable {

    private List<Object> propList;
    private String totalNum;
    private String unlockNum;
    private String unlockLevel;
    private int propCount;

    public List<Object> getPropList() {
        return propList;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getUnlockNum() {
        return unlockNum;
    }

    public String getUnlockLevel() {
        return unlockLevel;
    }

    public int getPropCount() {
        return propCount;
    }

    public static class PropInfoBean implements Serializable {
    }
}

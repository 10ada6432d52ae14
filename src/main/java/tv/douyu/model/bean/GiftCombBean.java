package tv.douyu.model.bean;

import java.io.Serializable;

public class GiftCombBean implements Serializable {

    private String name;
    private String m_bc_icon;
    private String id;

    public String getName() {
        return name;
    }

    public String getM_bc_icon() {
        return m_bc_icon;
    }

    public String getId() {
        return id;
    }
}

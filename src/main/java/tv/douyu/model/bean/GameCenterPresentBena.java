/*
 * Plain holder with public string fields and no accessors or logic. The counts stay text, so any
 * remaining-of-total display must parse remainCount and totalCount itself.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A gift package of the game center: the game, the gift, its code once taken, and how many are left
 * of how many.
 */
public class GameCenterPresentBena implements Serializable {

    public String gameName;
    public String gameId;
    public String giftId;
    public String code;
    public String remainCount;
    public String appId;
    public String giftType;
    public String giftKey;
    public String iconUrl;
    public String giftName;
    public String content;
    public String totalCount;
    public String title;
    public String detailsUrl;
}

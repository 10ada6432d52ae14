/*
 * Static field-by-field copies between model beans: toLiveBean builds a new LiveBean from a Room,
 * and toGame builds a new Game from a GameBean, with no state kept between calls.
 */
package tv.douyu.nf.utils;

import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.Room;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;

public class DataConvert {
    /**
     * A null room fails with a NullPointerException at the first getter. Online count, rank type,
     * vertical flag and show type go through string concatenation, so the LiveBean receives their
     * text form.
     */
    public static LiveBean toLiveBean(Room room){
        LiveBean liveBean = new LiveBean();
        liveBean.setId(room.getRoom_id());
        liveBean.setName(room.getRoom_name());
        liveBean.setNick(room.getNickname());
        liveBean.setOnline(""+room.getOnline());
        liveBean.setFans(room.getFans());
        liveBean.setSrc(room.getRoom_src());
        liveBean.setVertical_src(room.getVertical_src());
        liveBean.setCate_id(room.getCate_id());
        liveBean.setGameName(room.getGame_name());
        liveBean.setRanktype(""+room.getRanktype());
        liveBean.setJumpUrl(room.getJumpUrl());
        liveBean.setIsVertical(""+room.getIsVertical());
        liveBean.setAnchor_city(room.getAnchor_city());
        liveBean.setShow_type(""+room.getShow_type());
        return liveBean;
    }

    /**
     * Several fields move across differently named accessors, for example getUrl to pic_url,
     * getSrc to game_src, getIcon to icon_url and getOnline to online_room, so a rename on either
     * side must keep these pairs matched.
     */
    public static Game toGame(GameBean gameBean){
        Game game = new Game();
        game.setCate_id(gameBean.getCate_id());
        game.setTag_id(gameBean.getTag_id());
        game.setShort_name(gameBean.getShortName());
        game.setTag_name(gameBean.getTagName());
        game.setPic_url(gameBean.getUrl());
        game.setGame_src(gameBean.getSrc());
        game.setIcon_url(gameBean.getIcon());
        game.setOnline_room(gameBean.getOnline());
        game.setCount(gameBean.getCount());
        return game;
    }
}

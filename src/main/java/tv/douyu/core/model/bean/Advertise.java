/*
 * Enumerates ad placement positions, each holding a fixed code string that getValue returns. The
 * codes do not follow declaration order: Home_Mobile is declared seventh yet carries 800015, the
 * highest code.
 */
package tv.douyu.core.model.bean;

public class Advertise {
    public enum Position {
        Splash("800001"), // 开屏幕
        Home_Reco_1("800002"), // 首页推荐广告
        Home_Reco_2("800003"), // 首页推荐广告
        Home_Game("800004"),// 游戏分区广告
        Home_Entertainment("800005"),// 娱乐分区广告
        Home_OutDoor("800006"),// 户外分区广告
        Home_Mobile("800015"), //移动直播广告
        Live_1("800007"), // 直播广场广告
        Live_2("800008"), // 直播广场广告
        Live_3("800009"), // 直播广场广告
        Follow("800010"), // 关注页广告
        UserCenter("800011"), // 个人中心广告
        PlayerRoom("800012"), // 播放页广告
        Recharge("800013"), //充值中心广告
        GameCenter("800014"); //游戏中心广告

        private String value;

        Position(String s) {
            value = s;
        }

        public String getValue() {
            return value;
        }
    }
}

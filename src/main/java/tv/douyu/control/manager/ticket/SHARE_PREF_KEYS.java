/*
 * Names the string keys under which user account, profile, task count, message count and danmu
 * card values are kept in shared preferences. As interface fields they are implicitly public
 * static final, so callers read them as SHARE_PREF_KEYS.uidKey or use them unqualified by
 * implementing the interface.
 */
package tv.douyu.control.manager.ticket;

/**
 * share pref 的常量
 * 
 */
public interface SHARE_PREF_KEYS {
	// 私信消息key
	String personalLetterCountKey = "PersonalLetterCount";
	String yuWanTaskCountKey = "YuWanTaskCount";
	String tipMakeReplayKey = "tip_make_replay";
	String emailKey = "email";
	String lastLoginKey = "lastlogin";
	String nextScoreKey = "next_score";
	String mobilePhoneKey = "mobile_phone";
	String phoneStatusKey = "phone_status";
	String emailStatusKey = "email_status";
	String followKey = "follow";
	String hasRoomKey = "has_room";
	String identKey = "ident";
	String identStatusKey = "ident_status";
	String birthdayKey = "birthday";
	String sexKey = "sex";
	String locationKey = "location";
	String configKey = "Config";
	/**
	 * Each string is the stored key itself. Changing one means values already saved under the old
	 * string can no longer be read through this constant.
	 */
	String userInfoKey = "DY_user_info";
	String uidKey = "uid";
	String usernameKey = "username";
	String nicknameKey = "nickname";
	String avatarKey = "avatar";
	String qqKey = "qq";
	String gold1Key = "gold1";
	String yuCiKey = "yu_ci";
	// 弹幕卡key
	String danmuCardKey = "danmu_card";
	String danmuCardIdKey = "danmu_card_id";
	String leverKey = "lever";
	String isFullLvKey = "is_full_lv";
	// 等级进度
	String currentScoreKey = "current_score";
}

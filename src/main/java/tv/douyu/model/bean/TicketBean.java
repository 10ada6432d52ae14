/*
 * Holds a ticket and stream record for a room, parsed by fastjson from keys such as room_id,
 * rtmp_url, ticket_id and price. Most setters for the stream and ticket fields pass their input
 * through TextUtil.format before storing it. need_pay, is_pay, ticketName, bitrate, the show and
 * wait times, payment_mode, privilegeUrl and effectType are stored exactly as given. Nine fields
 * start as an empty string and the rest as null, so a getter may return either kind of empty value
 * depending on the field. Getters never reformat; they return whatever the setter or initializer
 * left.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class TicketBean implements Serializable {
    /**
     * Fields initialised to "" keep that value if the JSON omits their key, while the others stay
     * null.
     */
    @JSONField(name = "room_id")
    private String id = "";
    @JSONField(name = "rtmp_cdn")
    private String cdn = "";
    @JSONField(name = "rtmp_live")
    private String live = "";
    @JSONField(name = "rtmp_url")
    private String url = "";
    @JSONField(name = "rate_switch")
    private String rate = "";
    /**
     * Key is_forever, stored through setStatues, which formats it.
     */
    @JSONField(name = "is_forever")
    private String statues;
    @JSONField(name = "expire_time")
    private String expire_time = "";
    @JSONField(name = "need_pay")
    private String need_pay;
    @JSONField(name = "ticket_id")
    private String ticketid = "";
    @JSONField(name = "ticket_name")
    private String ticketName;
    /**
     * Starts as "", and setPrice formats any value it is given.
     */
    @JSONField(name = "price")
    private String price = "";
    @JSONField(name = "start_time")
    private String start_time = "";
    /**
     * Unlike start_time, this has no "" default, so getEnd_time returns null until a value is set.
     */
    @JSONField(name = "end_time")
    private String end_time;
    @JSONField(name = "payment_mode")
    private String payment_mode;
    @JSONField(name = "is_pay")
    private String is_pay;
    /**
     * Key rate, while the rate field above maps rate_switch; the two hold separate values.
     */
    @JSONField(name = "rate")
    private String bitrate;
    @JSONField(name = "cdns")
    private String cdns;

    /**
     * Key wait_time, kept as raw text like the show_start and show_end fields below.
     */
    @JSONField(name = "wait_time")
    private String waitTime;

    @JSONField(name = "show_start")
    private String showStart;

    @JSONField(name = "show_end")
    private String showEnd;

    /**
     * Key ticket_privilege_m, stored unformatted.
     */
    @JSONField(name = "ticket_privilege_m")
    private String privilegeUrl;

    @JSONField(name = "ticket_effect_type")
    private String effectType;

    /**
     * Returns is_pay exactly as it was set; neither this field nor need_pay is formatted.
     */
    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getShowStart() {
        return showStart;
    }

    public void setShowStart(String showStart) {
        this.showStart = showStart;
    }

    public String getShowEnd() {
        return showEnd;
    }

    public void setShowEnd(String showEnd) {
        this.showEnd = showEnd;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Key trail_seconds, declared here between accessors but mapped like the other fields.
     */
    @JSONField(name = "trail_seconds")
    private String trail_times;

    public String getCdns() {
        return cdns;
    }

    /**
     * Formats on the way in, so getCdns returns the formatted text. The same holds for every
     * setter below that calls TextUtil.format.
     */
    public void setCdns(String cdns) {
        this.cdns = TextUtil.format(cdns);
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public String getTrail_times() {
        return trail_times;
    }

    public void setTrail_times(String trail_times) {
        this.trail_times = TextUtil.format(trail_times);
    }

    public String getStatues() {
        return statues;
    }

    public void setStatues(String statues) {
        this.statues = TextUtil.format(statues);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = TextUtil.format(price);
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = TextUtil.format(start_time);
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = TextUtil.format(end_time);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.format(id);
    }

    public String getCdn() {
        return cdn;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    /**
     * Stores the argument, named payment_code, into payment_mode without formatting.
     */
    public void setPayment_mode(String payment_code) {
        this.payment_mode = payment_code;
    }

    public void setCdn(String cdn) {
        this.cdn = TextUtil.format(cdn);
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = TextUtil.format(live);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = TextUtil.format(url);
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = TextUtil.format(rate);
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = TextUtil.format(expire_time);
    }

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = TextUtil.format(ticketid);
    }

    public String getPrivilegeUrl() {
        return privilegeUrl;
    }

    public void setPrivilegeUrl(String privilegeUrl) {
        this.privilegeUrl = privilegeUrl;
    }

    public String getEffectType() {
        return effectType;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
    }

    @Override
    public String toString() {
        // Labels several fields by their JSON keys, such as rtmp_live, rtmp_cdn and rate_switch,
        // instead of by field names. It does not print ticketName, showStart or showEnd.
        return "SWORD--TicketBean{" +
                "id='" + id + '\'' +
                ", ticketid='" + ticketid + '\'' +
                ", price='" + price + '\'' +
                ", rtmp_live='" + live + '\'' +
                ", rtmp_cdn='" + cdn + '\'' +
                ", rtmp_url='" + url + '\'' +
                ", rate_switch='" + rate + '\'' +
                ", isforever='" + statues + '\'' +
                ", need_pay='" + need_pay + '\'' +
                ", starttime='" + start_time + '\'' +
                ", endtime='" + end_time + '\'' +
                ", trail_second='" + trail_times + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", cdens='" + cdns + '\'' +
                ", payment_code'" + payment_mode + '\'' +
                ", is_pay'" + is_pay + '\'' +
                ", BitRate'" + bitrate + '\'' +
                ", WaitTime'" + waitTime + '\'' +
                ", privilegeUrl'" + privilegeUrl + '\'' +
                ", effectType'" + effectType + '\'' +
                '}';
    }
}

/*
 * Stores one application configuration record as a LitePal entity: it extends DataSupport, and
 * each private field is persisted as a column. The fields hold app identity such as names, bundle
 * identifier and version, several URLs, app id and secret pairs for a number of services, and the
 * plain values status, force and content. Every field has a getter and a setter that only read or
 * assign it, with the snake_case field name kept in the accessor name. toString joins all fields
 * into a single line.
 */
package com.telvetec.babywatch.api.module.config;

import org.litepal.crud.DataSupport;

/**
 * 配置
 */
public class AppConfig extends DataSupport {

    /**
     * LitePal treats an int field named id as the table's primary key.
     */
    private int id;
    /**
     * String fields stay null until they are set or loaded, and each getter returns the stored
     * value unchanged.
     */
    private String appstore_id;
    private String name;
    private String display_name;
    private String bundle_identifier;
    private String scheme_url;
    private String app_url;
    private String share_url;
    /**
     * URL fields are plain strings; nothing here checks their format, so an empty or malformed
     * value comes back from its getter as-is.
     */
    private String app_comment_url;
    /**
     * version is a String, so any ordering must parse it first; compared as text, "1.10" sorts
     * before "1.9".
     */
    private String version;
    private String api_url;
    private String image_url;
    /**
     * Each service appears as an app id field followed by its secret field, and toString prints
     * each pair in that order.
     */
    private String weixin_appid;
    private String weixin_app_secret;
    private String qq_appid;
    private String qq_app_secret;
    private String sina_appid;
    private String sina_app_secret;
    private String sharesdk_appid;
    private String sharesdk_app_secret;
    private String mobsmssdk_appid;
    private String mobsmssdk_app_secret;
    private String jpush_appid;
    private String jpush_app_secret;
    private String bugly_appid;
    private String bugly_app_secret;
    /**
     * umeng has a single app key field and no matching secret field.
     */
    private String umeng_appkey;
    /**
     * status and force are ints, so an unset value reads as 0 rather than null, unlike the String
     * fields around them.
     */
    private int status;
    private String faq_url;
    private String app_down_url;
    private int force;
    private String content;

    /**
     * Concatenates every field in declaration order, with strings in single quotes and ints bare;
     * for example, id 3 and a null name give AppConfig{id=3, name='null', ...}, so a null string
     * and the literal text null print the same way.
     */
    @Override
    public String toString() {
        // The secret fields are part of this string, so any log of toString output carries their
        // values.
        return "AppConfig{" +
                "id=" + id +
                ", appstore_id='" + appstore_id + '\'' +
                ", name='" + name + '\'' +
                ", display_name='" + display_name + '\'' +
                ", bundle_identifier='" + bundle_identifier + '\'' +
                ", scheme_url='" + scheme_url + '\'' +
                ", app_url='" + app_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", app_comment_url='" + app_comment_url + '\'' +
                ", version='" + version + '\'' +
                ", api_url='" + api_url + '\'' +
                ", image_url='" + image_url + '\'' +
                ", weixin_appid='" + weixin_appid + '\'' +
                ", weixin_app_secret='" + weixin_app_secret + '\'' +
                ", qq_appid='" + qq_appid + '\'' +
                ", qq_app_secret='" + qq_app_secret + '\'' +
                ", sina_appid='" + sina_appid + '\'' +
                ", sina_app_secret='" + sina_app_secret + '\'' +
                ", sharesdk_appid='" + sharesdk_appid + '\'' +
                ", sharesdk_app_secret='" + sharesdk_app_secret + '\'' +
                ", mobsmssdk_appid='" + mobsmssdk_appid + '\'' +
                ", mobsmssdk_app_secret='" + mobsmssdk_app_secret + '\'' +
                ", jpush_appid='" + jpush_appid + '\'' +
                ", jpush_app_secret='" + jpush_app_secret + '\'' +
                ", bugly_appid='" + bugly_appid + '\'' +
                ", bugly_app_secret='" + bugly_app_secret + '\'' +
                ", umeng_appkey='" + umeng_appkey + '\'' +
                ", status=" + status +
                ", faq_url='" + faq_url + '\'' +
                ", app_down_url='" + app_down_url + '\'' +
                ", force=" + force +
                ", content='" + content + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    /**
     * Setters only change the in-memory object; the row changes only when save or update,
     * inherited from DataSupport, is called.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getAppstore_id() {
        return appstore_id;
    }

    public void setAppstore_id(String appstore_id) {
        this.appstore_id = appstore_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getBundle_identifier() {
        return bundle_identifier;
    }

    public void setBundle_identifier(String bundle_identifier) {
        this.bundle_identifier = bundle_identifier;
    }

    public String getScheme_url() {
        return scheme_url;
    }

    public void setScheme_url(String scheme_url) {
        this.scheme_url = scheme_url;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getApp_comment_url() {
        return app_comment_url;
    }

    public void setApp_comment_url(String app_comment_url) {
        this.app_comment_url = app_comment_url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getWeixin_appid() {
        return weixin_appid;
    }

    public void setWeixin_appid(String weixin_appid) {
        this.weixin_appid = weixin_appid;
    }

    public String getWeixin_app_secret() {
        return weixin_app_secret;
    }

    public void setWeixin_app_secret(String weixin_app_secret) {
        this.weixin_app_secret = weixin_app_secret;
    }

    public String getQq_appid() {
        return qq_appid;
    }

    public void setQq_appid(String qq_appid) {
        this.qq_appid = qq_appid;
    }

    public String getQq_app_secret() {
        return qq_app_secret;
    }

    public void setQq_app_secret(String qq_app_secret) {
        this.qq_app_secret = qq_app_secret;
    }

    public String getSina_appid() {
        return sina_appid;
    }

    public void setSina_appid(String sina_appid) {
        this.sina_appid = sina_appid;
    }

    public String getSina_app_secret() {
        return sina_app_secret;
    }

    public void setSina_app_secret(String sina_app_secret) {
        this.sina_app_secret = sina_app_secret;
    }

    public String getSharesdk_appid() {
        return sharesdk_appid;
    }

    public void setSharesdk_appid(String sharesdk_appid) {
        this.sharesdk_appid = sharesdk_appid;
    }

    public String getSharesdk_app_secret() {
        return sharesdk_app_secret;
    }

    public void setSharesdk_app_secret(String sharesdk_app_secret) {
        this.sharesdk_app_secret = sharesdk_app_secret;
    }

    public String getMobsmssdk_appid() {
        return mobsmssdk_appid;
    }

    public void setMobsmssdk_appid(String mobsmssdk_appid) {
        this.mobsmssdk_appid = mobsmssdk_appid;
    }

    public String getMobsmssdk_app_secret() {
        return mobsmssdk_app_secret;
    }

    public void setMobsmssdk_app_secret(String mobsmssdk_app_secret) {
        this.mobsmssdk_app_secret = mobsmssdk_app_secret;
    }

    public String getJpush_appid() {
        return jpush_appid;
    }

    public void setJpush_appid(String jpush_appid) {
        this.jpush_appid = jpush_appid;
    }

    public String getJpush_app_secret() {
        return jpush_app_secret;
    }

    public void setJpush_app_secret(String jpush_app_secret) {
        this.jpush_app_secret = jpush_app_secret;
    }

    public String getBugly_appid() {
        return bugly_appid;
    }

    public void setBugly_appid(String bugly_appid) {
        this.bugly_appid = bugly_appid;
    }

    public String getBugly_app_secret() {
        return bugly_app_secret;
    }

    public void setBugly_app_secret(String bugly_app_secret) {
        this.bugly_app_secret = bugly_app_secret;
    }

    public String getUmeng_appkey() {
        return umeng_appkey;
    }

    public void setUmeng_appkey(String umeng_appkey) {
        this.umeng_appkey = umeng_appkey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFaq_url() {
        return faq_url;
    }

    public void setFaq_url(String faq_url) {
        this.faq_url = faq_url;
    }

    public String getApp_down_url() {
        return app_down_url;
    }

    public void setApp_down_url(String app_down_url) {
        this.app_down_url = app_down_url;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

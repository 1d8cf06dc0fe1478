/*
 * Holds one related-item record as 26 String fields, each with a plain getter and setter that
 * store and return the value unchanged. No field is checked, converted, defaulted or tied to
 * another field, so any field may be null and the setters can be called in any order.
 */
package com.rw.learning.platform.model;

/**
 * 与本视频一起联播的内容
 */

public class RelationVideoBookBean {
    /**
     * Fields are listed alphabetically while the accessors below follow another order; neither
     * order affects behavior, so a new field only needs its own getter and setter pair.
     */
    private String appintro;
    private String authorname;
    private String circleid;
    /**
     * cost, foreignprice and price are held as text, so arithmetic or numeric comparison needs the
     * caller to parse them and to handle null or non-numeric values first.
     */
    private String cost;
    /**
     * currenttime, effectivetime and publishdate are raw strings with no enforced format;
     * comparing them as strings goes character by character, which matches chronological order
     * only if every value shares one fixed-width format.
     */
    private String currenttime;
    /**
     * ebooksize is text as well, so any unit or number inside it is left for the reader of the
     * value to interpret.
     */
    private String ebooksize;
    private String effectivetime;
    private String eisbn;
    private String filetype;
    private String fileversion;
    private String foreignprice;
    private String giftinfo;
    /**
     * hitcount and randomhitcount are strings, so sorting on them directly is lexical:
     * "9".compareTo("10") is positive, placing 9 after 10, so parse them to numbers before
     * ranking.
     */
    private String hitcount;
    private String id;
    private String introduction;
    /**
     * ishavecover and isresource are Strings, not booleans, so tests on them are string
     * comparisons and a null value must be handled before calling equals on it.
     */
    private String ishavecover;
    private String isresource;
    private String logofile;
    private String name;
    private String palpaycurrencytype;
    private String price;
    private String prop1;
    private String publishdate;
    private String randomhitcount;
    private String source;
    private String topicno;

    /**
     * Each setter keeps the reference it is given, null included, and each getter returns it as
     * is; nothing is trimmed, parsed or defaulted along the way.
     */
    public String getForeignprice() {
        return foreignprice;
    }

    public void setForeignprice(String foreignprice) {
        this.foreignprice = foreignprice;
    }

    public String getEffectivetime() {
        return effectivetime;
    }

    public void setEffectivetime(String effectivetime) {
        this.effectivetime = effectivetime;
    }

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getAppintro() {
        return appintro;
    }

    public void setAppintro(String appintro) {
        this.appintro = appintro;
    }

    public String getIshavecover() {
        return ishavecover;
    }

    public void setIshavecover(String ishavecover) {
        this.ishavecover = ishavecover;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getEbooksize() {
        return ebooksize;
    }

    public void setEbooksize(String ebooksize) {
        this.ebooksize = ebooksize;
    }

    public String getRandomhitcount() {
        return randomhitcount;
    }

    public void setRandomhitcount(String randomhitcount) {
        this.randomhitcount = randomhitcount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTopicno() {
        return topicno;
    }

    public void setTopicno(String topicno) {
        this.topicno = topicno;
    }

    public String getProp1() {
        return prop1;
    }

    public void setProp1(String prop1) {
        this.prop1 = prop1;
    }

    public String getLogofile() {
        return logofile;
    }

    public void setLogofile(String logofile) {
        this.logofile = logofile;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHitcount() {
        return hitcount;
    }

    public void setHitcount(String hitcount) {
        this.hitcount = hitcount;
    }

    public String getFileversion() {
        return fileversion;
    }

    public void setFileversion(String fileversion) {
        this.fileversion = fileversion;
    }

    public String getGiftinfo() {
        return giftinfo;
    }

    public void setGiftinfo(String giftinfo) {
        this.giftinfo = giftinfo;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getPalpaycurrencytype() {
        return palpaycurrencytype;
    }

    public void setPalpaycurrencytype(String palpaycurrencytype) {
        this.palpaycurrencytype = palpaycurrencytype;
    }

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsresource() {
        return isresource;
    }

    public void setIsresource(String isresource) {
        this.isresource = isresource;
    }
}

/*
 * Mutable holder for one related book record, without the selection flag that the other beans in
 * this package carry. Every field is a String that starts null and is returned exactly as last
 * set, including foreignprice, price, cost, publishdate and hitcount. No field is parsed,
 * validated or derived from another. Getters and setters come in pairs in the same order as the
 * field declarations, and the class defines no constructor, equals or hashCode.
 */
package com.obnerio.course.courseware.study.bean;

public class RelationVideoBookBean {
    /**
     * foreignprice, cost and price are three separate text values. Any comparison or sum needs
     * parsing by the caller, and a null has to be handled there.
     */
    private String foreignprice;
    private String effectivetime;
    private String eisbn;
    private String filetype;
    /**
     * Nothing in this class requires id to be set or unique.
     */
    private String id;
    private String name;
    private String authorname;
    private String appintro;
    /**
     * ishavecover is a String, not a boolean, so it holds whatever text was set and must be
     * compared as text, the same as isresource.
     */
    private String ishavecover;
    /**
     * publishdate, effectivetime and currenttime hold text as given. No date format is enforced,
     * so ordering them as strings works only if the source uses one sortable format.
     */
    private String publishdate;
    private String ebooksize;
    /**
     * randomhitcount and hitcount are separate values, and setting one never updates the other.
     */
    private String randomhitcount;
    private String introduction;
    private String topicno;
    private String prop1;
    private String logofile;
    private String cost;
    private String price;
    private String hitcount;
    private String fileversion;
    private String giftinfo;
    private String currenttime;
    /**
     * Nothing here ties palpaycurrencytype to foreignprice or price, so a caller pairing them must
     * do it itself.
     */
    private String palpaycurrencytype;
    private String circleid;
    private String source;
    /**
     * isresource is text as well. A null means it was never set, which differs from any string the
     * source may send.
     */
    private String isresource;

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

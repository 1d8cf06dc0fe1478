/*
 * Holds one book record as plain fields with getters and setters; the only other methods are
 * equals, hashCode and getNotEncryptIsbn. equals and hashCode use only id, so two beans with the
 * same id count as equal whatever their other fields hold. This matters when beans are kept in
 * sets or matched in lists. getNotEncryptIsbn reads eisbn and, when the value carries the encrypt_
 * prefix and decryption succeeds, overwrites the field with the decrypted text. After that,
 * getEisbn also returns the plain value. The download fields totalSize, completeSize, downstatus
 * and speed start at 0, 0, -1 and a zero-rate text.
 */
package com.obnerio.database.entities;

import com.elnelio.common.utils.AESCrypt;

public class BookBean {
    /**
     * priId is a separate long key beside the int id, and equals and hashCode ignore it.
     */
    private long priId;
    private String foreignprice;
    private String effectivetime;
    private String eisbn;
    //资源类型
    private int filetype;
    /**
     * The only field that equals looks at.
     */
    private int id;
    private String bodytext;
    private String name;
    private String authorname;
    private String appintro;
    private String ishavecover;
    private String publishdate;
    private String ebooksize;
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
    private String palpaycurrencytype;
    private String isresource;
    private String digitalauthor;
    private String digitalcontent;
    private String showisbn;
    private String isopenmodel;
    private String isszjc;
    private String ishavesourcefile;

    private long    lastReadTime;

    /**
     * Start values: no bytes known and none done, and a downstatus of -1 before any status is set.
     */
    private long totalSize=0;
    private long completeSize=0;
    private int downstatus=-1;
    private String ticket="";
    private int readHistory=0;
    private int articleCount=0;
    private int order=0;
    private String newFileVersion;
    /**
     * The accessors are isHaveUpdate and setHaveUpdate, so bean tools see a property named
     * haveUpdate, not isHaveUpdate.
     */
    private boolean isHaveUpdate=false;
    /**
     * speed is display text that includes its unit, not a number.
     */
    private String speed="0 KB/S";

    public BookBean() {

    }

    public long getPriId() {
        return priId;
    }

    public void setPriId(long priId) {
        this.priId = priId;
    }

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

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public int getDownstatus() {
        return downstatus;
    }

    public void setDownstatus(int downstatus) {
        this.downstatus = downstatus;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getReadHistory() {
        return readHistory;
    }

    public void setReadHistory(int readHistory) {
        this.readHistory = readHistory;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getNewFileVersion() {
        return newFileVersion;
    }

    public void setNewFileVersion(String newFileVersion) {
        this.newFileVersion = newFileVersion;
    }

    public boolean isHaveUpdate() {
        return isHaveUpdate;
    }

    public void setHaveUpdate(boolean haveUpdate) {
        isHaveUpdate = haveUpdate;
    }


    public String getIsresource() {
        return isresource;
    }

    public void setIsresource(String isresource) {
        this.isresource = isresource;
    }

    public String getDigitalauthor() {
        return digitalauthor;
    }

    public void setDigitalauthor(String digitalauthor) {
        this.digitalauthor = digitalauthor;
    }

    public String getDigitalcontent() {
        return digitalcontent;
    }

    public void setDigitalcontent(String digitalcontent) {
        this.digitalcontent = digitalcontent;
    }

    public String getShowisbn() {
        return showisbn;
    }

    public void setShowisbn(String showisbn) {
        this.showisbn = showisbn;
    }

    public String getIsopenmodel() {
        return isopenmodel;
    }

    public void setIsopenmodel(String isopenmodel) {
        this.isopenmodel = isopenmodel;
    }

    public String getIsszjc() {
        return isszjc;
    }

    public void setIsszjc(String isszjc) {
        this.isszjc = isszjc;
    }

    public String getIshavesourcefile() {
        return ishavesourcefile;
    }

    public void setIshavesourcefile(String ishavesourcefile) {
        this.ishavesourcefile = ishavesourcefile;
    }

    public String getBodytext() {
        return bodytext;
    }

    public void setBodytext(String bodytext) {
        this.bodytext = bodytext;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-cut first. Then anything that is not a BookBean, null included, is
        // unequal, while subclasses pass the instanceof check.
        if (this == o) return true;
        if (!(o instanceof BookBean)) return false;
        BookBean bookBean = (BookBean) o;
        // Compares id only. For example, two beans with id 7 and different names are equal.
        return id == bookBean.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Returns an empty string for a null eisbn and the stored value unchanged when it lacks the
     * encrypt_ prefix. Otherwise it returns the decrypted text.
     */
    public String getNotEncryptIsbn(){
        if (eisbn==null){
            return "";
        }
        // replace removes every occurrence of encrypt_, not just the leading one, before the rest
        // goes to decrypt; for example, encrypt_XYZ is passed on as XYZ.
        if (eisbn.startsWith("encrypt_")){
            try {
                // The field itself is overwritten, so a later call finds no prefix and returns the
                // stored plain text without decrypting again.
                eisbn= AESCrypt.getInstance("YOUR_AES_KEY_16B").decrypt(eisbn.replace("encrypt_",""),true);
            } catch (Exception e) {
                // On any failure eisbn stays as it was, prefix included, and that prefixed text is
                // returned.
                e.printStackTrace();
            }

        }
        return eisbn;
    }


}

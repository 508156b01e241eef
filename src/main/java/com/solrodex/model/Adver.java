/*
 * Carries one advert record whose fields follow the keys of the sample below, with a plain getter
 * and setter for each field and no checks. id, advrefId and areaId are ints, while the sample
 * writes them as quoted strings. The remaining fields, including advType, myAdType and updateTime,
 * stay as text.
 */
package com.solrodex.model;

/**
 * Holds one advert. The fields are package-private, so classes in com.solrodex.model can read them
 * without the getters.
 */
public class Adver {

    /**
     *  "id": "1",
     "advName": "优质商品大清仓强档来袭",
     "advType": "1",
     "advDesc": "null",
     "advLinkAddress": "http://promo.example/hot",
     "advImg": "http://shop.example/storage/Downloads/224.jpg",
     "myAdType": "1",
     "advrefId": "1",
     "updateTime": "2016-05-27 10:06:38",
     "areaId": "3"
     */

     int id ;
     String advName;
     String advType;
     String advDesc;
     /**
      * advLinkAddress and advImg are kept as the text given, with no check that they form a usable
      * link.
      */
     String advLinkAddress;
     String advImg;
     String myAdType;
     /**
      * advrefId, like id and areaId, is an int that reads as 0 until a setter or the parser
      * assigns it.
      */
     int advrefId;
     /**
      * updateTime stays as text in the sample's year-month-day hour:minute:second form, and
      * nothing here parses or compares it.
      */
     String updateTime;
     int areaId;

    public String getAdvDesc() {
        return advDesc;
    }

    public String getAdvImg() {
        return advImg;
    }

    public String getAdvLinkAddress() {
        return advLinkAddress;
    }

    public String getAdvName() {
        return advName;
    }

    public String getAdvType() {
        return advType;
    }

    public int getAdvrefId() {
        return advrefId;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getId() {
        return id;
    }

    public String getMyAdType() {
        return myAdType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAdvDesc(String advDesc) {
        this.advDesc = advDesc;
    }

    public void setAdvImg(String advImg) {
        this.advImg = advImg;
    }

    public void setAdvLinkAddress(String advLinkAddress) {
        this.advLinkAddress = advLinkAddress;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public void setAdvrefId(int advrefId) {
        this.advrefId = advrefId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMyAdType(String myAdType) {
        this.myAdType = myAdType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

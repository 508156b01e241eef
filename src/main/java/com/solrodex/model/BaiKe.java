package com.solrodex.model;

/**
 * 分类菜单的一项：id 是序号，cid 是商品分类 id，pic 是完整地址
 */
public class BaiKe {
    String name;
    CategoryGson.Data data;
    int id;
    String cid;
    String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CategoryGson.Data getData() {
        return data;
    }

    public void setData(CategoryGson.Data data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}

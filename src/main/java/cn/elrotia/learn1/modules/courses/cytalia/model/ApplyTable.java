package cn.elrotia.learn1.modules.courses.cytalia.model;

import java.io.Serializable;

/**
 * 学习中心的一个功能入口 ("我的功能"); state 0 在"我的"里, 1 在"其他"里.
 */
public class ApplyTable implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String id;
    public String type;
    public String url;
    public int index;
    public boolean fixed;
    public int littleImgRes;
    public int state;
    public int order;

    public ApplyTable(String name, String id, String type, String url, int index, boolean fixed,
                      int littleImgRes, int state, int order) {
        this.name = name;
        this.id = id;
        this.type = type;
        this.url = url;
        this.index = index;
        this.fixed = fixed;
        this.littleImgRes = littleImgRes;
        this.state = state;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLittleImgRes() {
        return littleImgRes;
    }
}

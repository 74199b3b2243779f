package me.elrania.app.im.entity;

/**
 * Mutable holder pairing conId with num, both kept as strings so no numeric parsing happens here.
 */
public class UnreadEntity {
    private String conId;
    private String num;


    public String getConId() {
        return conId;
    }

    public String getNum() {
        return num;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

package com.zy.zy6618.person;

import java.util.List;

/**
 * Plain holder with getters and setters only. Fields start null, and nothing is validated.
 */
public class PersonInfoBean {

    private String id;
    private String name;
    private String code;
    private String message;
    /**
     * list is a raw List, so element types are unchecked and callers must cast.
     */
    private List list;
    /**
     * data, extra, remark and payload are untyped Objects and need casts when read.
     */
    private Object data;
    private Object extra;
    private Object remark;
    private Object payload;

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
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public List getList() {
        return list;
    }
    public void setList(List list) {
        this.list = list;
    }
    public Object getData() {
        return data;
    }
    public void setData(Object data) {
        this.data = data;
    }
    public Object getExtra() {
        return extra;
    }
    public void setExtra(Object extra) {
        this.extra = extra;
    }
    public Object getRemark() {
        return remark;
    }
    public void setRemark(Object remark) {
        this.remark = remark;
    }
    public Object getPayload() {
        return payload;
    }
    public void setPayload(Object payload) {
        this.payload = payload;
    }
}

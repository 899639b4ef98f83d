package com.sydarel.app.roll.http.bean.impl;

import com.a.a.a.c_2;
import com.sydarel.app.roll.bean.Home;

/**
 * Wraps one Home object; getData returns null until it is set.
 */
public class ResHome {

    @c_2(a = "indexVo")
    private Home data;

    public Home getData() {
        return data;
    }

    public void setData(Home data) {
        this.data = data;
    }
}

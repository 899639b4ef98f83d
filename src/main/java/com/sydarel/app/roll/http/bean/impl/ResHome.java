/*
 * Holds one Home that Gson reads from the JSON key indexVo and exposes as data through a plain
 * getter and setter.
 */
package com.sydarel.app.roll.http.bean.impl;

import com.google.gson.annotations.SerializedName;
import com.sydarel.app.roll.bean.Home;

public class ResHome {

    @SerializedName("indexVo")
    private Home data;

    public Home getData() {
        return data;
    }

    public void setData(Home data) {
        this.data = data;
    }
}

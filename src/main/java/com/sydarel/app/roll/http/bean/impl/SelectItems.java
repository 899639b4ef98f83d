/*
 * Gson-mapped holder for two option lists: Season objects read from the JSON key schoolYearList
 * and year strings read from yearList. Nothing initializes either field, so each stays null when
 * its key is missing.
 */
package com.sydarel.app.roll.http.bean.impl;

import com.google.gson.annotations.SerializedName;
import com.sydarel.app.roll.bean.Season;

import java.util.List;

public class SelectItems {

    @SerializedName("schoolYearList")
    private List<Season> seasons;

    @SerializedName("yearList")
    private List<String> years;

    public List<Season> getSeasons() {
        return seasons;
    }

    public List<String> getYears() {
        return years;
    }

    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public void setYears(List<String> years) {
        this.years = years;
    }
}

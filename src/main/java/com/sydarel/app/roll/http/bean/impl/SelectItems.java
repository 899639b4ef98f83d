package com.sydarel.app.roll.http.bean.impl;

import com.a.a.a.c_2;
import com.sydarel.app.roll.bean.Season;

import java.util.List;

/**
 * Holds season and year choice lists by reference, not copied; each stays null until set.
 */
public class SelectItems {

    @c_2(a = "schoolYearList")
    private List<Season> seasons;

    @c_2(a = "yearList")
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

/*
 * Lets the user choose how to count one student's attendance (by month, school season or week) and
 * opens StatisticsInfoActivity with the result. The student comes from the fragment arguments set
 * by newInstance. onViewCreated binds the views and starts loadSelectItems, which fills the year
 * and season spinners from the server. submit reads the checked radio button, asks the matching
 * build method for a condition string, and starts the activity only when that string is not empty.
 */
package com.sydarel.app.roll.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Season;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.http.bean.impl.SelectItems;
import com.sydarel.app.roll.works.statistics.StatisticsInfoActivity;
import com.sydarel.library.http.core.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFilterFragment extends Fragment {

    private static final String ARGS_STUDENT = "argStudent";

    private Spinner yearSpinner;
    private Spinner monthSpinner;
    private Spinner seasonSpinner;

    private TextView weekOneView;
    private TextView weekTwoView;

    private RadioGroup radioGroup;

    /**
     * Filled by showSelectItems. Index i matches position i of the season spinner, and the field
     * stays null until the list has loaded.
     */
    private List<Season> seasons;

    private Student student;

    public StatisticsFilterFragment() {
    }

    /**
     * Puts the student into the arguments Bundle under ARGS_STUDENT, so onCreate can read it back
     * when the system recreates the fragment.
     */
    public static StatisticsFilterFragment newInstance(Student student) {
        StatisticsFilterFragment fragment = new StatisticsFilterFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_STUDENT, student);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadSelectItems() {
        ApiClient.getSelectItems(new ResponseHandler.ResultListener<SelectItems>() {
            @Override
            public void onSuccess(SelectItems selectItems) {
                showSelectItems(selectItems);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * A null result changes nothing. Otherwise the season labels are built in the same order as
     * seasons, so that buildSeasonCondition can map a spinner position straight back to a Season.
     */
    private void showSelectItems(SelectItems selectItems) {
        if (selectItems != null) {
            List<String> years = selectItems.getYears();
            seasons = selectItems.getSeasons();
            List<String> schoolYears = new ArrayList<>(seasons.size());
            for (int i = 0; i < seasons.size(); i++) {
                schoolYears.add(seasons.get(i).getSchoolYear());
            }
            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getContext(), android.R.layout.
                    simple_spinner_item, years);
            yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ArrayAdapter<String> seasonAdapter = new ArrayAdapter<>(getContext(), android.R.layout.
                    simple_spinner_item, schoolYears);
            seasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            yearSpinner.setAdapter(yearAdapter);
            seasonSpinner.setAdapter(seasonAdapter);
        }
    }

    /**
     * Type codes sent on: 1 month, 2 season, 3 week. If the checked id matches none of the three
     * radio buttons, type stays 0 and the "choose a condition" toast is shown.
     */
    private void submit() {
        int checkId = radioGroup.getCheckedRadioButtonId();
        if (checkId == View.NO_ID) {
            Toast.makeText(getContext(), "请选择统计方式.", Toast.LENGTH_SHORT).show();
        } else {
            String condition = null;
            int type = 0;
            // 1 = by month, 2 = by season, 3 = by week
            switch (checkId) {
                case R.id.radio_month:
                    condition = buildMonthCondition();
                    type = 1;
                    break;
                case R.id.radio_season:
                    condition = buildSeasonCondition();
                    type = 2;
                    break;
                case R.id.radio_week:
                    condition = buildWeekCondition();
                    type = 3;
                    break;
            }
            // Both a known mode and a non-empty condition are needed. For example, choosing week
            // mode with neither week view selected gives a null condition and only shows the
            // toast.
            if (type > 0 && !TextUtils.isEmpty(condition)) {
                StatisticsInfoActivity.start(getActivity(), type, condition, student);
            } else {
                Toast.makeText(getContext(), "请选择条件.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Joins the first four characters of the year item with the first two of the month item. For
     * example, "2017" and "03" give "201703". The year item must be at least 4 characters and the
     * month item at least 2, or substring throws. A spinner with no adapter returns null here,
     * which makes the result null.
     */
    private String buildMonthCondition() {
        String year = (String) yearSpinner.getSelectedItem();
        String month = (String) monthSpinner.getSelectedItem();
        String condition = null;
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
            condition = year.substring(0, 4);
            condition = condition + month.substring(0, 2);
        }
        return condition;
    }

    /**
     * Returns the id of the Season at the spinner's position, not its label.
     */
    private String buildSeasonCondition() {
        int position = seasonSpinner.getSelectedItemPosition();
        // Nothing to pick from until the season list has loaded
        if (seasons == null || position < 0 || position >= seasons.size()) {
            return null;
        }
        Season season = seasons.get(position);
        return season == null ? null : season.getId();
    }

    /**
     * Exactly one selected view gives "1" or "2". Both selected or neither selected gives null.
     */
    private String buildWeekCondition() {
        boolean oneSelected = weekOneView.isSelected();
        boolean twoSelected = weekTwoView.isSelected();
        if (oneSelected && !twoSelected) {
            return "1";
        } else if (!oneSelected && twoSelected) {
            return "2";
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // student stays null when the fragment was created without arguments.
            student = getArguments().getParcelable(ARGS_STUDENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_statistics_end, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        yearSpinner = (Spinner) view.findViewById(R.id.spinner_year);
        monthSpinner = (Spinner) view.findViewById(R.id.spinner_month);
        seasonSpinner = (Spinner) view.findViewById(R.id.spinner_season);
        weekOneView = (TextView) view.findViewById(R.id.week_one);
        weekTwoView = (TextView) view.findViewById(R.id.week_two);
        view.findViewById(R.id.action_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The two click listeners make the week views act as a pair, so a click selects one and
        // clears the other.
        weekOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekOneView.setSelected(true);
                weekTwoView.setSelected(false);
            }
        });

        weekTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekOneView.setSelected(false);
                weekTwoView.setSelected(true);
            }
        });

        // radioGroup must be bound before submit can run, and the spinners before showSelectItems
        // delivers data. That is why loadSelectItems comes last.
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        loadSelectItems();
    }

}

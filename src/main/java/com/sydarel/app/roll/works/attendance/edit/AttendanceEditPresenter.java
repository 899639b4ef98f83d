/*
 * Adapts an attendance record to a list with one header row followed by one row per student, and
 * collects status changes. Position 0 binds the whole Attendance to a header holder; every other
 * position binds the student at that position minus one. Student holders are given the presenter
 * itself. putStatus records key and value pairs, and getChangesJson turns them into a Gson JSON
 * list of AttendanceEdit entries for the save request.
 */
package com.sydarel.app.roll.works.attendance.edit;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.holder.AttendanceHeaderViewHolder;
import com.sydarel.app.roll.holder.UserAttendanceStateViewHolder;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.bean.AttendanceEdit;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AttendanceEditPresenter extends RefreshRecyclerView.RefreshAdapter<Student> {
    private Attendance attendance;
    /**
     * Keyed by the string given to putStatus, so each key keeps only its latest status.
     */
    private HashMap<String, Integer> statusMap;

    public AttendanceEditPresenter(Activity context, Attendance attendance) {
        // A null attendance gives an empty list; this is the placeholder used before the first
        // page loads.
        super(context, attendance == null ? new ArrayList<Student>() : attendance.getStudents());
        this.attendance = attendance;
        this.statusMap = new HashMap<>();
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    protected int getContentType(int position) {
        // The single header takes position 0, and all later positions are student rows.
        return position == 0 ? Constants.TYPE_HEADER : Constants.TYPE_ITEM;
    }

    @Override
    protected RefreshRecyclerView.RefreshViewHolder createContentViewHolder(
            ViewGroup parent, int contentType) {
        RefreshRecyclerView.RefreshViewHolder holder;

        switch (contentType) {
            case Constants.TYPE_HEADER:
                holder = new AttendanceHeaderViewHolder(context);
                break;
            default:
                holder = new UserAttendanceStateViewHolder(context, this);
                break;
        }

        return holder;
    }

    @Override
    protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder holder, int position) {
        if(position < getHeaderCount()) {
            // For the placeholder presenter, the attendance bound to the header is null.
            holder.bind(position, attendance);
            return;
        }

        // Position 3, for example, binds items index 2.
        holder.bind(position, items.get(position - getHeaderCount()));
    }

    public void putStatus(String key, int value) {
        // Setting the same key twice overwrites the earlier value, so only one entry per key is
        // sent.
        statusMap.put(key, value);
    }

    // Changed statuses as a JSON list, or null when nothing was changed
    public String getChangesJson() {
        // An empty map gives null, which the edit screen treats as no changes.
        if(statusMap.size() <= 0) {
            return null;
        }

        ArrayList<AttendanceEdit> editList = new ArrayList<AttendanceEdit>();
        // HashMap iteration order is unspecified, so the order of entries in the JSON can vary
        // between calls.
        for (Map.Entry<String, Integer> entry : statusMap.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            System.out.println("key:" + key + " value:" + value);
            editList.add(new AttendanceEdit(key, value.intValue()));
        }
        // Two recorded changes produce a JSON array of two AttendanceEdit objects.
        String json = new Gson().toJson(editList);
        System.out.println("json:" + json);
        return json;
    }
}

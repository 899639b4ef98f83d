/*
 * Gson-mapped attendance summary for one student: the Student itself, a list of Statistics records
 * and a TotalCount of marks per status. The three outer fields carry no SerializedName, so their
 * JSON keys are the field names list, student and total. TotalCount maps its four counters from
 * keys ending in Num.
 */
package com.sydarel.app.roll.http.bean.impl;

import com.google.gson.annotations.SerializedName;
import com.sydarel.app.roll.bean.Statistics;
import com.sydarel.app.roll.bean.Student;

import java.util.List;

public class StudentStatistical {
    private List<Statistics> list;

    private Student student;

    private TotalCount total;

    public List<Statistics> getList() {
        return list;
    }

    public Student getStudent() {
        return student;
    }

    public TotalCount getTotal() {
        return total;
    }

    public void setList(List<Statistics> list) {
        this.list = list;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public void setTotal(TotalCount total) {
        this.total = total;
    }

    /**
     * Counts of normal, absent, late and leave marks; as plain ints each reads 0 when its key is
     * missing from the JSON.
     */
    public class TotalCount {
        @SerializedName("normalNum")
        private int normal;
        @SerializedName("absenteeismNum")
        private int absenteeism;
        @SerializedName("lateNum")
        private int late;
        @SerializedName("leaveNum")
        private int leave;

        public int getAbsenteeism() {
            return absenteeism;
        }

        public int getLate() {
            return late;
        }

        public int getLeave() {
            return leave;
        }

        public int getNormal() {
            return normal;
        }

        public void setAbsenteeism(int absenteeism) {
            this.absenteeism = absenteeism;
        }

        public void setLate(int late) {
            this.late = late;
        }

        public void setLeave(int leave) {
            this.leave = leave;
        }

        public void setNormal(int normal) {
            this.normal = normal;
        }
    }

}

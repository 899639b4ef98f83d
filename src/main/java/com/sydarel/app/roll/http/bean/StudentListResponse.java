/*
 * Concrete BaseResponse subclass whose payload type argument is a list of Student.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.Student;

import java.util.List;

public class StudentListResponse extends BaseResponse<List<Student>> {
}

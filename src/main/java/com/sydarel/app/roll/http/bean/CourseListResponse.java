/*
 * Concrete BaseResponse subclass whose payload type argument is a list of Course.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.Course;

import java.util.List;

public class CourseListResponse extends BaseResponse<List<Course>> {

}

/*
 * Concrete BaseResponse subclass whose payload type argument is a single Course.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.bean.Course;

public class CourseResponse extends BaseResponse<Course> {

}

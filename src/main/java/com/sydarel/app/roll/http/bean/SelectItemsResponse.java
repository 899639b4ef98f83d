/*
 * Concrete BaseResponse subclass whose payload type argument is a SelectItems holder.
 */
package com.sydarel.app.roll.http.bean;

import com.sydarel.app.roll.bean.BaseResponse;
import com.sydarel.app.roll.http.bean.impl.SelectItems;

public class SelectItemsResponse extends BaseResponse<SelectItems> {

}

/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.sydarel.app.roll.http.bean.impl;

public class BaseRes {
}

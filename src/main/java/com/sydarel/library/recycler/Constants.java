package com.sydarel.library.recycler;

/**
 * Description: Adapter中的ViewHolder类型类
 */
public interface Constants {
    /**
     * 顶部
     */
    int TYPE_HEADER = 0;
    /**
     * 中间ITEM
     */
    int TYPE_ITEM = 1;
    /**
     * 底部
     */
    int TYPE_BOTTOM = 10010;
    /**
     * 空列表页
     */
    int TYPE_EMPTY = TYPE_BOTTOM + 1;
}

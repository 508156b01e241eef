package com.solrodex.model;

/**
 * 发帖时选的分类：与 FindCateGson 同一个接口（discuz/getCate），同一个结构
 */
public class FindCategoryGson extends FindCateGson {
}

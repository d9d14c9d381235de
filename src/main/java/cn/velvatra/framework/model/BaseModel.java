package cn.velvatra.framework.model;

/**
 * Common base of the data models that Gson fills from replies.
 */
public class BaseModel {
}

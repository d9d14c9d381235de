package cn.velvatra.framework.model;

import java.io.Serializable;

/**
 * 数据模型的基类.
 */
public class BaseModel implements Serializable {
}

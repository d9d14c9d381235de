package cn.velvatra.model;

import cn.velvatra.framework.model.BaseModel;

/**
 * 旧版用户事件所带的用户模型.
 */
public class UserModel extends BaseModel {
}

package com.brilatec.ui.model;

/**
 * 通知。
 */
public class NoticeModel {
}

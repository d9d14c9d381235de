package com.brilatec.ui.model;

/**
 * 一个小游戏，游戏文件按它查找: 服务器游戏列表里的 id 和游戏文件 (zip) 的地址.
 */
public class GameModel {
    public String id;
    public String url;
}

package com.brilatec.ui.model;

/**
 * 一个小游戏，游戏文件按它查找。
 */
public class GameModel {
}

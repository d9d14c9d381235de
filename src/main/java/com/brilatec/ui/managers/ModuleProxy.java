/*
 * Callbacks a chat module calls on its host to send an IMMessage, to decide long-click handling,
 * and to react to the input panel.
 */
package com.brilatec.ui.managers;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /**
     * 发送消息
     *
     * @param message
     */
    public boolean sendMessage(IMMessage message);

    /**
     * 是否处理消息的长按
     */
    public boolean isLongClickEnabled();

    /**
     * 输入面板展开时回调
     */
    public void onInputPanelExpand();

    /**
     * 是否要关闭输入面板
     */
    public void shouldCollapseInputPanel();
}

package com.bradator.channel.chaohui.listener;

/**
 * Single callback reporting whether initialization finished, with a message.
 */
public interface InitializeListener {

    /**
     *  初始化完成的结果回调接口
     *
     * @param result true表示完成，false表示失败
     * @param message 消息提示
     */
    void OnResult(boolean result,String message);

}

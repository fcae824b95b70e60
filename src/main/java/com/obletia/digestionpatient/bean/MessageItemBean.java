package com.obletia.digestionpatient.bean;

/**
 * 信息记录接口 commu/message 返回的 data 结构。
 */
public class MessageItemBean {

    /**
     * 信息提醒接口 commu/news 返回的列表项结构。
     */
    public static class MessagesBean {
    }
}

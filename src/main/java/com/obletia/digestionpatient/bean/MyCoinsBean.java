/*
 * Points summary made of a total plus three lists: daily tasks, other tasks and earning records.
 * OtherTaskBean only extends DailyTaskBean, so both task lists share the same fields, and an item
 * of either kind can be handled as a DailyTaskBean.
 */
package com.obletia.digestionpatient.bean;

import java.util.List;

/**
 * 患者积分（胃豆）接口 point/patient/{patientAppId} 返回的数据。
 */
public class MyCoinsBean {

    /**
     * Total is kept as a string and must be parsed before adding or comparing.
     */
    private String totalPoint;
    private List<DailyTaskBean> dailyTask;
    private List<OtherTaskBean> otherTask;
    /**
     * Filled from the records key. Each element is one earning, with its task, amount and time.
     */
    private List<RecordBean> records;

    public String getTotalPoint() {
        return totalPoint;
    }

    public List<DailyTaskBean> getDailyTask() {
        return dailyTask;
    }

    public List<OtherTaskBean> getOtherTask() {
        return otherTask;
    }

    public List<RecordBean> getRecords() {
        return records;
    }

    /**
     * 胃豆明细：一次获得的胃豆（任务名、胃豆数、获得时间）。
     */
    public static class RecordBean {

        private String taskName;
        /**
         * Amount as text, the same as in the task types.
         */
        private String point;
        private String createTime;

        public String getTaskName() {
            return taskName;
        }

        public String getPoint() {
            return point;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * 每日任务，isDone 为 "1" 表示已完成。
     */
    public static class DailyTaskBean {

        private String taskName;
        private String point;
        private String isDone;

        public String getTaskName() {
            return taskName;
        }

        public String getPoint() {
            return point;
        }

        public String getIsDone() {
            return isDone;
        }
    }

    /**
     * 其他任务，字段与每日任务相同。
     */
    public static class OtherTaskBean extends DailyTaskBean {
    }
}

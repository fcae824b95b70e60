package com.obletia.digestionpatient.bean;

import java.util.List;

/**
 * 患者积分（胃豆）接口 point/patient/{patientAppId} 返回的数据。
 */
public class MyCoinsBean {

    private String totalPoint;
    private List<DailyTaskBean> dailyTask;
    private List<OtherTaskBean> otherTask;

    public String getTotalPoint() {
        return totalPoint;
    }

    public List<DailyTaskBean> getDailyTask() {
        return dailyTask;
    }

    public List<OtherTaskBean> getOtherTask() {
        return otherTask;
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
     * 其他任务，isDone 为 "1" 表示已完成。
     */
    public static class OtherTaskBean {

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
}

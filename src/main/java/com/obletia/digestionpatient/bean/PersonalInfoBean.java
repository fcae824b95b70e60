/*
 * Wraps a profile object, which is the only part of the response kept. The wrapper is not
 * Serializable while ProfileBean is, so only the profile itself can be placed in an Intent.
 */
package com.obletia.digestionpatient.bean;

import java.io.Serializable;

/**
 * 患者基本信息接口 patient/profile/{patientAppId} 返回的 data 结构。
 */
public class PersonalInfoBean {

    /**
     * Null when the response has no profile object.
     */
    private ProfileBean profile;

    public ProfileBean getProfile() {
        return profile;
    }

    /**
     * 患者或家庭成员的资料，sex 为 "1" 表示男，"2" 表示女；作为 "infoBean" 放入 Intent 传递。
     */
    public static class ProfileBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String sex;
        /**
         * Age and birthday are separate strings, with no check here that they agree.
         */
        private String age;
        private String birthday;
        private String idcardNo;
        private String city;
        private String mobile;
        private String avatar;
        /**
         * relation is the stored code and relationName its display text. Both come from the server
         * and are never changed here.
         */
        private String relation;
        private String relationName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getIdcardNo() {
            return idcardNo;
        }

        public String getCity() {
            return city;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRelation() {
            return relation;
        }

        public String getRelationName() {
            return relationName;
        }
    }
}

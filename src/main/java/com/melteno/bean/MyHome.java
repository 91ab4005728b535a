/*
 * Models a home-screen response made of nested sections: activity groups with their counts and
 * lists, step and distance figures, a no-activity message, a result code and user details. Each
 * section is a static nested bean with getters and setters. Every scalar is held as a String, and
 * every list is an untyped List<?>, so callers parse numbers and cast elements themselves.
 */
package com.melteno.bean;

import java.util.List;

/**
 * Every section is a separate object reference, and any section that is never set stays null, so
 * callers check it before reading its fields.
 */
public class MyHome {
    /**
     * all_onactivity : {"counts":"2","on_activity_list":[]}
     * end_activity : {"counts":"0","end_activity_list":[]}
     * footstep : {"footstep_today":"101","footstep_sum":"101","km_fs_today":"50","km_fs_sum":"50","points":"0","breakfootstep_today":"8000","breakmileage_today":"6.0"}
     * in_activity : {"counts":"0","in_activity_list":[]}
     * no_activity : {"content":"","title":""}
     * on_activity : {"counts":"0","on_activity_list":[]}
     * result_code : 0
     * user : {"sex":"1","signature":"签名啦"}
     */

    private AllOnactivityBean all_onactivity;
    private EndActivityBean end_activity;
    private FootstepBean footstep;
    private InActivityBean in_activity;
    private NoActivityBean no_activity;
    private OnActivityBean on_activity;
    /**
     * Kept as a string even though the sample above shows a bare 0, so comparisons must be made
     * against text.
     */
    private String result_code;
    private UserBean user;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public FootstepBean getFootstep() {
        return footstep;
    }

    public void setFootstep(FootstepBean footstep) {
        this.footstep = footstep;
    }

    public OnActivityBean getOn_activity() {
        return on_activity;
    }

    public void setOn_activity(OnActivityBean on_activity) {
        this.on_activity = on_activity;
    }

    public InActivityBean getIn_activity() {
        return in_activity;
    }

    public void setIn_activity(InActivityBean in_activity) {
        this.in_activity = in_activity;
    }

    public EndActivityBean getEnd_activity() {
        return end_activity;
    }

    public void setEnd_activity(EndActivityBean end_activity) {
        this.end_activity = end_activity;
    }

    public NoActivityBean getNo_activity() {
        return no_activity;
    }

    public void setNo_activity(NoActivityBean no_activity) {
        this.no_activity = no_activity;
    }

    public AllOnactivityBean getAll_onactivity() {
        return all_onactivity;
    }

    public void setAll_onactivity(AllOnactivityBean all_onactivity) {
        this.all_onactivity = all_onactivity;
    }

    /**
     * Has the same shape as OnActivityBean but is a distinct type and field; in the sample above
     * its count is "2" while on_activity reports "0".
     */
    public static class AllOnactivityBean {
        /**
         * counts : 2
         * on_activity_list : []
         */

        private String counts;
        /**
         * The wildcard element type means items can only be read as Object and must be cast by the
         * caller.
         */
        private List<?> on_activity_list;

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public List<?> getOn_activity_list() {
            return on_activity_list;
        }

        public void setOn_activity_list(List<?> on_activity_list) {
            this.on_activity_list = on_activity_list;
        }
    }

    /**
     * The count is a string and is not checked against the size of the list beside it.
     */
    public static class EndActivityBean {
        /**
         * counts : 0
         * end_activity_list : []
         */

        private String counts;
        private List<?> end_activity_list;

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public List<?> getEnd_activity_list() {
            return end_activity_list;
        }

        public void setEnd_activity_list(List<?> end_activity_list) {
            this.end_activity_list = end_activity_list;
        }
    }

    /**
     * All seven values are strings; whole numbers such as "101" can go through Integer.parseInt,
     * but a decimal such as breakmileage_today's "6.0" makes it throw and needs Double.parseDouble
     * instead.
     */
    public static class FootstepBean {
        /**
         * footstep_today : 101
         * footstep_sum : 101
         * km_fs_today : 50
         * km_fs_sum : 50
         * points : 0
         * breakfootstep_today : 8000
         * breakmileage_today : 6.0
         */

        private String footstep_today;
        private String footstep_sum;
        private String km_fs_today;
        private String km_fs_sum;
        private String points;
        private String breakfootstep_today;
        /**
         * Holds a decimal value in the sample ("6.0"), unlike the integer step fields above it.
         */
        private String breakmileage_today;

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getFootstep_today() {
            return footstep_today;
        }

        public void setFootstep_today(String footstep_today) {
            this.footstep_today = footstep_today;
        }

        public String getFootstep_sum() {
            return footstep_sum;
        }

        public void setFootstep_sum(String footstep_sum) {
            this.footstep_sum = footstep_sum;
        }

        public String getKm_fs_today() {
            return km_fs_today;
        }

        public void setKm_fs_today(String km_fs_today) {
            this.km_fs_today = km_fs_today;
        }

        public String getKm_fs_sum() {
            return km_fs_sum;
        }

        public void setKm_fs_sum(String km_fs_sum) {
            this.km_fs_sum = km_fs_sum;
        }

        public String getBreakfootstep_today() {
            return breakfootstep_today;
        }

        public void setBreakfootstep_today(String breakfootstep_today) {
            this.breakfootstep_today = breakfootstep_today;
        }

        public String getBreakmileage_today() {
            return breakmileage_today;
        }

        public void setBreakmileage_today(String breakmileage_today) {
            this.breakmileage_today = breakmileage_today;
        }
    }

    /**
     * Has the same counts-plus-list shape as the other activity sections, with its own untyped
     * list.
     */
    public static class InActivityBean {
        /**
         * counts : 0
         * in_activity_list : []
         */

        private String counts;
        private List<?> in_activity_list;

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public List<?> getIn_activity_list() {
            return in_activity_list;
        }

        public void setIn_activity_list(List<?> in_activity_list) {
            this.in_activity_list = in_activity_list;
        }
    }

    /**
     * In the sample above, content and title are empty strings rather than missing.
     */
    public static class NoActivityBean {
        /**
         * content :
         * title :
         */

        private String content;
        /**
         * This field is not in the sample above, so it stays null whenever it is not set.
         */
        private String img_url;
        private String title;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A separate section from all_onactivity despite the matching field names; the two hold
     * different counts and lists.
     */
    public static class OnActivityBean {
        /**
         * counts : 0
         * on_activity_list : []
         */

        private String counts;
        private List<?> on_activity_list;

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public List<?> getOn_activity_list() {
            return on_activity_list;
        }

        public void setOn_activity_list(List<?> on_activity_list) {
            this.on_activity_list = on_activity_list;
        }
    }

    /**
     * The sample above shows only sex and signature, so head_url, nickname and praise stay null
     * until they are set.
     */
    public static class UserBean {
        /**
         * sex : 1
         * signature : 签名啦
         */

        private String head_url;
        private String nickname;
        /**
         * Kept as a string; callers parse it before treating it as a number.
         */
        private String praise;
        private String sex;
        private String signature;

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getHead_url() {
            return head_url;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSignature() {
            return signature;
        }

        /**
         * Like all the setters in this file, it stores the value as given, with no checks.
         */
        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}

/*
 * Holds a step statistics reply as a tree of nested beans: user profile data, step and distance
 * figures, and several activity groups, each reachable through one getter on SportInfo. Every leaf
 * value is a String and every reference starts as null, so callers must null-check each branch
 * before reading into it and must parse numbers themselves. Four of the activity groups pair a
 * counts string with a list, and nothing here keeps the count equal to the list's size. Two of
 * those lists are typed with a wildcard, so their elements come back as Object and must be cast by
 * the caller.
 */
package com.melteno.bean;

import java.util.List;

/**
 * 步数统计
 */
public class SportInfo {

    private String result_code;
    private UserBean user;
    private FootstepBean footstep;
    /**
     * on_activity and all_onactivity each carry an on_activity_list, but only the one in
     * AllOnactivityBean has a typed element class; the two lists are separate objects and nothing
     * here copies one into the other.
     */
    private OnActivityBean on_activity;
    private InActivityBean in_activity;
    private EndActivityBean end_activity;
    private NoActivityBean no_activity;
    private AllOnactivityBean all_onactivity;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    /**
     * Returns null until setUser runs, so a chain like getUser().getNickname() throws
     * NullPointerException on a bean whose user was never set.
     */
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

    /**
     * Returns the stored bean itself, so edits made through it change this SportInfo's data.
     */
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

    /**
     * Replaces the whole group; passing null clears it, and later calls to getAll_onactivity then
     * return null.
     */
    public void setAll_onactivity(AllOnactivityBean all_onactivity) {
        this.all_onactivity = all_onactivity;
    }

    /**
     * Profile fields, all Strings; praise stays text here, so code that adds to it must parse it
     * first.
     */
    public static class UserBean {

        private String sex;
        private String praise;
        private String head_url;
        private String nickname;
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

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }

    /**
     * Step and distance figures, all as Strings; nothing links the today and sum fields, so a sum
     * smaller than today's value is not rejected.
     */
    public static class FootstepBean {

        /**
         * points is stored beside the step counts but is not derived from them here; each field is
         * set on its own.
         */
        private String points;
        private String footstep_today;
        private String footstep_sum;
        private String km_fs_today;
        private String km_fs_sum;
        private String breakfootstep_today;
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
     * The list is typed List<?>, so getOn_activity_list gives elements only as Object and the
     * setter accepts a list of any element type.
     */
    public static class OnActivityBean {

        /**
         * counts is separate text and is not updated when the list changes; for example, a counts
         * of "2" alongside a one-element list is kept as is.
         */
        private String counts;
        private List<?> on_activity_list;

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        /**
         * Returns the stored list reference, not a copy; returns null if the list was never set.
         */
        public List<?> getOn_activity_list() {
            return on_activity_list;
        }

        public void setOn_activity_list(List<?> on_activity_list) {
            this.on_activity_list = on_activity_list;
        }
    }

    /**
     * Unlike OnActivityBean, this group's list is typed, so elements come back as
     * InActivityListBean without a cast.
     */
    public static class InActivityBean {

        private String counts;
        private List<InActivityListBean> in_activity_list;

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public List<InActivityListBean> getIn_activity_list() {
            return in_activity_list;
        }

        public void setIn_activity_list(List<InActivityListBean> in_activity_list) {
            this.in_activity_list = in_activity_list;
        }

        /**
         * One entry per activity; every field, including order and footstep_sum, is text that
         * callers parse themselves.
         */
        public static class InActivityListBean {

            private String id;
            private String activity_name;
            private String activity_img;
            /**
             * last_day and last_hour are separate strings; nothing here combines them into one
             * time value.
             */
            private String last_day;
            private String last_hour;
            /**
             * order is a String, so sorting entries by it compares text: "10" sorts before "9"
             * unless the caller parses it first.
             */
            private String order;
            private String footstep_sum;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public void setActivity_name(String activity_name) {
                this.activity_name = activity_name;
            }

            public String getActivity_img() {
                return activity_img;
            }

            public void setActivity_img(String activity_img) {
                this.activity_img = activity_img;
            }

            public String getLast_day() {
                return last_day;
            }

            public void setLast_day(String last_day) {
                this.last_day = last_day;
            }

            public String getLast_hour() {
                return last_hour;
            }

            public void setLast_hour(String last_hour) {
                this.last_hour = last_hour;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public String getFootstep_sum() {
                return footstep_sum;
            }

            public void setFootstep_sum(String footstep_sum) {
                this.footstep_sum = footstep_sum;
            }
        }
    }

    /**
     * Same shape as OnActivityBean: a text count and a wildcard list whose elements reach callers
     * as Object.
     */
    public static class EndActivityBean {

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
     * Text fields only; this is the one activity group without a counts value or a list.
     */
    public static class NoActivityBean {

        private String img_url;
        private String title;
        private String content;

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
     * Holds the typed on_activity_list; its getter returns OnActivityListBean elements directly,
     * unlike the wildcard list in OnActivityBean.
     */
    public static class AllOnactivityBean {

        private String counts;
        private List<OnActivityListBean> on_activity_list;

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public List<OnActivityListBean> getOn_activity_list() {
            return on_activity_list;
        }

        public void setOn_activity_list(List<OnActivityListBean> on_activity_list) {
            this.on_activity_list = on_activity_list;
        }

        /**
         * One entry per activity; surplus and expiry_date are plain strings with no format or
         * range checked here.
         */
        public static class OnActivityListBean {

            private String id;
            private String activity_name;
            private String activity_img;
            /**
             * Being text, a surplus of "" or null passes through unchanged; a caller turning it
             * into a number must handle both.
             */
            private String surplus;
            private String expiry_date;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public void setActivity_name(String activity_name) {
                this.activity_name = activity_name;
            }

            public String getActivity_img() {
                return activity_img;
            }

            public void setActivity_img(String activity_img) {
                this.activity_img = activity_img;
            }

            public String getSurplus() {
                return surplus;
            }

            public void setSurplus(String surplus) {
                this.surplus = surplus;
            }

            public String getExpiry_date() {
                return expiry_date;
            }

            public void setExpiry_date(String expiry_date) {
                this.expiry_date = expiry_date;
            }
        }
    }
}

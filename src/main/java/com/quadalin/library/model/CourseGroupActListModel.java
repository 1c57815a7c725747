/*
 * Carries a course's group-buy activity, the team the user has joined and the list of teams.
 * joinedTeam and teams use the same team type, so one piece of code can draw either. leftTime is
 * the only field with a setter, so a caller can count a team down in place without replacing the
 * object.
 */
package com.quadalin.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * The group-buy activity of a course with its open teams and the team the user joined.
 */
public class CourseGroupActListModel implements Serializable {

    private ActModel act;
    private ActTeamsListModel joinedTeam;
    private List<ActTeamsListModel> teams;

    public ActModel getAct() {
        return act;
    }

    public ActTeamsListModel getJoinedTeam() {
        return joinedTeam;
    }

    public List<ActTeamsListModel> getTeams() {
        return teams;
    }

    public static class ActModel implements Serializable {

        private String id;
        private double memberPrice;//拼团价

        public String getId() {
            return id;
        }

        public double getMemberPrice() {
            return memberPrice;
        }
    }

    public static class ActTeamsListModel implements Serializable {

        private String id;
        private String header;//团长id
        private String headerAvatar;
        /**
         * joinedCnt against minCnt gives how many more members a team needs; for example, 2 joined
         * with a minimum of 3 leaves 1 to go.
         */
        private int joinedCnt;
        private int minCnt;//成团人数
        private int leftTime;//剩余秒数

        public String getId() {
            return id;
        }

        public String getHeader() {
            return header;
        }

        public String getHeaderAvatar() {
            return headerAvatar;
        }

        public int getJoinedCnt() {
            return joinedCnt;
        }

        public int getMinCnt() {
            return minCnt;
        }

        public int getLeftTime() {
            return leftTime;
        }

        /**
         * Lets a ticking caller lower the remaining seconds, for example from 60 to 59 after one
         * tick; no bound is checked here.
         */
        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }
    }
}

/*
 * Read-only holder for a class's exam score distribution: class averages as strings, plus one
 * Distribution per student uid, each listing ScoreInfo records with a type, aeid, score and score
 * rate. Nothing is initialized or settable here, so the String and list getters return null until
 * the fields are populated.
 */
package com.garnovo.parent.operation_module.bean;

import java.util.List;

/**
 * 班级考试成绩分布
 */
public class ExamScoreDistributionBean {
    private String scoreAvg;// 班级平均分
    private String rateAvg;// 班级平均得分率
    private List<Distribution> distribution;

    public String getScoreAvg() {
        return scoreAvg;
    }

    public String getRateAvg() {
        return rateAvg;
    }

    public List<Distribution> getDistribution() {
        return distribution;
    }

    public static class Distribution {
        private int uid;
        private List<ScoreInfo> result;

        public int getUid() {
            return uid;
        }

        public List<ScoreInfo> getResult() {
            return result;
        }
    }

    public static class ScoreInfo {
        private int type;
        private String aeid;
        private String score;
        private String scoreRate;

        public int getType() {
            return type;
        }

        public String getAeid() {
            return aeid;
        }

        public String getScore() {
            return score;
        }

        public String getScoreRate() {
            return scoreRate;
        }
    }
}

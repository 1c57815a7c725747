package com.test.questions.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A suite of questions, split into parts. Each part holds its asks as QuestionAsksModel; the
 * nested ask types are the older names of that same question, which QuestionAsksModel implements.
 */
public class ExamQuestionSuiteAskModel implements Serializable {

    private List<PartsBean> parts;

    public List<PartsBean> getParts() {
        return parts;
    }

    public void setParts(List<PartsBean> parts) {
        this.parts = parts;
    }

    public interface AsksBean {
    }

    public static class PartsBean implements Serializable {

        private List<QuestionAsksModel> asks;

        public List<QuestionAsksModel> getAsks() {
            return asks;
        }

        public void setAsks(List<QuestionAsksModel> asks) {
            this.asks = asks;
        }

        public interface ASKBean {
        }

        public interface AsksBean {
        }
    }
}

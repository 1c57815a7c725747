/*
 * Serializable tree describing one student's homework and its review: the student, then the
 * homework content, then a submission record that holds the student's answer and the review
 * attachments. Reaching the answer text means walking musicHomeworkCntDto, homeworkPresent,
 * answerCell, answer and sub in that order. Any link in that chain may be null, because nothing
 * here fills them in. Every nested type implements Serializable, which Java serialization requires
 * of each non-null object in the graph.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * 学生作业详情
 */
public class StuHomeworkDetailsModel implements Serializable {
    /**
     * Null until set, so callers must check it before reading the name or avatar.
     */
    private StudentModel student;
    /**
     * Entry point to the submission chain; when this is null, no homework record can be reached.
     */
    private MusicHomeworkCntDtoModel musicHomeworkCntDto;

    public StudentModel getStudent() {
        return student;
    }

    public void setStudent(StudentModel student) {
        this.student = student;
    }

    public MusicHomeworkCntDtoModel getMusicHomeworkCntDto() {
        return musicHomeworkCntDto;
    }

    public void setMusicHomeworkCntDto(MusicHomeworkCntDtoModel musicHomeworkCntDto) {
        this.musicHomeworkCntDto = musicHomeworkCntDto;
    }

    /**
     * 学生
     */
    public static class StudentModel implements Serializable {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * 作业内容
     */
    public static class MusicHomeworkCntDtoModel implements Serializable {
        /**
         * The only field of this wrapper, so its one job is to carry the submission record.
         */
        private HomeworkPresentModel homeworkPresent;

        public HomeworkPresentModel getHomeworkPresent() {
            return homeworkPresent;
        }

        public void setHomeworkPresent(HomeworkPresentModel homeworkPresent) {
            this.homeworkPresent = homeworkPresent;
        }
    }

    /**
     * 作业提交与批阅
     */
    public static class HomeworkPresentModel implements Serializable {
        /**
         * A primitive long, so an unset value reads as 0 rather than null.
         */
        private long submitTime; //毫秒
        /**
         * A primitive int defaults to 0, so an ungraded record and a real zero score look the same
         * here.
         */
        private int score;
        /**
         * Null until set, and stored as received with no length limit.
         */
        private String comment;
        /**
         * Holds the student's answer; walk answer and then sub to reach the text and media lists.
         */
        private AnswerCellModel answerCell;
        /**
         * Kept apart from answerCell, so review files and the student's own files live in
         * different lists.
         */
        private EnclosuresModel enclosures;

        public long getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public AnswerCellModel getAnswerCell() {
            return answerCell;
        }

        public void setAnswerCell(AnswerCellModel answerCell) {
            this.answerCell = answerCell;
        }

        public EnclosuresModel getEnclosures() {
            return enclosures;
        }

        public void setEnclosures(EnclosuresModel enclosures) {
            this.enclosures = enclosures;
        }

        /**
         * 作答单元
         */
        public static class AnswerCellModel implements Serializable {
            private AnswerModel answer;

            public AnswerModel getAnswer() {
                return answer;
            }

            public void setAnswer(AnswerModel answer) {
                this.answer = answer;
            }

            /**
             * 作答
             */
            public static class AnswerModel implements Serializable {
                /**
                 * The content sits one level deeper, in sub; when this is null, no submitted
                 * content can be read.
                 */
                private SubModel sub;

                public SubModel getSub() {
                    return sub;
                }

                public void setSub(SubModel sub) {
                    this.sub = sub;
                }

                /**
                 * 学生作答内容
                 */
                public static class SubModel implements Serializable {
                    /**
                     * The text and the two lists are independent; any mix of them may be set or
                     * null.
                     */
                    private String text;
                    /**
                     * The getter returns this same list object, so changes made through it alter
                     * this model.
                     */
                    private List<String> imgs;
                    /**
                     * As with imgs, null and empty are both possible and are not told apart here.
                     */
                    private List<String> mds;

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public List<String> getImgs() {
                        return imgs;
                    }

                    public void setImgs(List<String> imgs) {
                        this.imgs = imgs;
                    }

                    public List<String> getMds() {
                        return mds;
                    }

                    public void setMds(List<String> mds) {
                        this.mds = mds;
                    }
                }
            }
        }

        /**
         * 老师点评附件
         */
        public static class EnclosuresModel implements Serializable {
            /**
             * The getter hands back the stored list itself rather than a copy.
             */
            private List<String> imgs;
            private List<String> audios;
            /**
             * The field and accessors use the spelling vedios, and anything that binds by property
             * name must use that exact spelling.
             */
            private List<String> vedios;

            public List<String> getImgs() {
                return imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }

            public List<String> getAudios() {
                return audios;
            }

            public void setAudios(List<String> audios) {
                this.audios = audios;
            }

            public List<String> getVedios() {
                return vedios;
            }

            public void setVedios(List<String> vedios) {
                this.vedios = vedios;
            }
        }
    }
}
